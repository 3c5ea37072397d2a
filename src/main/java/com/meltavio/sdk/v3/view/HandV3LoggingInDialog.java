/*
 * Shows the account being logged in within a title-less dialog and forwards taps on the switch
 * button, with the dialog itself, to the listener set by setListener. The dialog stays open unless
 * that listener closes it.
 */
package com.meltavio.sdk.v3.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.meltavio.sdk.v3.utils.Utils;

/**
 * 正在登录弹框：显示账号，切换账号按钮交给 OnSwitchAccountListener
 */
public class HandV3LoggingInDialog extends Dialog {
    /**
     * This is looked up once in the constructor, so setAccount works any time after construction,
     * even before show.
     */
    private final TextView mAccountTv;
    private OnSwitchAccountListener mListener;

    public HandV3LoggingInDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Utils.getIdentifier("hand_v3_dialog_logging_in", "layout"));
        mAccountTv = findViewById(Utils.getIdentifier("hand_v3_logging_in_account_tv", "id"));
        findViewById(Utils.getIdentifier("hand_v3_logging_in_switch_btn", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick(HandV3LoggingInDialog.this);
            }
        });
    }

    public void setAccount(String account) {
        mAccountTv.setText(account);
    }

    public void setListener(OnSwitchAccountListener listener) {
        mListener = listener;
    }

    public interface OnSwitchAccountListener {
        void onClick(HandV3LoggingInDialog dialog);
    }
}
