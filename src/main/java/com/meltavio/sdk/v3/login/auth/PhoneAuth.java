/*
 * A lazily created singleton that holds the carrier app id set by init and passes it to
 * OneClickLogin to read the device's number. init must run before getPhoneNumber, or the lookup
 * gets a null app id.
 */
package com.meltavio.sdk.v3.login.auth;

import android.content.Context;

import oneclick.OneClickLogin;

/**
 * 运营商一键登录：init 时记下申请的 app id，登录时取本机号码
 */
public class PhoneAuth {
    /**
     * 本机无法取号（HandV3AppConfig.sGetPhoneInfoStatus）
     */
    public static final int STATUS_NO_NUMBER = 20;
    private static PhoneAuth sInstance;
    private String mAppId;

    public static PhoneAuth getInstance() {
        if (sInstance == null) {
            sInstance = new PhoneAuth();
        }
        return sInstance;
    }

    public void init(String appId) {
        mAppId = appId;
    }

    /**
     * 本机号码，取不到（无 SIM 卡等）时为 null
     */
    public String getPhoneNumber(Context context) {
        return OneClickLogin.getPhoneNumber(context, mAppId);
    }
}
