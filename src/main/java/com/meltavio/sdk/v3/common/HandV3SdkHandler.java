/*
 * Declares the contract between a view and its presenter: the presenter wires itself in through
 * setPresenter and offers the entry report, the real-name query, the role report and clearing the
 * account.
 */
package com.meltavio.sdk.v3.common;

import android.app.Activity;

import com.meltavio.sdk.v3.bean.result.ResultIsRealNameBody;
import com.meltavio.sdk.v3.result.ICallBack;

import java.util.HashMap;

/**
 * HandV3Sdk 的 View 与 Presenter 约定
 */
public interface HandV3SdkHandler {

    interface View {
        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void inGame(Activity activity);

        void isRealName(ICallBack<ResultIsRealNameBody> callBack);

        void submitRoleInfo(HashMap roleMap);

        void clearAccount();
    }
}
