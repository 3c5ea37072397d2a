/*
 * Holds an order answer read from JSON: the order id and an int pay status, which stays 0 if its
 * key is absent.
 */
package com.meltavio.sdk.v3.bean.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultPayOrderBody {
    @Expose
    @SerializedName("orderId")
    private String orderId;
    @Expose
    @SerializedName("payStatus")
    private int payStatus;

    public String getOrderId() {
        return orderId;
    }

    public int getPayStatus() {
        return payStatus;
    }
}
