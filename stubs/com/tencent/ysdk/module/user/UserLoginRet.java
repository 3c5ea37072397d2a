// Stand-in for Tencent YSDK's login result: the real SDK is not served by any registry.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag = -1;
    public String msg = "";
    public int platform;
    public String open_id = "";
    public String pf = "";
    public String pf_key = "";

    private String accessToken = "";
    private String payToken = "";
    private String refreshToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /** The stand-in's own SDK sets the tokens it made for a login, as the real one fills its token list. */
    public void setTokens(String accessToken, String payToken, String refreshToken) {
        this.accessToken = accessToken;
        this.payToken = payToken;
        this.refreshToken = refreshToken;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", msg=" + msg + ", platform=" + platform + ", open_id=" + open_id
                + ", pf=" + pf + ", pf_key=" + pf_key + ", accessToken=" + accessToken + ", payToken=" + payToken
                + ", refreshToken=" + refreshToken + "}";
    }
}
