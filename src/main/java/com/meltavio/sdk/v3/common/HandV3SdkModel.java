/*
 * Gives the presenter three server calls as Observables and clears the session. The presenter
 * subscribes to each one through applySchedulers with a BaseObserver.
 */
package com.meltavio.sdk.v3.common;

import com.meltavio.sdk.library.control.LoginBeforePayUtil;
import com.meltavio.sdk.v3.bean.result.ResultIsRealNameBody;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.api.HandV3Api;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;

/**
 * HandV3Sdk 的数据来源：服务端接口与当前账号。
 */
public class HandV3SdkModel {

    public Observable<BaseResponse<String>> inGame(Map<String, String> params) {
        return CommonNetworkApi.getService(HandV3Api.class).inGame(params);
    }

    public Observable<BaseResponse<ResultIsRealNameBody>> isRealName(Map<String, String> params) {
        return CommonNetworkApi.getService(HandV3Api.class).isRealName(params);
    }

    public Observable<BaseResponse<String>> submitRole(Map<String, String> params) {
        return CommonNetworkApi.getService(HandV3Api.class).submitRole(params);
    }

    /**
     * 清除当前账号，未登录前支付会被拦截
     */
    public void clearAccount() {
        // Set to empty strings rather than null, so readers of HandV3AppConfig still get non-null
        // values after a switch; resetting the login flag last is what turns the pay check back
        // on.
        HandV3AppConfig.sToken = "";
        HandV3AppConfig.sRefToken = "";
        HandV3AppConfig.sUserId = "";
        HandV3AppConfig.sUserName = "";
        LoginBeforePayUtil.setIsFinishLogin(false);
    }
}
