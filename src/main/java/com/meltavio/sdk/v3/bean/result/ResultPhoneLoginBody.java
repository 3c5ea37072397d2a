package com.meltavio.sdk.v3.bean.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultPhoneLoginBody {
    @Expose
    @SerializedName("userid")
    private String userid;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("refreshToken")
    private String refreshToken;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("isNew")
    private int isNew;

    public String getUserid() {
        return userid;
    }

    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUsername() {
        return username;
    }

    public int getIsNew() {
        return isNew;
    }
}
