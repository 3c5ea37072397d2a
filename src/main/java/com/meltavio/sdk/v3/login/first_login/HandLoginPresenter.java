/*
 * Runs the login screen's requests through HandLoginModel and turns each result into View calls. A
 * successful code, password or token login first stores the account in HandV3AppConfig, the saved
 * token and the account database. It then shows the logging-in dialog; a new account from
 * phoneLogin instead reports a registration and asks for a password first, and setLoginPassword
 * shows the dialog once that succeeds. callbackLoginSuccess reads the stored user id and token, so
 * it must run after one of these successes. Every failure shows a toast with the message and calls
 * phoneLoginFail.
 */
package com.meltavio.sdk.v3.login.first_login;

import android.os.Bundle;

import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.ToastUtils;
import com.meltavio.sdk.v3.bean.result.ResultPhoneLoginBody;
import com.meltavio.sdk.v3.bean.result.ResultTokenLoginBody;
import com.meltavio.sdk.v3.common.HandV3Sdk;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.db.AccountDbUtils;
import com.meltavio.sdk.v3.login.HandV3LoginActivity;
import com.meltavio.sdk.v3.result.ICallBack;
import com.meltavio.sdk.v3.utils.L;
import com.meltavio.sdk.v3.utils.Utils;

/**
 * 登录页的登录逻辑：成功后记下账号并显示正在登录弹框（新账号先设置密码），弹框结束时
 * callbackLoginSuccess 把结果交给 HandV3Sdk.sCallback；失败时提示玩家，留在登录页。
 */
public class HandLoginPresenter implements HandLogin.Presenter {
    /**
     * 手机号登录（验证码、密码、token）
     */
    private static final int LOGIN_TYPE_PHONE = 1;
    private static final String WX_PACKAGE = "com.tencent.mm";
    private final HandLogin.View mView;
    private final HandLoginModel mModel;

    public HandLoginPresenter(HandLogin.View view, HandLoginModel model) {
        mView = view;
        mModel = model;
    }

    @Override
    public void getVerificationCode(String phone, String type) {
        mModel.sendSms(phone, type, new ICallBack<String>() {
            @Override
            public void onSuccess(int params, String event) {
                // Success is only logged; the View is not told.
                L.e("验证码已发送");
            }

            @Override
            public void onFail(int params, String msg) {
                // A failed SMS send also goes through loginFail, so the View sees phoneLoginFail.
                loginFail(msg);
            }
        });
    }

    @Override
    public void phoneLogin(String phone, String password, int type) {
        ICallBack<ResultPhoneLoginBody> callBack = new ICallBack<ResultPhoneLoginBody>() {
            @Override
            public void onSuccess(int params, ResultPhoneLoginBody body) {
                saveAccount(body.getUserid(), body.getToken(), body.getRefreshToken(), body.getUsername());
                mView.phoneLoginSuccess(body);
                // isNew 1 takes the register path; any other value, including 0, shows the dialog
                // at once.
                if (body.getIsNew() == 1) {
                    // 首次验证码登录的新账号：上报注册，先设置密码
                    HandV3Sdk.sCallback.onSuccess(HandV3Sdk.CALL_REGISTER_TYPE, new Bundle());
                    mView.showPassword(body.getUsername());
                } else {
                    mView.showDialog(body.getUsername());
                }
            }

            @Override
            public void onFail(int params, String msg) {
                loginFail(msg);
            }
        };
        // With type 0, password carries the SMS code; any other value, for example 1 or 2, makes a
        // password login.
        if (type == 0) {
            mModel.codeLogin(phone, password, callBack);
        } else {
            mModel.passwordLogin(phone, password, callBack);
        }
    }

    @Override
    public void tokenLogin(String token) {
        mModel.tokenLogin(token, new ICallBack<ResultTokenLoginBody>() {
            @Override
            public void onSuccess(int params, ResultTokenLoginBody body) {
                saveAccount(body.getUserid(), body.getToken(), body.getRefreshToken(), body.getUsername());
                mView.tokenLoginSuccess(body);
                mView.showDialog(body.getUsername());
            }

            @Override
            public void onFail(int params, String msg) {
                loginFail(msg);
            }
        });
    }

    @Override
    public void setLoginPassword(String password) {
        mModel.setPassword(password, new ICallBack<String>() {
            @Override
            public void onSuccess(int params, String event) {
                // The user name comes from HandV3AppConfig, which saveAccount set during the login
                // that led here.
                mView.showDialog(HandV3AppConfig.sUserName);
            }

            @Override
            public void onFail(int params, String msg) {
                loginFail(msg);
            }
        });
    }

    /**
     * 未安装微信时提示玩家，留在登录页
     */
    @Override
    public void selectWxLogin(HandV3LoginActivity activity) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry, so only that case shows the toast.
        if (activity.getPackageManager().getLaunchIntentForPackage(WX_PACKAGE) == null) {
            ToastUtils.showToast(activity, Utils.getString(Utils.getIdentifier("hand_v3_login_wx_not_installed", "string")));
        }
    }

    /**
     * 正在登录弹框结束时调用：登录结果交给游戏
     */
    public void callbackLoginSuccess() {
        Bundle bundle = new Bundle();
        // Passes the values saveAccount stored; before any login they are still the empty-string
        // defaults.
        bundle.putString("userid", HandV3AppConfig.sUserId);
        bundle.putString("token", HandV3AppConfig.sToken);
        HandV3Sdk.sCallback.onSuccess(HandV3Sdk.CALL_LOGIN_TYPE, bundle);
    }

    private void saveAccount(String userId, String token, String refreshToken, String userName) {
        HandV3AppConfig.sUserId = userId;
        HandV3AppConfig.sToken = token;
        HandV3AppConfig.sRefToken = refreshToken;
        HandV3AppConfig.sUserName = userName;
        // Every login path here sets type 1 (LOGIN_TYPE_PHONE), token login included.
        HandV3AppConfig.GAME_LOGIN_TYPE_PRESENT = LOGIN_TYPE_PHONE;
        // 设置密码的请求以当前 token 认账号
        AppUtil.setToken(Utils.getContext(), token);
        // Stores the name as the most recent row, which HandV3LoginModel reads back the next time.
        AccountDbUtils.saveAccount(userName);
    }

    private void loginFail(String msg) {
        ToastUtils.showToast(Utils.getContext(), msg);
        mView.phoneLoginFail(msg);
    }
}
