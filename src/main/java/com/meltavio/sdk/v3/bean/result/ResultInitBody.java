/*
 * Holds the server's init answer, filled by Gson from the JSON keys named in each annotation: an
 * update flag, feature switches, contact texts and two page addresses. @Expose matters only if the
 * Gson instance excludes fields without it. Getters only; a key missing from the JSON leaves 0 for
 * ints and null for strings.
 */
package com.meltavio.sdk.v3.bean.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultInitBody {
    @Expose
    @SerializedName("forcedUpdate")
    private int forcedUpdate;
    @Expose
    @SerializedName("isShowFloat")
    private String isShowFloat;
    @Expose
    @SerializedName("openWechat")
    private int openWechat;
    @Expose
    @SerializedName("oneClickLoginSwitch")
    private int oneClickLoginSwitch;
    @Expose
    @SerializedName("qqContent")
    private String qqContent;
    @Expose
    @SerializedName("phoneContent")
    private String phoneContent;
    @Expose
    @SerializedName("serviceUrl")
    private String serviceUrl;
    @Expose
    @SerializedName("userCenterUrl")
    private String userCenterUrl;

    public int getForcedUpdate() {
        return forcedUpdate;
    }

    public String getIsShowFloat() {
        return isShowFloat;
    }

    public int getOpenWechat() {
        return openWechat;
    }

    public int getOneClickLoginSwitch() {
        return oneClickLoginSwitch;
    }

    public String getQqContent() {
        return qqContent;
    }

    public String getPhoneContent() {
        return phoneContent;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public String getUserCenterUrl() {
        return userCenterUrl;
    }
}
