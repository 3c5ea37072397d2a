package com.meltavio.sdk.v3.login.forget;

import com.meltavio.sdk.v3.base.BaseFragment;

/**
 * 忘记密码页（登录页的 goForgetPasswordFragment 未被调用，此类仅供编译）
 */
public class ForgetPasswordFragment extends BaseFragment {
}
