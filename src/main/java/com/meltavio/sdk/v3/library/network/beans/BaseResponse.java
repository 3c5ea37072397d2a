package com.meltavio.sdk.v3.library.network.beans;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer: errCode 1 is success, msg tells why otherwise, data is the payload.
 */
public class BaseResponse<T> {
    @SerializedName("errCode")
    public int errCode;
    @SerializedName("msg")
    public String msg;
    @SerializedName("data")
    public T data;

    @Override
    public String toString() {
        return "BaseResponse{errCode=" + errCode + ", msg=" + msg + ", data=" + data + "}";
    }
}
