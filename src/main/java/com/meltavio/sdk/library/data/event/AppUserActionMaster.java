/*
 * Sends user actions to the server as the caller's fields plus an action code, asynchronously, and
 * logs the outcome. A lazily created singleton keeps the context from sdkInit; until that is set,
 * every report is dropped with an error log. No result reaches the caller.
 */
package com.meltavio.sdk.library.data.event;

import android.content.Context;

import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.api.HandV3Api;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户行为上报。sdkInit 之后才上报（渠道服走接口时不初始化，也就不上报）。
 */
public class AppUserActionMaster {
    private static final String TAG = "AppUserActionMaster";
    /**
     * Created on the first getInstance call under a class lock, and checked again inside the lock
     * so two threads don't both build it.
     */
    private static AppUserActionMaster sInstance;
    private Context mContext;

    public static AppUserActionMaster getInstance() {
        if (sInstance == null) {
            synchronized (AppUserActionMaster.class) {
                if (sInstance == null) {
                    sInstance = new AppUserActionMaster();
                }
            }
        }
        return sInstance;
    }

    public void sdkInit(Context context) {
        // Only the null check in setUserAction reads this, so any non-null context turns reporting
        // on; a later call replaces it.
        mContext = context;
    }

    /**
     * action: 11 注册, 12 登录；map 为该行为的字段
     */
    public void setUserAction(int action, HashMap<String, String> map) {
        if (mContext == null) {
            MultiLogUtil.e(TAG, "未初始化，不上报: " + action);
            return;
        }
        // Copies the caller's map, so adding the action key leaves it unchanged; a key named
        // action in the map is overwritten. A null map throws NullPointerException here.
        Map<String, String> params = new HashMap<>(map);
        params.put("action", String.valueOf(action));
        CommonNetworkApi.getService(HandV3Api.class).userAction(params)
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> json) {
                        MultiLogUtil.i(TAG, "行为上报 " + action + ": " + json.msg);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        MultiLogUtil.e(TAG, "行为上报失败 " + action + ": " + e.getMessage());
                    }
                }));
    }
}
