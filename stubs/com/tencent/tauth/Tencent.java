// Stand-in for Tencent QQ connect's entry point: the real SDK is not served by any registry.
package com.tencent.tauth;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

/** Shares YSDK's QQ sign-in: the token carries the open id and access token of a QQ login record. */
public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        QQToken token = new QQToken(appId);
        UserLoginRet ret = new UserLoginRet();
        if (YSDKApi.getLoginRecord(ret) == 1) {
            token.setOpenId(ret.open_id);
            token.setAccessToken(ret.getAccessToken());
        }
        return token;
    }
}
