/*
 * Runs a login screen with four ways in: a phone number with an SMS code, a phone number with a
 * password, a saved account's token, and WeChat. It also has a panel for setting a password. It
 * inflates its layout and finds every view by resource name through Utils.getIdentifier, then
 * reads its arguments and the saved-account list from SharedPrefUtils to choose which form to show
 * first. All clicks go through one onClick, get checked here, and are passed to a
 * HandLogin.Presenter, which reports back through the HandLogin.View methods. The field
 * isLogintype carries the chosen mode from the switch views to the login button, and showDialog
 * arms a delayed main-thread message that closes the activity unless the user switches account
 * first.
 */
package com.meltavio.sdk.v3.login.first_login;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltavio.mutisdk.library.game.SdkGameParam;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.ToastUtils;
import com.meltavio.sdk.v3.base.BaseFragment;
import com.meltavio.sdk.v3.bean.result.ResultPhoneLoginBody;
import com.meltavio.sdk.v3.bean.result.ResultTokenLoginBody;
import com.meltavio.sdk.v3.common.HandV3Sdk;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.db.AccountDbUtils;
import com.meltavio.sdk.v3.login.HandV3LoginActivity;
import com.meltavio.sdk.v3.login.HandV3LoginModel;
import com.meltavio.sdk.v3.login.HandV3LoginPresenter;
import com.meltavio.sdk.v3.login.auth.PhoneAuth;
import com.meltavio.sdk.v3.login.forget.ForgetPasswordFragment;
import com.meltavio.sdk.v3.login.health.HealthCenter;
import com.meltavio.sdk.v3.login.select.RemoveUserinfoListner;
import com.meltavio.sdk.v3.login.select.SelectPhone;
import com.meltavio.sdk.v3.login.select.SelectPhoneDialog;
import com.meltavio.sdk.v3.utils.FragmentUtils;
import com.meltavio.sdk.v3.utils.L;
import com.meltavio.sdk.v3.utils.SharedPrefUtils;
import com.meltavio.sdk.v3.utils.Utils;
import com.meltavio.sdk.v3.view.HandV3CustomerServiceDialog;
import com.meltavio.sdk.v3.view.HandV3LoggingInDialog;

import java.util.List;

/**
 * Serves as the click listener for every clickable view and as the HandLogin.View that the
 * presenter reports to.
 */
public class HandV3LoginFragment extends BaseFragment implements View.OnClickListener, HandLogin.View {

    private ImageView mSelectAccountIv;    //箭头图标
    private TextView mCustomerServiceTv;        // 客服
    private TextView mlastLoginTime;        // 上次登录时间
    private TextView mVerificationTv;       // 获取验证码
    private TextView mSwitchLoginTypeTv;    // 切换登录
    private TextView mForgetPasswordTv;     // 忘记密码
    private Button mPhoneLoginBtn;          // 手机号登录按钮
    private Button mAccountSelectBtn;          // 快速登录按钮
    private TextView mAccountShowTv;          // 快速登录账号显示
    private Button mWeChatLoginBtn;         // 微信登录按钮
    private EditText mAccountEt;            // 手机号编辑框
    private EditText mPasswordEt;           // 密码编辑框
    private ImageView mPasswordIv;          // 密码编辑框左侧的小图片
    private RelativeLayout select_loginaccount_rl;  //左侧下拉框图标
    private RelativeLayout mSwitchPhoneRl;  //手机号登录
    private RelativeLayout mSelectAccountRl;  //选中账号登录
    private ImageView mAccountIv;  //选中账号登录
    private RelativeLayout mSetPwdRl;       // 设置密码布局
    private EditText mSetPwdPasswordEt;     // 设置密码
    private EditText mSetPwdConfirmPwdEt;   // 确认密码
    private Button mSetPwdSubmitBt;          // 设置密码点击注册
    private TextView mAccountPhoneTv;        // 设置密码页面的账号
    private RelativeLayout mRootRl;         // 账号/手机号/微信登录布局
    private ImageView mBackIv;              // 后退按钮
    private LinearLayout mAllRootLl;        // 根布局
    private HandV3LoggingInDialog mDialog;

    /**
     * Set true only when the arguments hide the WeChat/tourist entry; the back icon then starts
     * HandV3LoginPresenter again instead of restoring the saved-account view.
     */
    private boolean isPhoneAuth;
    private  List<SelectPhone> savedAccounts=null;//登录成功过的用户信息
    /**
     * Refresh token of the saved account now shown; tokenlogin refuses to send a null or empty
     * value.
     */
    private String selectToken=null;
    /**
     * Set by the switch-account button of the logging-in dialog so the pending delayed message
     * does not finish the activity; the handler clears it after reading any message.
     */
    private boolean isCancel;
    private Handler mHandler;
    private CountDownTimer mCountDownTimer;

