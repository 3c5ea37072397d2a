/*
 * Hosts the login screens: it reads from the launch intent which screen to show, then either runs
 * the one-click presenter or adds the login fragment straight away. The layout, ids, strings and
 * the intent and argument keys are all looked up by resource name through Utils.getIdentifier.
 */
package com.meltavio.sdk.v3.login;

import android.app.Activity;
import android.os.Bundle;

import com.meltavio.sdk.v3.common.HandV3Sdk;
import com.meltavio.sdk.v3.login.first_login.HandV3LoginFragment;
import com.meltavio.sdk.v3.utils.FragmentUtils;
import com.meltavio.sdk.v3.utils.Utils;

/**
 * 登录页容器：按 startLogin 传入的值显示一键登录（SHOW_LOGIN_PhoneAuth）或登录页
 */
public class HandV3LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Utils.getIdentifier("hand_v3_activity_login", "layout"));
        // Without the extra, show falls back to SHOW_LOGIN_INDEX, and the login fragment is shown
        // with showWxTourist true.
        int show = getIntent().getIntExtra(Utils.getString(Utils.getIdentifier("hand_v3_handler_start_fragment_key_show", "string")), HandV3Sdk.SHOW_LOGIN_INDEX);
        if (show == HandV3Sdk.SHOW_LOGIN_PhoneAuth) {
            new HandV3LoginPresenter(this, new HandV3LoginModel()).start();
        } else {
            showLoginFragment(true);
        }
    }

    /**
     * showWxTourist 为 false 表示由一键登录转来，登录页的返回箭头会回到一键登录
     */
    public void showLoginFragment(boolean showWxTourist) {
        HandV3LoginFragment fragment = new HandV3LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(Utils.getString(Utils.getIdentifier("hand_v3_handler_start_fragment_key_show_wx_tourist", "string")), showWxTourist);
        fragment.setArguments(bundle);
        FragmentUtils.addFragmentToActivity(getFragmentManager(), fragment, Utils.getIdentifier("hand_v3_login_fl", "id"));
    }
}
