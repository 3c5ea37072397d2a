/*
 * Holds one saved login account as four fields with getters and setters; SharedPrefUtils turns
 * lists of it into JSON and back, and SelectPhoneDialog shows each one's reName.
 */
package com.meltavio.sdk.v3.login.select;

/**
 * One saved account of the login drop-down.
 */
public class SelectPhone {
    /**
     * Gson reads and writes these fields by their names, so renaming one makes it unreadable in
     * JSON saved earlier.
     */
    private String reName;
    private String reToken;
    private String loginTime;
    private int loginType;

    public String getReName() {
        return reName;
    }

    public void setReName(String reName) {
        this.reName = reName;
    }

    public String getReToken() {
        return reToken;
    }

    public void setReToken(String reToken) {
        this.reToken = reToken;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