    /**
     * Time of the last tap on the login or WeChat button, in milliseconds, read and written by
     * enableClick.
     */
    private long mClickTime;
    private HandLogin.Presenter mPresenter;

    private SelectPhoneDialog selectPhoneDialog;
    /**
     * Marker put in arg1 of the delayed message from showDialog; the handler acts only on messages
     * that carry it.
     */
    private final int MESSAGE_CODE = 518;
    private int isLogintype = 0;//0=手机号登录1=账号登录2=token登录;
    /**
     * True while the account dropdown is closed, so the arrow icon is swapped only once per
     * opening.
     */
    private boolean isArrowDown=true;


    /**
     * The handler is built on the main looper, so its messages are handled on the UI thread, where
     * dismissing dialogs and finishing the activity are allowed.
     */
    public HandV3LoginFragment() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Acts only on the delayed login message and only if switch account was not
                // pressed meanwhile; the cast needs the presenter set in init, which is a
                // HandLoginPresenter.
                if (msg.arg1 == MESSAGE_CODE && !isCancel) {
                    mDialog.dismiss();
                    ((HandLoginPresenter) mPresenter).callbackLoginSuccess();
                    Log.e("=====", "handleMessage: finish");
                    finish();
                }
                // Cleared after every message, so one cancel affects only the one pending login.
                isCancel = false;
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;

