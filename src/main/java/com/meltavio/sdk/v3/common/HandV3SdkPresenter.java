/*
 * Turns the view's requests into server calls from HandV3SdkModel, each subscribed through
 * applySchedulers with a BaseObserver. The entry and role reports only log their outcome; the
 * real-name query answers through the caller's ICallBack, and clearing the account also stops the
 * play-time timer.
 */
package com.meltavio.sdk.v3.common;

import android.app.Activity;

import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.v3.bean.result.ResultIsRealNameBody;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.meltavio.sdk.v3.login.health.HealthCenter;
import com.meltavio.sdk.v3.result.ICallBack;

import java.util.HashMap;
import java.util.Map;

public class HandV3SdkPresenter implements HandV3SdkHandler.Presenter {
    private static final String TAG = "HandV3SdkPresenter";
    private final HandV3SdkHandler.View mView;
    private final HandV3SdkModel mModel;

    public HandV3SdkPresenter(HandV3SdkHandler.View view, HandV3SdkModel model) {
        mView = view;
        mModel = model;
        // Runs after both fields are set, so if the view calls back at once the presenter already
        // has its model.
        mView.setPresenter(this);
    }

    @Override
    public void inGame(Activity activity) {
        // Sends an empty parameter map.
        mModel.inGame(new HashMap<>())
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> json) {
                        MultiLogUtil.i(TAG, "进入游戏上报: " + json.msg);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        MultiLogUtil.e(TAG, "进入游戏上报失败: " + e.getMessage());
                    }
                }));
    }

    @Override
    public void isRealName(ICallBack<ResultIsRealNameBody> callBack) {
        mModel.isRealName(new HashMap<>())
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<ResultIsRealNameBody>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultIsRealNameBody> json) {
                        // errCode 1 counts as success; any other code, such as 0, goes to onFail
                        // with the server's code and message.
                        if (json.errCode == 1) {
                            callBack.onSuccess(HandV3Sdk.CALL_REALNAME_TYPE, json.data);
                        } else {
                            callBack.onFail(json.errCode, json.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Network or parse errors reach the callback as code -1 with the
                        // exception's message, which may be null.
                        callBack.onFail(-1, e.getMessage());
                    }
                }));
    }

    /**
     * 角色信息按游戏传入的键原样上报
     */
    @Override
    @SuppressWarnings("unchecked")
    public void submitRoleInfo(HashMap roleMap) {
        // Copies the raw map unchecked; the game must pass String keys and values, because a
        // non-String entry fails only where it is later read as a String.
        Map<String, String> params = new HashMap<String, String>(roleMap);
        mModel.submitRole(params)
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> json) {
                        MultiLogUtil.i(TAG, "角色上报: " + json.errCode + " " + json.msg);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        MultiLogUtil.e(TAG, "角色上报失败: " + e.getMessage());
                    }
                }));
    }

    @Override
    public void clearAccount() {
        mModel.clearAccount();
        HealthCenter.getInstance().timerCancel();//换号后不再按旧账号的时长结束游戏
    }
}
