/*
 * Holds one order as plain fields with getters and setters and no checks; unset fields keep Java
 * defaults, null for strings and 0 for numbers. Being Serializable, every field added here must be
 * serializable too.
 */
package com.meltavio.sdk.v3.bean.pay;

import java.io.Serializable;

/**
 * 游戏传入的订单信息，经 Intent 传给 HandV3PayActivity
 */
public class HandPayInfo implements Serializable {
    private String goodId;
    private String goodName;
    /**
     * The price as a double, so values such as 0.1 aren't held exactly; compare and format it with
     * that in mind.
     */
    private double money;
    private String object;
    private String serverId;
    private String sname;
    private int payType;
    private int noLogin;

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getNoLogin() {
        return noLogin;
    }

    public void setNoLogin(int noLogin) {
        this.noLogin = noLogin;
    }
}