        // A value of 1 from AppUtil.getIsDoPortrait picks the portrait layout; any other value
        // uses the other layout.
        if(AppUtil.getIsDoPortrait(getContext())==1){

            view = inflater.inflate(Utils.getIdentifier("hand_v3_fragment_login_port", "layout"), container, false);

        }else{

            view = inflater.inflate(Utils.getIdentifier("hand_v3_fragment_login", "layout"), container, false);

        }
        init(view);
        return view;
    }

    /**
     * Creates the presenter first so callbacks have a target, then finds the views, registers the
     * clicks and chooses the first form from the arguments and the saved accounts. It runs from
     * onCreateView, so every view field is set before any click or presenter callback arrives.
     */
    protected View init(View view) {
        setPresenter(new HandLoginPresenter(this, new HandLoginModel()));
        mAllRootLl = view.findViewById(Utils.getIdentifier("hand_v3_login_root_ll", "id"));
        mRootRl = view.findViewById(Utils.getIdentifier("hand_v3_login_root_rl", "id"));
        mVerificationTv = view.findViewById(Utils.getIdentifier("hand_v3_login_get_verification_tv", "id"));
        mSwitchLoginTypeTv = view.findViewById(Utils.getIdentifier("hand_v3_login_switch_login_tv", "id"));
        mForgetPasswordTv = view.findViewById(Utils.getIdentifier("hand_v3_login_forget_password_tv", "id"));
        mPhoneLoginBtn = view.findViewById(Utils.getIdentifier("hand_v3_login_phone_btn", "id"));
        mWeChatLoginBtn = view.findViewById(Utils.getIdentifier("hand_v3_login_wechat_btn", "id"));
        mAccountEt = view.findViewById(Utils.getIdentifier("hand_v3_login_account_et", "id"));
        mPasswordEt = view.findViewById(Utils.getIdentifier("hand_v3_login_password_et", "id"));
        mPasswordIv = view.findViewById(Utils.getIdentifier("hand_v3_login_password_iv", "id"));
        mBackIv = view.findViewById(Utils.getIdentifier("hand_v3_home_login_back_iv", "id"));
        mCustomerServiceTv = view.findViewById(Utils.getIdentifier("hand_v3_login_customer_service_tv", "id"));
        select_loginaccount_rl = view.findViewById(Utils.getIdentifier("hand_v3_select_account_rl","id"));
        mSelectAccountRl =  view.findViewById(Utils.getIdentifier("hand_v3_select_account_layout","id"));
        mSelectAccountIv = view.findViewById(Utils.getIdentifier("hand_v3_select_loginaccount_rl","id"));

        select_loginaccount_rl.setOnClickListener(this);

        mSwitchPhoneRl =  view.findViewById(Utils.getIdentifier("hand_v3_login_switch_phone_layout","id"));

        mAccountSelectBtn =  view.findViewById(Utils.getIdentifier("hand_v3_login_account_btn","id"));

        mAccountShowTv =  view.findViewById(Utils.getIdentifier("hand_v3_account_textview","id"));

        mlastLoginTime = view.findViewById(Utils.getIdentifier("hand_v3_last_login_time_tv","id"));

        mAccountIv = view.findViewById(Utils.getIdentifier("hand_v3_account_image","id"));

        mAccountSelectBtn.setOnClickListener(this);

        mAccountPhoneTv = view.findViewById(Utils.getIdentifier("hand_v3_login_account_phone", "id"));

        mSetPwdRl = view.findViewById(Utils.getIdentifier("hand_v3_login_set_pwd_layout", "id"));
        mSetPwdPasswordEt = view.findViewById(Utils.getIdentifier("hand_v3_set_pwd_pwd_et", "id"));
        mSetPwdConfirmPwdEt = view.findViewById(Utils.getIdentifier("hand_v3_set_pwd_confirm_pwd_et", "id"));
        mSetPwdSubmitBt = view.findViewById(Utils.getIdentifier("hand_v3_set_pwd_submit_bt", "id"));
        mSetPwdSubmitBt.setOnClickListener(this);

        mBackIv.setOnClickListener(this);

        // Arguments must be supplied before the view is created; a null bundle makes the next call
        // throw a NullPointerException.
        Bundle bundle = getArguments();


        // Defaults to true when the key is absent, which leads to the branch that keeps the back
        // icon hidden when no account is saved.
        boolean isShowWxTourist = bundle.getBoolean(Utils.getString(Utils.getIdentifier("hand_v3_handler_start_fragment_key_show_wx_tourist", "string")), true);

        // Accounts that logged in before, in the order itemClickListener stores them; null or
        // empty means quick login is not offered.
        savedAccounts = SharedPrefUtils.getSelectBean(Utils.getContext(),HandV3Sdk.SELECTPHONE);

        // The caller hid the WeChat/tourist entry, so isPhoneAuth records that the back icon
        // should lead back to the phone-number verification flow.
        if(!isShowWxTourist){

            isPhoneAuth = true;

            if(savedAccounts!=null && savedAccounts.size()>0){

                initSelectLogin(savedAccounts);
                //默认已登录账号自动显示
                mBackIv.setVisibility(View.GONE);

            }else{
                //点击直接进入不要显示选中账号
                mAccountSelectBtn.setVisibility(View.GONE);
                // With the quick-login button gone, the WeChat button is moved to the centre of
                // its parent.
                centerWeChatLoginBtn();
                mBackIv.setVisibility(View.VISIBLE);
            }

        } else {

            if(savedAccounts!=null && savedAccounts.size()>0){

                initSelectLogin(savedAccounts);

            }else{

                mAccountSelectBtn.setVisibility(View.GONE);

                centerWeChatLoginBtn();

                mWeChatLoginBtn.setVisibility(View.VISIBLE);

                mBackIv.setVisibility(View.GONE);
            }

        }

        // These two checks run after the branches above, so either switch hides WeChat even where
        // a branch made it visible.
        if (HandV3AppConfig.sOpenWechat == 0) {
            mWeChatLoginBtn.setVisibility(View.GONE);
        }

        if (AppUtil.getIsUseSdkLoginPage(Utils.getContext()) == 0) {
            mWeChatLoginBtn.setVisibility(View.GONE);
        }

        mVerificationTv.setOnClickListener(this);
        mSwitchLoginTypeTv.setOnClickListener(this);
        mForgetPasswordTv.setOnClickListener(this);
        mPhoneLoginBtn.setOnClickListener(this);
        mWeChatLoginBtn.setOnClickListener(this);
        mCustomerServiceTv.setOnClickListener(this);
        return view;
    }

    /**
     * Puts the form in quick-login mode for the first saved account: it keeps that account's token
     * in selectToken and sets isLogintype to 2 so the login button calls tokenlogin. Callers must
     * pass a non-empty list, because index 0 is read without a check.
     */
    private void initSelectLogin(List<SelectPhone> data){

        SelectPhone selectBean = data.get(0);

        mSwitchPhoneRl.setVisibility(View.GONE);
        mSelectAccountRl.setVisibility(View.VISIBLE);
        mAccountSelectBtn.setVisibility(View.VISIBLE);
        selectToken = selectBean.getReToken();
        mAccountShowTv.setText(selectBean.getReName());
        // The label is the resource string followed by the stored login time.
        mlastLoginTime.setText(Utils.getString(Utils.getIdentifier("hand_v3_login_time", "string"))+selectBean.getLoginTime());
        // Only LOGIN_WX gets the WeChat icon; every other login type shows the phone icon.
        if(selectBean.getLoginType() == SdkGameParam.LOGIN_WX){

            mAccountIv.setImageResource(Utils.getIdentifier("hand_v3_wechat_small_bt_bg", "drawable"));

        }else{
            //是手机或账号登录  ||切换手机号的图片
            mAccountIv.setImageResource(Utils.getIdentifier("hand_v3_phone_small_bt_bg", "drawable"));
        }

        isLogintype = 2;
    }

    /**
     * Handles a pick in the account dropdown. It shows that account, takes its token, restores the
     * arrow and moves the entry to the front of the stored list; position indexes savedAccounts,
     * which the dialog was built from.
     */
    private  AdapterView.OnItemClickListener itemClickListener  = new AdapterView.OnItemClickListener() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            selectPhoneDialog.dismiss();
            SelectPhone selectPhone = savedAccounts.get(position);
            String phone = selectPhone.getReName();
            selectToken = selectPhone.getReToken();
            mAccountShowTv.setText(phone);
            mlastLoginTime.setText(Utils.getString(Utils.getIdentifier("hand_v3_login_time", "string")) + selectPhone.getLoginTime());
            mSelectAccountIv.setImageResource(Utils.getIdentifier("hand_v3_account_list", "drawable"));

            if(selectPhone.getLoginType() == SdkGameParam.LOGIN_WX){

                mAccountIv.setImageResource(Utils.getIdentifier("hand_v3_wechat_small_bt_bg", "drawable"));

            }else{
                //是手机或账号登录  ||切换手机号的图片
                mAccountIv.setImageResource(Utils.getIdentifier("hand_v3_phone_small_bt_bg", "drawable"));
            }

            //更新list集合的顺序
            List<SelectPhone> selectBeans = SharedPrefUtils.getSelectBean(Utils.getContext(),HandV3Sdk.SELECTPHONE);
            // Removing by position needs the stored list in savedAccounts's order, so savedAccounts takes the
            // new order below.
            selectBeans.remove(position);//移除点击的账号信息
            SharedPrefUtils.putSelectBean(Utils.getContext(),selectBeans,HandV3Sdk.SELECTPHONE);
            // For example, picking position 2 of [A, B, C] first stores [A, B] and then [C, A, B],
            // so C is shown first on the next launch.
            selectBeans.add(0,selectPhone);//把当前账号信息重新添加到第一个位置
            SharedPrefUtils.putSelectBean(Utils.getContext(),selectBeans,HandV3Sdk.SELECTPHONE);
            savedAccounts = selectBeans;
        }
    };

    //删除选中账号信息
    private RemoveUserinfoListner removeUserinfoListner = new RemoveUserinfoListner() {

        // Called by the dropdown after the user deletes an entry; position indexes the list the
        // dialog passes in, and an empty or null list does nothing.
        @Override
        public void removeuserinfosuccess(int position, List<SelectPhone> selectPhones) {
            //数据的删除  --》切换图片提示信息
            if(selectPhones!=null && selectPhones.size()>0){
                // The shortened list is written and then read back, so the entry shown next comes
                // from what was stored.
                selectPhones.remove(position);
                SharedPrefUtils.putSelectBean(Utils.getContext(),selectPhones,HandV3Sdk.SELECTPHONE);
                List<SelectPhone> remainSelect = SharedPrefUtils.getSelectBean(Utils.getContext(),HandV3Sdk.SELECTPHONE);
                // When an account remains, the new first entry is shown the same way
                // initSelectLogin does it, but isLogintype is left as it was.
                if(remainSelect!=null && remainSelect.size()>0){
                    SelectPhone selectPhone = remainSelect.get(0);
                    selectToken = selectPhone.getReToken();
                    mAccountShowTv.setText(selectPhone.getReName());
                    mlastLoginTime.setText(Utils.getString(Utils.getIdentifier("hand_v3_login_time", "string")) + selectPhone.getLoginTime());
                    mSelectAccountIv.setImageResource(Utils.getIdentifier("hand_v3_account_list", "drawable"));
                    if(selectPhone.getLoginType() == SdkGameParam.LOGIN_WX){

                        mAccountIv.setImageResource(Utils.getIdentifier("hand_v3_wechat_small_bt_bg", "drawable"));

                    }else{
                        //是手机或账号登录  ||切换手机号的图片
                        mAccountIv.setImageResource(Utils.getIdentifier("hand_v3_phone_small_bt_bg", "drawable"));
                    }
                }else{

                    // No saved account is left, so the stored login state is reset: both values
                    // are set to 1, and the stored token and user id are set to empty.
                    AppUtil.setDataTime(Utils.getContext(), 1);
                    AppUtil.setCouponData(Utils.getContext(), 1);
                    AppUtil.setToken(Utils.getContext(), "");
                    AppUtil.setUserid(Utils.getContext(), "");

                    HandV3AppConfig.sIsChangeAccount = true;

                    //删除数据库的账号密码信息
                    AccountDbUtils.deleteAccount("user_name=?", new String[]{HandV3AppConfig.sUserName});

                    // The database row was deleted by sUserName just above, so the in-memory name
                    // may only be blanked after that call.
                    HandV3AppConfig.sToken = "";

                    HandV3AppConfig.sRefToken = "";

                    HandV3AppConfig.sUserName = "";

                    HandV3AppConfig.sUserId = "";

                    selectPhoneDialog.dismiss();

                    // Unless sGetPhoneInfoStatus is STATUS_NO_NUMBER or the one-click switch is 0,
                    // the phone-number verification flow is started again and this form is hidden;
                    // otherwise the phone input is shown here.
                    if(HandV3AppConfig.sGetPhoneInfoStatus != PhoneAuth.STATUS_NO_NUMBER && HandV3AppConfig.sOneClickLoginSwitch != 0 ){

                        // The cast assumes the host is a HandV3LoginActivity; a new
                        // HandV3LoginPresenter is started on it and this fragment's whole root is
                        // hidden.
                        HandV3LoginActivity activity = (HandV3LoginActivity)getActivity();
                        HandV3LoginPresenter presenter = new HandV3LoginPresenter(activity,new HandV3LoginModel());
                        presenter.start();
                        hideRootLayout();

                    }else{

                        //用户中心删除账号跳转至手机登录
                        centerWeChatLoginBtn();
                        mSwitchPhoneRl.setVisibility(View.VISIBLE);
                        mSelectAccountRl.setVisibility(View.GONE);
                        mAccountSelectBtn.setVisibility(View.GONE);

                        // The back icon appears only when the screen came from the phone-number
                        // verification flow, where back has a target.
                        if(isPhoneAuth){
                            mBackIv.setVisibility(View.VISIBLE);
                        }else{
                            mBackIv.setVisibility(View.GONE);
                        }

                    }

                }

            }

        }
    };

    /**
     * Each branch compares the clicked id with an id looked up by resource name at click time; the
     * chain is tested in order and the first match runs.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == Utils.getIdentifier("hand_v3_login_get_verification_tv", "id")) {

            L.e("获取验证码");

            //请求验证码
            getVerificationCode();

            // Requesting a code selects verification-code mode for the next press of the login
            // button.
            isLogintype = 0;

        } else if (v.getId() == Utils.getIdentifier("hand_v3_login_forget_password_tv", "id")) {

            L.e("账号密码登录");

                // This view puts the form in password mode: it takes the underline and selected
                // colour from the switch view, the code button is hidden, the hint asks for a
                // password, and isLogintype becomes 1.
                mSwitchLoginTypeTv.setCompoundDrawables(null, null, null, null);
                mSwitchLoginTypeTv.setTextColor(Utils.getColor(Utils.getIdentifier("hand_v3_select_login_text_color", "color")));
                // The bounds must be set before setCompoundDrawables, which draws a drawable at
                // its bounds; the minimum size keeps the underline at its own width and height.
                Drawable underline = getResources().getDrawable(Utils.getIdentifier("hand_v3_login_underline", "drawable"));
                underline.setBounds(0, 0, underline.getMinimumWidth(), underline.getMinimumHeight());
                mForgetPasswordTv.setCompoundDrawables(null, null, null, underline);
                mForgetPasswordTv.setTextColor(Utils.getColor(Utils.getIdentifier("hand_v3_select_login_color", "color")));
                mPasswordIv.setImageResource(Utils.getIdentifier("hand_v3_login_password", "drawable"));
                mVerificationTv.setVisibility(View.GONE);
                mPasswordEt.setHint(Utils.getString(Utils.getIdentifier("hand_v3_first_login_hint_pwd", "string")));
                isLogintype = 1;



        } else if (v.getId() == Utils.getIdentifier("hand_v3_login_phone_btn", "id")) {

            L.e("点击登录按钮");

            // The login and WeChat buttons share the same 2000 ms guard in enableClick.
            if (enableClick()) {
                // Mode 2 sends the saved token; modes 0 and 1 send the typed phone number with a
                // code or a password.
                if(isLogintype==2){
                    tokenlogin();
                }else{
                    phoneLogin();
                }

            }

        } else if (v.getId() == Utils.getIdentifier("hand_v3_login_wechat_btn", "id")) {

            L.e("微信登陆");

            if (enableClick()) {
                wxLogin();
            }

        } else if (v.getId() == Utils.getIdentifier("hand_v3_set_pwd_submit_bt", "id")) {

            submitPwd();

        } else if (v.getId() == Utils.getIdentifier("hand_v3_login_switch_login_tv", "id")) {

                // The reverse of the password branch: the underline moves to this view, and mode 0
                // brings back the code button, the code icon and the code hint.
                mForgetPasswordTv.setCompoundDrawables(null, null, null, null);
                mForgetPasswordTv.setTextColor(Utils.getColor(Utils.getIdentifier("hand_v3_select_login_text_color", "color")));
                Drawable underline = getResources().getDrawable(Utils.getIdentifier("hand_v3_login_underline", "drawable"));
                underline.setBounds(0, 0, underline.getMinimumWidth(), underline.getMinimumHeight());
                mSwitchLoginTypeTv.setCompoundDrawables(null, null, null, underline);
                mSwitchLoginTypeTv.setTextColor(Utils.getColor(Utils.getIdentifier("hand_v3_select_login_color", "color")));
                mVerificationTv.setVisibility(View.VISIBLE);
                mPasswordIv.setImageResource(Utils.getIdentifier("hand_v3_login_authcode", "drawable"));
                mVerificationTv.setVisibility(View.VISIBLE);
                mPasswordEt.setHint(Utils.getString(Utils.getIdentifier("hand_v3_first_login_hint_verification", "string")));
                isLogintype = 0;

        } else if (v.getId() == mCustomerServiceTv.getId()) {

            // The form stays hidden while the customer-service dialog is open and comes back
            // through the dialog's back listener.
            hideRootLayout();

            HandV3CustomerServiceDialog customerServiceDialog = new HandV3CustomerServiceDialog(getActivity(), HandV3AppConfig.sQQContent, HandV3AppConfig.sPhoneContent);
            customerServiceDialog.show();
            customerServiceDialog.setOnBackListener(new HandV3CustomerServiceDialog.OnBackListener() {
                @Override
                public void onBackListener() {
                    showRootLayout();
                }
            });

        }else if(v.getId() == mBackIv.getId()){
            //返回判断是不是由本机号码验证新登录界面切过来
            if(isPhoneAuth){

                // Coming from the verification flow, back starts HandV3LoginPresenter again on the
                // host activity and hides this form.
                HandV3LoginActivity activity = (HandV3LoginActivity)getActivity();
                HandV3LoginPresenter presenter = new HandV3LoginPresenter(activity,new HandV3LoginModel());
                presenter.start();
                hideRootLayout();

            }else{

                // Otherwise back returns to the first saved account with the same steps as
                // initSelectLogin; with no saved account, only the back icon is hidden.
                if(savedAccounts!=null && savedAccounts.size()>0){

                    SelectPhone selectBean = savedAccounts.get(0);

                    mSwitchPhoneRl.setVisibility(View.GONE);
                    mSelectAccountRl.setVisibility(View.VISIBLE);
                    mAccountSelectBtn.setVisibility(View.VISIBLE);
                    selectToken = selectBean.getReToken();
                    mAccountShowTv.setText(selectBean.getReName());
                    mlastLoginTime.setText(Utils.getString(Utils.getIdentifier("hand_v3_login_time", "string"))+selectBean.getLoginTime());
                    if(selectBean.getLoginType() == SdkGameParam.LOGIN_WX){

                        mAccountIv.setImageResource(Utils.getIdentifier("hand_v3_wechat_small_bt_bg", "drawable"));

                    }else{
                        //是手机或账号登录  ||切换手机号的图片
                        mAccountIv.setImageResource(Utils.getIdentifier("hand_v3_phone_small_bt_bg", "drawable"));
                    }

                    isLogintype = 2;

                }
                mBackIv.setVisibility(View.GONE);
            }


        }else if(v.getId() == select_loginaccount_rl.getId()){

            // A new dropdown is built each time it opens, from the current savedAccounts, with the
            // pick, delete and dismiss listeners of this class.
            selectPhoneDialog = new SelectPhoneDialog(getContext(),savedAccounts,itemClickListener,removeUserinfoListner);

            selectPhoneDialog.setOnDismissListener(dismissListener);

            // Shown under the account row and shifted 10 pixels up.
            selectPhoneDialog.showAsDropDown(mSelectAccountRl,0,-10);

            // The arrow turns up while the list is open; dismissListener sets isArrowDown back and
            // restores the down arrow.
            if(isArrowDown){

                isArrowDown = false;

                mSelectAccountIv.setImageResource(Utils.getIdentifier("hand_v3_account_list_up", "drawable"));

              }

            // Opening the list is enough to set token mode for the login button.
            isLogintype = 2;

        }else if(v.getId() == mAccountSelectBtn.getId()){
            //快速登录 //切换手机号的点击事件
            mSwitchPhoneRl.setVisibility(View.VISIBLE);
            // Leaves quick login for the phone form in code mode; the back icon is shown so the
            // back branch can restore the saved account.
            mSelectAccountRl.setVisibility(View.GONE);
            mAccountSelectBtn.setVisibility(View.GONE);
            mBackIv.setVisibility(View.VISIBLE);
            isLogintype = 0;

            centerWeChatLoginBtn();
        }
    }

    /**
     * Checks the two fields of the set-password panel before handing the password to the
     * presenter. Both empty gives the empty-password toast; if only one is empty, the equals check
     * fails and the mismatch toast shows, e.g. "abc" against "". Both values are trimmed, so
     * leading and trailing spaces are not part of the password.
     */
    private void submitPwd() {

        String password = mSetPwdPasswordEt.getText().toString().trim();
        String confirmPwd = mSetPwdConfirmPwdEt.getText().toString().trim();

        if (TextUtils.isEmpty(password) && TextUtils.isEmpty(confirmPwd)) {

            Toast.makeText(Utils.getContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
            return;

        } else if (!password.equals(confirmPwd)) {

            Toast.makeText(Utils.getContext(), "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }

        mPresenter.setLoginPassword(password);
    }

    /**
     * Allows a tap only if more than 2000 ms have passed since the previous tap. Every tap,
     * accepted or refused, updates mClickTime: taps at 0, 1500 and 3000 ms give accept, refuse,
     * refuse, because each gap to the tap before is only 1500 ms.
     */
    private synchronized boolean enableClick() {

        long currentTime = System.currentTimeMillis();

        if (currentTime - mClickTime > 2000) {

            mClickTime = currentTime;
            return true;

        } else {

            Toast.makeText(getContext(), "当前点击太过频繁了噢", Toast.LENGTH_SHORT).show();

        }

        mClickTime = currentTime;
        return false;
    }

    /**
     * Hands the host activity, which must be a HandV3LoginActivity, to the presenter to start
     * WeChat login.
     */
    private void wxLogin() {
        HandV3LoginActivity activity = (HandV3LoginActivity) getActivity();
        mPresenter.selectWxLogin(activity);
    }

    private void goForgetPasswordFragment() {
        ForgetPasswordFragment forgetPasswordFragment = new ForgetPasswordFragment();
        FragmentUtils.addFragmentToActivity(getFragmentManager(), forgetPasswordFragment, Utils.getIdentifier("hand_v3_login_fl", "id"));
    }

    /**
     * Requests an SMS code for the typed phone number and starts the resend countdown. An empty
     * number, or one that is not exactly 11 characters, stops with a toast before any request;
     * e.g. a 10-digit entry shows only the wrong-number toast.
     */
    private void getVerificationCode() {

        String phone = mAccountEt.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {

            ToastUtils.showToast(Utils.getContext(),
                    Utils.getString(Utils.getIdentifier("hand_v3_login_phone_not_null", "string")));
            return;

        } else if (phone.length() != 11) {

            Toast.makeText(getContext(), "当前手机号码不对噢", Toast.LENGTH_SHORT).show();
            return;
        }

        mPresenter.getVerificationCode(phone, "4");

        showCountDown();
    }

    /**
     * Disables the code button and counts down from the integer resource hand_v3_sms_count_down,
     * with one tick per second. With 60 the timer runs 60000 ms; a tick with 42500 ms left shows
     * 42 followed by the count-down text, because the integer division drops the remainder.
     */
    private void showCountDown() {

        mVerificationTv.setEnabled(false);

        String countDown = Utils.getString(Utils.getIdentifier("hand_v3_login_vification_code_count_down", "string"));
        int second = Utils.getInt(Utils.getIdentifier("hand_v3_sms_count_down", "integer")); // 秒数

        mVerificationTv.setText(countDown + second);

        // The button stays disabled until onFinish, so no second timer can be started from it
        // while one runs.
        mCountDownTimer = new CountDownTimer(second * 1000, 1000) {

            @Override
            public void onTick(long l) {
                String text = l / 1000 + countDown;
                mVerificationTv.setText(text);
            }

            @Override
            public void onFinish() {
                mVerificationTv.setEnabled(true);
                mVerificationTv.setText(Utils.getString(Utils.getIdentifier("hand_v3_login_get_vification_code_tv_text", "string")));
            }
        }.start();
    }


    /**
     * Runs whenever the dropdown is dismissed; it restores the down arrow and sets isArrowDown
     * back to true for the next opening.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {

            isArrowDown = true;

            mSelectAccountIv.setImageResource(Utils.getIdentifier("hand_v3_account_list", "drawable"));
        }
    };

    /**
     * Checks the phone number and the second field, then sends both with isLogintype; the second
     * field is a password in mode 1 and a code in mode 0. Both empty gives the combined toast, and
     * an empty phone with a filled second field fails the 11-character check. Each failing check
     * returns before the next one.
     */
    private void phoneLogin() {

        String phoneStr = mAccountEt.getText().toString().trim();
        String passwordStr = mPasswordEt.getText().toString().trim();

        if (TextUtils.isEmpty(phoneStr) && TextUtils.isEmpty(passwordStr)) {

            ToastUtils.showToast(Utils.getContext(), Utils.getString(Utils.getIdentifier("hand_v3_login_phone_and_password_not_null", "string")));
            return;

        } else if (phoneStr.length() != 11) {

            Toast.makeText(getContext(), "当前手机号码不对噢", Toast.LENGTH_SHORT).show();
            return;

        } if (isLogintype==1 && passwordStr.length() == 0) {

            Toast.makeText(getContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
            return;

        } if (isLogintype==0 && passwordStr.length() == 0) {

            Toast.makeText(getContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        mPresenter.phoneLogin(phoneStr,passwordStr,isLogintype);
    }

    /**
     * Sends the token of the saved account shown; null or empty means none is selected, and only a
     * toast appears.
     */
    private void tokenlogin(){
        //如果是null表名还未登录
        if(selectToken==null || selectToken.equals("")){
            Toast.makeText(getContext(), "请重新选择登录方式", Toast.LENGTH_SHORT).show();
            return;
        }

        mPresenter.tokenLogin(selectToken);
    }

    /**
     * Closes the host activity; the fragment must be attached, because getActivity returns null
     * otherwise.
     */
    public void finish() {
        getActivity().finish();
    }

    /**
     * Only logs the message; no toast is shown and the form does not change.
     */
    @Override
    public void phoneLoginFail(String errorMsg) {
        Log.e("=======", "phoneLoginFail: " + errorMsg);
    }

    @Override
    public void phoneLoginSuccess(ResultPhoneLoginBody account) {


    }

    @Override
    public void tokenLoginSuccess(ResultTokenLoginBody account) {


    }

    /**
     * Shows the logging-in dialog for the account and arms the delayed finish. The delay in ms
     * comes from the resource hand_v3_delayed_login_duration; until it fires, the dialog's
     * switch-account button can set isCancel so the handler skips dismissing and finishing.
     */
    @Override
    public void showDialog(String account) {
        // The inner form is made invisible here, and the whole root is hidden further down with
        // hideRootLayout.
        mRootRl.setVisibility(View.INVISIBLE);
        mDialog = new HandV3LoggingInDialog(getActivity());
        mDialog.show();
        mDialog.setListener(new HandV3LoggingInDialog.OnSwitchAccountListener() {
            @Override
            public void onClick(HandV3LoggingInDialog dialog) {
                Log.e("==============", "logging onClick: 切换账号");
                mDialog.dismiss();
                showRootLayout();
                // Shows the root and the inner form again and hides the set-password panel, which
                // returns the user to the login form.
                mRootRl.setVisibility(View.VISIBLE);
                mSetPwdRl.setVisibility(View.GONE);

                isCancel = true;

                // Switching account deletes the database entry for the current sUserName and stops
                // the HealthCenter timer before the user picks again.
                AccountDbUtils.deleteAccount("user_name=?", new String[]{HandV3AppConfig.sUserName});
                HealthCenter.getInstance().timerCancel();
            }
        });
        mDialog.setAccount(account);
        hideRootLayout();
        // Message.obtain takes a message from the pool; only arg1 is set, and the handler checks
        // it against MESSAGE_CODE.
        Message message = Message.obtain();
        message.arg1 = MESSAGE_CODE;
        int delayedLoginDuration = Utils.getInt(Utils.getIdentifier("hand_v3_delayed_login_duration", "integer"));
        mHandler.sendMessageDelayed(message, delayedLoginDuration);
    }

    @Override
    public void touristLoginFail(String errorMsg) {

    }

    @Override
    public void wxLoginSuccess() {

    }

    /**
     * Swaps the login form for the set-password panel, labelled with the account; submitPwd sends
     * the new password from there.
     */
    @Override
    public void showPassword(String account) {
        mSetPwdRl.setVisibility(View.VISIBLE);
        mRootRl.setVisibility(View.GONE);
        mAccountPhoneTv.setText("手机号：" + account);
    }

    /**
     * Hides the whole root layout, not just the inner form mRootRl; showRootLayout reverses this.
     */
    @Override
    public void hideRootLayout() {
        mAllRootLl.setVisibility(View.GONE);
    }

    @Override
    public void showRootLayout() {
        mAllRootLl.setVisibility(View.VISIBLE);
    }

    /**
     * Called from init; the handler later casts this presenter to HandLoginPresenter.
     */
    @Override
    public void setPresenter(HandLogin.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A delayed auto-finish message still queued is removed with the handler, and the code
        // countdown stops.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * 微信登录按钮在父布局中居中
     */
    private void centerWeChatLoginBtn() {

            // The cast needs the WeChat button's parent to be a RelativeLayout; setLayoutParams is
            // called again so the added CENTER_IN_PARENT rule takes effect in a new layout pass.
            RelativeLayout.LayoutParams weChatLoginBtnParams = (RelativeLayout.LayoutParams) mWeChatLoginBtn.getLayoutParams();

            weChatLoginBtnParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            mWeChatLoginBtn.setLayoutParams(weChatLoginBtnParams);

    }
}
