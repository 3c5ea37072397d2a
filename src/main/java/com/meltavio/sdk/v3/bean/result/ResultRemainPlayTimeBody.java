/*
 * Holds a remaining-play-time reply that Gson fills from the JSON keys named in each
 * @SerializedName. @Expose keeps every field in play when Gson is built to skip unannotated
 * fields. Real-name, age, login-way, bind-mobile and reward flags arrive alongside the remaining
 * time, and callers read them through the getters.
 */
package com.meltavio.sdk.v3.bean.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultRemainPlayTimeBody {
    /**
     * A primitive long, so a reply without this key leaves it at 0 rather than null.
     */
    @Expose
    @SerializedName("remainPlayTime")
    private long remainPlayTime;
    /**
     * Boxed like isRealName, so its getter returns null when the key is absent or JSON null.
     */
    @Expose
    @SerializedName("isOpenRealName")
    private Integer isOpenRealName;
    @Expose
    @SerializedName("age")
    private Integer age;
    @Expose
    @SerializedName("isRealName")
    private Integer isRealName;
    @Expose
    @SerializedName("loginWay")
    private int loginWay;
    @Expose
    @SerializedName("isBindMobile")
    private int isBindMobile;
    @Expose
    @SerializedName("isReward") // 是否已领取奖励
    private int isReward = 0;


    @Expose
    @SerializedName("rewardUrl") // 领取奖励地址
    private String rewardUrl;

    /**
     * A missing or null age is reported as 0, so callers never unbox null here, unlike
     * getIsOpenRealName and getIsRealName.
     */
    public Integer getAge() {
        return age == null ? 0 : age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getIsOpenRealName() {
        return isOpenRealName;
    }

    public void setIsOpenRealName(Integer isOpenRealName) {
        this.isOpenRealName = isOpenRealName;
    }

    public Integer getIsRealName() {
        return isRealName;
    }

    public void setIsRealName(Integer isRealName) {
        this.isRealName = isRealName;
    }


    public long getRemainPlayTime() {
        return remainPlayTime;
    }

    public void setRemainPlayTime(long remainPlayTime) {
        this.remainPlayTime = remainPlayTime;
    }

    public int getLoginWay() {
        return loginWay;
    }

    public void setLoginWay(int loginWay) {
        this.loginWay = loginWay;
    }

    public int getIsBindMobile() {
        return isBindMobile;
    }

    public void setIsBindMobile(int isBindMobile) {
        this.isBindMobile = isBindMobile;
    }

    public int getIsReward() {
        return isReward;
    }

    public void setIsReward(int isReward) {
        this.isReward = isReward;
    }

    public String getRewardUrl() {
        return rewardUrl;
    }

    public void setRewardUrl(String rewardUrl) {
        this.rewardUrl = rewardUrl;
    }
}
