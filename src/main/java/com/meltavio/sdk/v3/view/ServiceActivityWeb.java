/*
 * Shows the configured QQ and phone text on two lines and loads the configured support page in a
 * WebView that keeps navigation inside itself.
 */
package com.meltavio.sdk.v3.view;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.utils.Utils;

/**
 * 客服：初始化配置中的客服 QQ、电话和客服页面。
 */
public class ServiceActivityWeb extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("hand_v3_sdk_activity_service", "layout"));
        TextView contentTv = findViewById(Utils.getIdentifier("hand_v3_sdk_service_tv", "id"));
        // The values are read once at creation, so config changes made while the screen is open
        // are not shown.
        contentTv.setText(HandV3AppConfig.sQQContent + "\n" + HandV3AppConfig.sPhoneContent);
        WebView webView = findViewById(Utils.getIdentifier("hand_v3_sdk_service_web", "id"));
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(HandV3AppConfig.sServiceUrl);
    }
}
