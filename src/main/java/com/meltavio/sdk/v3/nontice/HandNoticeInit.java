/*
 * Requests the notice from the server with an empty parameter map and reports through the caller's
 * ICallBack. A notice is shown in an AlertDialog and its title is passed to onSuccess, while a
 * server error, an empty answer or a request failure goes to onFail.
 */
package com.meltavio.sdk.v3.nontice;

import android.app.Activity;
import android.app.AlertDialog;

import com.meltavio.sdk.v3.bean.result.ResultNoticeBody;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.api.HandV3Api;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.meltavio.sdk.v3.result.ICallBack;

import java.util.HashMap;

/**
 * 公告：服务端有公告时弹框显示。
 */
public class HandNoticeInit {

    public static void init(Activity activity, ICallBack<String> callBack) {
        CommonNetworkApi.getService(HandV3Api.class).notice(new HashMap<>())
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<ResultNoticeBody>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultNoticeBody> json) {
                        // Only errCode 1 counts as success, and any other code is passed on
                        // unchanged with the server message.
                        if (json.errCode != 1) {
                            callBack.onFail(json.errCode, json.msg);
                        } else if (json.data == null) {
                            // Code 0 with the no-notice text keeps an empty answer apart from a
                            // request failure, which reports -1.
                            callBack.onFail(0, "暂无公告");
                        } else {
                            new AlertDialog.Builder(activity)
                                    .setTitle(json.data.getTitle())
                                    .setMessage(json.data.getContent())
                                    .setPositiveButton("知道了", null)
                                    .show();
                            callBack.onSuccess(0, json.data.getTitle());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        callBack.onFail(-1, e.getMessage());
                    }
                }));
    }
}
