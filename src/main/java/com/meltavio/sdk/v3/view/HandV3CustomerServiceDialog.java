/*
 * Shows the support QQ and phone text in a title-less dialog that touches and the back key cannot
 * dismiss. Its back icon dismisses the dialog and then calls the listener set with
 * setOnBackListener.
 */
package com.meltavio.sdk.v3.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.meltavio.sdk.v3.utils.Utils;

/**
 * 客服弹框：QQ 与电话；返回按钮关闭弹框并通知 OnBackListener
 */
public class HandV3CustomerServiceDialog extends Dialog {
    private OnBackListener mOnBackListener;

    public HandV3CustomerServiceDialog(Activity activity, String qqContent, String phoneContent) {
        super(activity);
        // The window feature must be requested before setContentView, because the window refuses
        // feature requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Utils.getIdentifier("hand_v3_dialog_customer_service", "layout"));
        // 登录页在弹框显示期间是隐藏的，只有返回按钮会让它重新显示
        setCancelable(false);
        ((TextView) findViewById(Utils.getIdentifier("hand_v3_customer_service_qq_tv", "id"))).setText(qqContent);
        ((TextView) findViewById(Utils.getIdentifier("hand_v3_customer_service_phone_tv", "id"))).setText(phoneContent);
        findViewById(Utils.getIdentifier("hand_v3_customer_service_back_iv", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // This runs after dismiss, and the listener must be set before the icon is tapped.
                mOnBackListener.onBackListener();
            }
        });
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        mOnBackListener = onBackListener;
    }

    public interface OnBackListener {
        void onBackListener();
    }
}
