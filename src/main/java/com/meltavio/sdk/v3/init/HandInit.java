/*
 * Fetches the SDK's init settings from the server and copies them into HandV3AppConfig's static
 * fields before reporting to the caller. The request is sent as soon as compose runs, because
 * applySchedulers subscribes the observer itself, and the answer arrives on the main thread. Only
 * errCode 1 copies the settings and calls onSuccess with an empty Bundle. Any other code passes
 * the server's code and msg to onFailture, and a network or parse error passes -1 with the
 * exception's message.
 */
package com.meltavio.sdk.v3.init;

import android.os.Bundle;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.v3.bean.result.ResultInitBody;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.api.HandV3Api;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;

import java.util.HashMap;

/**
 * 拉取服务端初始化配置存入 HandV3AppConfig，然后回调初始化结果
 */
public class HandInit {
    private static final String TAG = "HandInit";

    public static void init(SdkResultCallBack callBack) {
        CommonNetworkApi.getService(HandV3Api.class).init(new HashMap<>())
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<ResultInitBody>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultInitBody> json) {
                        MultiLogUtil.i(TAG, "初始化配置: " + json.errCode + " " + json.msg);
                        // On any other code nothing is copied, so HandV3AppConfig keeps its
                        // defaults; for example, sOpenWechat stays 1.
                        if (json.errCode == 1) {
                            ResultInitBody body = json.data;
                            HandV3AppConfig.forcedUpdate = body.getForcedUpdate();
                            HandV3AppConfig.sIsShowFloat = body.getIsShowFloat();
                            HandV3AppConfig.sOpenWechat = body.getOpenWechat();
                            HandV3AppConfig.sOneClickLoginSwitch = body.getOneClickLoginSwitch();
                            HandV3AppConfig.sQQContent = body.getQqContent();
                            HandV3AppConfig.sPhoneContent = body.getPhoneContent();
                            HandV3AppConfig.sServiceUrl = body.getServiceUrl();
                            HandV3AppConfig.sUserCenterUrl = body.getUserCenterUrl();
                            // The settings are written before the callback, so code run from
                            // onSuccess already reads the server's values.
                            callBack.onSuccess(new Bundle());
                        } else {
                            callBack.onFailture(json.errCode, json.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        callBack.onFailture(-1, e.getMessage());
                    }
                }));
    }
}
