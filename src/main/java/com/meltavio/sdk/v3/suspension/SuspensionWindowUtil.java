/*
 * Keeps one shared instance that owns at most one floating button. init stores the game activity,
 * showSuspensionView replaces any earlier button with a new one in that activity's content frame,
 * and removeSuspensionView detaches it. init must run before showSuspensionView, because the
 * button, its click and its size all come from the stored context.
 */
package com.meltavio.sdk.v3.suspension;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.meltavio.sdk.v3.utils.Utils;

/**
 * 登录后的悬浮按钮：加在游戏页面的内容布局上（无需悬浮窗权限），点击打开用户中心。
 */
public class SuspensionWindowUtil {
    private static SuspensionWindowUtil sInstance;
    private Context mContext;
    private View mSuspensionView;

    public static SuspensionWindowUtil getInstance() {
        if (sInstance == null) {
            synchronized (SuspensionWindowUtil.class) {
                if (sInstance == null) {
                    sInstance = new SuspensionWindowUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * context 须是游戏的 Activity
     */
    public SuspensionWindowUtil init(Context context) {
        mContext = context;
        return this;
    }

    public void showSuspensionView() {
        removeSuspensionView();//同一时间只有一个悬浮按钮
        ImageButton button = new ImageButton(mContext);
        button.setId(Utils.getIdentifier("hand_v3_sdk_float_btn", "id"));
        button.setImageResource(Utils.getIdentifier("hand_v3_sdk_float", "drawable"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, SuspensionActivityWeb.class));
            }
        });
        int size = mContext.getResources().getDimensionPixelSize(Utils.getIdentifier("hand_v3_sdk_float_size", "dimen"));
        // The cast to Activity plus android.R.id.content lays the button over the game's own
        // layout, square in size from the dimen resource, at the start edge and vertically
        // centred.
        FrameLayout content = ((Activity) mContext).findViewById(android.R.id.content);
        content.addView(button, new FrameLayout.LayoutParams(size, size, Gravity.START | Gravity.CENTER_VERTICAL));
        mSuspensionView = button;
    }

    public void removeSuspensionView() {
        // Detaches the button from its current parent and clears the field, so a second call, or a
        // call before any button exists, does nothing.
        if (mSuspensionView != null) {
            ((ViewGroup) mSuspensionView.getParent()).removeView(mSuspensionView);
            mSuspensionView = null;
        }
    }
}
