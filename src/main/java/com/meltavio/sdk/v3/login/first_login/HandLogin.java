/*
 * The contract between the login screen and its logic: the View shows results and dialogs, and the
 * Presenter, implemented by HandLoginPresenter, sends the requests and calls back into the View.
 */
package com.meltavio.sdk.v3.login.first_login;

import com.meltavio.sdk.v3.bean.result.ResultPhoneLoginBody;
import com.meltavio.sdk.v3.bean.result.ResultTokenLoginBody;
import com.meltavio.sdk.v3.login.HandV3LoginActivity;

/**
 * 登录页（View）与登录逻辑（Presenter）
 */
public interface HandLogin {

    interface View {
        void phoneLoginFail(String errorMsg);

        void phoneLoginSuccess(ResultPhoneLoginBody account);

        void tokenLoginSuccess(ResultTokenLoginBody account);

        /**
         * showDialog and showPassword take the account's user name; HandLoginPresenter calls one
         * of them after each successful login.
         */
        void showDialog(String account);

        void touristLoginFail(String errorMsg);

        void wxLoginSuccess();

        void showPassword(String account);

        void hideRootLayout();

        void showRootLayout();

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void getVerificationCode(String phone, String type);

        /**
         * type 0 = 验证码登录，1 = 密码登录
         */
        void phoneLogin(String phone, String password, int type);

        void tokenLogin(String token);

        void setLoginPassword(String password);

        void selectWxLogin(HandV3LoginActivity activity);
    }
}
