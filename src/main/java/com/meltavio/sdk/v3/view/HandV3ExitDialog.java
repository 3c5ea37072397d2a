/*
 * Asks the player to confirm quitting and reports the choice to the ICallBack set in setListener,
 * with code 0 and the button text as the value.
 */
package com.meltavio.sdk.v3.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.meltavio.sdk.v3.result.ICallBack;

/**
 * 退出游戏确认框：确定 → onSuccess，取消 → onFail
 */
public class HandV3ExitDialog extends AlertDialog {
    private ICallBack<String> mListener;

    public HandV3ExitDialog(Activity activity) {
        super(activity);
        setMessage("确定要退出游戏吗？");
        // Because the dialog is not cancellable, the back key and outside touches cannot close it,
        // so every exit goes through one of the two buttons.
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mListener.onSuccess(0, "退出");
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mListener.onFail(0, "取消");
            }
        });
    }

    public void setListener(ICallBack<String> listener) {
        mListener = listener;
    }
}
