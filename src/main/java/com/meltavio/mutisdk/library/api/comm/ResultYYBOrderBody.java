/*
 * Gson model for the data part of the order-creation response from ChannelCommonApi.payOrder.
 * @SerializedName binds each field to its JSON key. @Expose only takes effect on a Gson built to
 * exclude fields without it. Getters and setters just read and write the fields.
 */
package com.meltavio.mutisdk.library.api.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultYYBOrderBody {

    /**
     * String fields whose key is missing from the JSON stay null.
     */
    @Expose
    @SerializedName("changeId")
    private String changeId;
    @Expose
    @SerializedName("url_params")
    private String url_params;
    @Expose
    @SerializedName("merchantName")
    private String merchantName;
    @Expose
    @SerializedName("isCanChange")
    private boolean isCanChange;
    @Expose
    @SerializedName("saveValue")
    private String saveValue;
    @Expose
    @SerializedName("zoneId")
    private String zoneId;
    @Expose
    @SerializedName("sign")
    private String sign;
    /**
     * Parsed as a double, so fractional amounts keep their decimals. A missing key leaves 0.0.
     */
    @Expose
    @SerializedName("money")
    private double money;
    /**
     * A missing key leaves 0, which a reader cannot tell apart from a sent 0.
     */
    @Expose
    @SerializedName("payType")
    private int payType;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getChangeId() {
        return changeId;
    }

    public void setChangeId(String changeId) {
        this.changeId = changeId;
    }

    public String getUrl_params() {
        return url_params;
    }

    public void setUrl_params(String url_params) {
        this.url_params = url_params;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public boolean isCanChange() {
        return isCanChange;
    }
    public void setCanChange(boolean canChange) {
        this.isCanChange = canChange;
    }

    public String getSaveValue() {
        return saveValue;
    }

    public void setSaveValue(String saveValue) {
        this.saveValue = saveValue;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }
}
