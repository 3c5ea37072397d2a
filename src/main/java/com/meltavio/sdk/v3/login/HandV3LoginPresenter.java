/*
 * Starts the one-click path by asking PhoneAuth for the device's number and records status 20 when
 * it gets none. In either case it then shows the login fragment with showWxTourist false.
 */
package com.meltavio.sdk.v3.login;

import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.login.auth.PhoneAuth;
import com.meltavio.sdk.v3.utils.L;

/**
 * 一键登录流程：取不到本机号码时转到手机号登录页
 */
public class HandV3LoginPresenter {
    private final HandV3LoginActivity mActivity;

    public HandV3LoginPresenter(HandV3LoginActivity activity, HandV3LoginModel model) {
        mActivity = activity;
    }

    public void start() {
        String phone = PhoneAuth.getInstance().getPhoneNumber(mActivity);
        if (phone == null) {
            L.e("一键登录：本机无法取号，显示登录页");
            HandV3AppConfig.sGetPhoneInfoStatus = PhoneAuth.STATUS_NO_NUMBER;
        }
        // 运营商的授权页不在本包中，取到号码也由登录页完成登录
        mActivity.showLoginFragment(false);
    }
}
