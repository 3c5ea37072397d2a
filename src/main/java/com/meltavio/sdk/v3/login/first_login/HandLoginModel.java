/*
 * Builds the form parameters for each login request and sends it through one shared helper, which
 * turns every answer into a single ICallBack call on the main thread. An answer with errCode 1
 * gives onSuccess(1, data), another code gives onFail with the server's code and msg, and a
 * network or parse error gives onFail(0) with a fixed retry message. Each method builds a new
 * Retrofit service on the current base URL.
 */
package com.meltavio.sdk.v3.login.first_login;

import com.meltavio.sdk.v3.bean.result.ResultPhoneLoginBody;
import com.meltavio.sdk.v3.bean.result.ResultTokenLoginBody;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.api.HandV3Api;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.meltavio.sdk.v3.result.ICallBack;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * 登录相关的服务端请求；errCode 为 1 时 onSuccess，否则 onFail 带上服务端的 msg
 */
public class HandLoginModel {

    public void sendSms(String phone, String type, ICallBack<String> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", type);
        // type is passed through unchanged; this class gives it no meaning.
        request(CommonNetworkApi.getService(HandV3Api.class).sendSms(params), callBack);
    }

    public void codeLogin(String phone, String code, ICallBack<ResultPhoneLoginBody> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", code);
        // The server takes the SMS code in the code field; for type 0, HandLoginPresenter passes
        // that code in its password argument.
        request(CommonNetworkApi.getService(HandV3Api.class).codeLogin(params), callBack);
    }

    public void passwordLogin(String phone, String password, ICallBack<ResultPhoneLoginBody> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        request(CommonNetworkApi.getService(HandV3Api.class).passwordLogin(params), callBack);
    }

    public void tokenLogin(String token, ICallBack<ResultTokenLoginBody> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        request(CommonNetworkApi.getService(HandV3Api.class).tokenLogin(params), callBack);
    }

    /**
     * 账号是请求携带的当前 token
     */
    public void setPassword(String password, ICallBack<String> callBack) {
        Map<String, String> params = new HashMap<>();
        params.put("password", password);
        request(CommonNetworkApi.getService(HandV3Api.class).setPassword(params), callBack);
    }

    /**
     * The request is sent as soon as compose runs, because applySchedulers subscribes the
     * observer; the Observable that compose returns is discarded.
     */
    private <T> void request(Observable<BaseResponse<T>> observable, ICallBack<T> callBack) {
        observable.compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<T>>() {
            @Override
            public void onSuccess(BaseResponse<T> json) {
                if (json.errCode == 1) {
                    callBack.onSuccess(json.errCode, json.data);
                } else {
                    callBack.onFail(json.errCode, json.msg);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // The exception's message is dropped: callers always get code 0 and the same fixed
                // text.
                callBack.onFail(0, "网络异常，请稍后重试");
            }
        }));
    }
}
