/*
 * Loads the configured user-center page in a WebView and offers a back-to-login button. That
 * button switches the account through HandV3Sdk with the callback stored by
 * setBackToGameLoginCallBack and then closes this screen.
 */
package com.meltavio.sdk.v3.suspension;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.v3.common.HandV3Sdk;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.utils.Utils;

/**
 * 用户中心：初始化配置中的用户中心页面，以及返回游戏登录。
 */
public class SuspensionActivityWeb extends Activity {
    /**
     * This is static, so it can be set before the activity starts and it outlives each instance;
     * it stays null until it is set.
     */
    private static SdkResultCallBack sBackToGameLoginCallBack;

    public static void setBackToGameLoginCallBack(SdkResultCallBack callBack) {
        sBackToGameLoginCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("hand_v3_sdk_activity_user_center", "layout"));
        WebView webView = findViewById(Utils.getIdentifier("hand_v3_sdk_user_center_web", "id"));
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(HandV3AppConfig.sUserCenterUrl);
        findViewById(Utils.getIdentifier("hand_v3_sdk_back_login_btn", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清除账号、移除悬浮按钮，并回调游戏返回登录
                HandV3Sdk.getInstance().changeAccount(SuspensionActivityWeb.this, sBackToGameLoginCallBack);
                finish();
            }
        });
    }
}
