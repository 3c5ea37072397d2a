/*
 * Single entry object the game calls to init, log in, check real name, report roles, switch
 * accounts, show the exit dialog and pay. Most entry points store the game's SdkResultCallBack in
 * a static field, then start an activity or a presenter call. Outcomes reported to the static
 * sCallback are routed by request-type code to the matching stored callback. That makes call order
 * matter: for example, gameLogin must have stored the login callback and context before a login
 * result reaches sCallback. A successful login also merges the account into a saved list of at
 * most three recent accounts, which gameLogin reads to pick the first login screen.
 */
package com.meltavio.sdk.v3.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.app.GameApplication;
import com.meltavio.sdk.library.control.LoginBeforePayUtil;
import com.meltavio.sdk.library.data.event.AppUserActionMaster;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.SdkCache;
import com.meltavio.sdk.v3.base.ICallback;
import com.meltavio.sdk.v3.bean.login.HealthBody;
import com.meltavio.sdk.v3.bean.pay.HandPayInfo;
import com.meltavio.sdk.v3.bean.result.ResultIsRealNameBody;
import com.meltavio.sdk.v3.config.HandV3AppConfig;
import com.meltavio.sdk.v3.init.HandInit;
import com.meltavio.sdk.v3.init.NetworkInfo;
import com.meltavio.sdk.v3.library.network.base.NetworkApi;
import com.meltavio.sdk.v3.login.HandV3LoginActivity;
import com.meltavio.sdk.v3.login.HandV3LoginModel;
import com.meltavio.sdk.v3.login.auth.PhoneAuth;
import com.meltavio.sdk.v3.login.health.HealthCenter;
import com.meltavio.sdk.v3.login.select.SelectPhone;
import com.meltavio.sdk.v3.nontice.HandNoticeInit;
import com.meltavio.sdk.v3.pay.HandV3PayActivity;
import com.meltavio.sdk.v3.result.ICallBack;
import com.meltavio.sdk.v3.suspension.SuspensionActivityWeb;
import com.meltavio.sdk.v3.suspension.SuspensionWindowUtil;
import com.meltavio.sdk.v3.upvsersion.UserApkVersion;
import com.meltavio.sdk.v3.utils.SharedPrefUtils;
import com.meltavio.sdk.v3.utils.Utils;
import com.meltavio.sdk.v3.view.HandV3ExitDialog;
import com.meltavio.sdk.v3.view.ServiceActivityWeb;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HandV3Sdk implements HandV3SdkHandler.View {
    /**
     * Set by gameInit and gameLogin; read by sCallback for the user id and health query, and by
     * submitRoleInfo for notices.
     */
    private static Activity mCurrentActivity;
    /**
     * Assigned only in gameLogin; sCallback later builds the floating window with it.
     */
    private static Context mContext;
    private HandV3SdkHandler.Presenter mPresenter;
    private static Handler handler = new Handler();
    private static HandV3Sdk mInstance;
    /**
     * Nothing in this class reassigns it, so goToUserIdCardInputDialog always reports type 1
     * (CALL_LOGIN_TYPE).
     */
    private int mRequestType = 1;
    /**
     * Request-type codes passed as params to sCallback, choosing which stored callback receives
     * the result.
     */
    public static final int CALL_LOGIN_TYPE = 1;
    public static final int CALL_PAY_TYPE = 2;
    public static final int CALL_REALNAME_TYPE = 3;
    public static final int CALL_SWITCH_ACCOUNT_TYPE = 4;
    public static final int CALL_BIND_PHONE_TYPE = 5;
    public static final int CALL_REGISTER_TYPE = 6;
    private static int sBindingType;
    private static SdkResultCallBack mBindSdkResultCallBack;

    /**
     * Values for the start-fragment extra that startLogin hands to HandV3LoginActivity.
     */
    public static final int SHOW_LOGIN_PhoneAuth = 100;
    public static final int SHOW_LOGIN_INDEX = 200;
    public static final int SHOW_LOGIN_SELECT = 300;

    /**
     * Scratch list used by selectAccountLogin only when nothing is saved yet.
     */
    private static List<SelectPhone> data = new ArrayList<>();
    /**
     * Preference key under which the recent-account list is stored and read.
     */
    public static String SELECTPHONE = "selectphone";
    /**
     * Compared with HandV3AppConfig.sIsShowFloat after login to decide whether to show the
     * floating window.
     */
    private static String isShowSuspension = "1";//悬浮窗开启时的配置值

    /**
     * Lazy creation; the second null check under the class lock keeps two threads that both saw
     * null from building two instances.
     */
    public static HandV3Sdk getInstance() {
        if (mInstance == null) {
            synchronized (HandV3Sdk.class) {
                if (mInstance == null) {
                    mInstance = new HandV3Sdk();
                }
            }
        }
        return mInstance;
    }

    public static Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    private HandV3Sdk() {
        // 由 Presenter 通过 setPresenter 回注自身
        new HandV3SdkPresenter(this, new HandV3SdkModel());
    }

    @Override
    public void setPresenter(HandV3SdkHandler.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Both branches set up NetworkApi, run HandInit.init and then mPresenter.inGame. The branch
     * where getGameUseSdk is 0 also reports init through AppUserActionMaster first and sets up
     * PhoneAuth last.
     */
    public void gameInit(Activity activity, SdkResultCallBack callBack) {

        mCurrentActivity = activity;
        Utils.init(activity.getApplicationContext());

        if (AppUtil.getGameUseSdk(activity) != 0) {//渠道服走接口
            NetworkApi.init(new NetworkInfo());
            // With no scheduler given, just/map/subscribe runs synchronously on the calling
            // thread, so HandInit.init finishes before inGame starts.
            Observable.just(callBack)
                    .map(new Function<SdkResultCallBack, Object>() {
                        @Override
                        public Object apply(SdkResultCallBack callBack) throws Exception {
                            HandInit.init(callBack);
                            return 0;
                        }
                    }).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            mPresenter.inGame(mCurrentActivity);
                        }
                    });
        } else {//调用SDK内部接口配置
            AppUserActionMaster.getInstance().sdkInit(GameApplication.getContext());
            NetworkApi.init(new NetworkInfo());
            Observable.just(callBack)
                    .map(new Function<SdkResultCallBack, Object>() {
                        @Override
                        public Object apply(SdkResultCallBack callBack) throws Exception {
                            HandInit.init(callBack);
                            return 0;
                        }
                    }).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            mPresenter.inGame(mCurrentActivity);
                        }
                    });

            // Runs after the init chain and only in this branch.
            PhoneAuth.getInstance().init(AppUtil.getPhoneAuthAppId());
        }
    }

    private static SdkResultCallBack mLoginSdkResultCallBack;

    /**
     * Picks the first screen: with no last login account and a non-empty saved list it shows
     * SHOW_LOGIN_INDEX (200); an empty list or an existing last account gives SHOW_LOGIN_PhoneAuth
     * (100).
     */
    public void gameLogin(Activity activity, int type, SdkResultCallBack callBack) {
        mCurrentActivity = activity;
        // Kept for sCallback, which answers the game through it once login completes.
        mLoginSdkResultCallBack = callBack;
        mContext = activity;
        if (new HandV3LoginModel().getLastLoginAccount() == null) {
            List<SelectPhone> data = SharedPrefUtils.getSelectBean(Utils.getContext(), SELECTPHONE);
            if (data != null && data.size() > 0) {
                MultiLogUtil.e("==============", "显示主页");//本地有登录过账号显示主页
                startLogin(activity, SHOW_LOGIN_INDEX);
            } else {
                MultiLogUtil.e("==============", "显示一键登录1");//本地无登录，显示一键登录
                startLogin(activity, SHOW_LOGIN_PhoneAuth);
            }
        } else {
            MultiLogUtil.e("==============", "显示一键登录2");
            startLogin(activity, SHOW_LOGIN_PhoneAuth);
        }
    }

    public void startLogin(Activity act, int show) {
        Intent intent = new Intent(act, HandV3LoginActivity.class);
        // The extra's key comes from a string resource, so the receiving activity must read it
        // with the same resource.
        intent.putExtra(Utils.getString(Utils.getIdentifier("hand_v3_handler_start_fragment_key_show", "string")), show);
        act.startActivity(intent);

    }

    private static SdkResultCallBack mRealNameSdkResultCallBack;

    /**
     * On success the age is stored in HandV3AppConfig.isRealNameAuth and returned with "type" and
     * "age"; on failure the game gets code 1002, while real-name failures routed through sCallback
     * use 1003.
     */
    public void goToUserIdCardInputDialog(Activity activity, HashMap<String, String> idCardMap, SdkResultCallBack callBack) {
        mRealNameSdkResultCallBack = callBack;
        mPresenter.isRealName(new ICallBack<ResultIsRealNameBody>() {
            @Override
            public void onSuccess(int params, ResultIsRealNameBody event) {
                HandV3AppConfig.isRealNameAuth = event.getAge();
                Bundle resultBundle = new Bundle();
                resultBundle.putInt("type", mRequestType);
                resultBundle.putInt("age", event.getAge());
                callBack.onSuccess(resultBundle);
            }

            @Override
            public void onFail(int params, String msg) {
                callBack.onFailture(1002, msg);
            }
        });
    }

    /**
     * Forwards the role map, then starts the upgrade check and notice loading; the notice
     * callback's results are ignored.
     */
    public void submitRoleInfo(HashMap roleMap) {
        mPresenter.submitRoleInfo(roleMap);

        UserApkVersion.upUserApkVersion(); //app 升级提示

        HandNoticeInit.init(mCurrentActivity, new ICallBack<String>() {

            @Override
            public void onSuccess(int params, String event) {

            }

            @Override
            public void onFail(int params, String msg) {

            }
        });
    }

    /**
     * The game's callback runs before the token and user id are blanked and sIsChangeAccount is
     * set, so code inside that callback still reads the old values.
     */
    public void changeAccount(Activity activity, SdkResultCallBack callBack) {
        mPresenter.clearAccount();
        callBack.onSuccess(new Bundle());
        HandV3AppConfig.sIsChangeAccount = true;
        AppUtil.setDataTime(activity, 1);
        AppUtil.setCouponData(activity, 1);
        AppUtil.setToken(activity, "");
        AppUtil.setUserid(activity, "");
        SuspensionWindowUtil.getInstance().removeSuspensionView();//移除控件
    }

    public void bindingLoginType(Activity activity, Integer type, SdkResultCallBack callBack) {
    }

    /**
     * 设置切换账号监听（与返回游戏登录共用同一回调）
     */
    public void setSwitchAccountListener(Activity activity, SdkResultCallBack back) {
        // Same setter as setBackToGameLoginListener, so whichever of the two is called last wins.
        SuspensionActivityWeb.setBackToGameLoginCallBack(back);
    }

    /**
     * 设置返回游戏登录监听
     */
    public void setBackToGameLoginListener(Activity activity, SdkResultCallBack back) {
        SuspensionActivityWeb.setBackToGameLoginCallBack(back);
    }

    public void getServiceQQ(Activity activity) {

        Intent intent = new Intent();
        // Opens the service page through an explicit component for ServiceActivityWeb.
        intent.setComponent(new ComponentName(activity, ServiceActivityWeb.class));
        activity.startActivity(intent);

    }

    public void showExitDialog(Activity activity, SdkResultCallBack logoutListener) {

        HandV3ExitDialog dialog = new HandV3ExitDialog(activity);
        // The listener is attached after show; confirming reports success with dokillprocess
        // false, and cancelling reports failure code 0.
        dialog.show();
        dialog.setListener(new ICallBack<String>() {
            @Override
            public void onSuccess(int params, String event) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("dokillprocess", false);
                logoutListener.onSuccess(bundle);
            }

            @Override
            public void onFail(int params, String msg) {
                logoutListener.onFailture(0, "取消");
            }
        });

    }

    private static SdkResultCallBack mPaySdkResultCallBack;

    public void gamePay(Activity activity, String goodId, String goodName, double money, String object, String serverId, String sname, int payType, int noLogin, SdkResultCallBack callBack) {
        // Overwrites any earlier pay callback, so if gamePay is called twice before a result, only
        // the latest caller hears it.
        mPaySdkResultCallBack = callBack;
        HandPayInfo payInfo = new HandPayInfo();
        payInfo.setGoodId(goodId);
        payInfo.setGoodName(goodName);
        payInfo.setMoney(money);
        payInfo.setObject(object);
        payInfo.setServerId(serverId);
        payInfo.setSname(sname);
        payInfo.setPayType(payType);
        payInfo.setNoLogin(noLogin);
        Bundle bundle = new Bundle();
        // All order fields travel to HandV3PayActivity as one serializable extra under "pay_info".
        bundle.putSerializable("pay_info", payInfo);
        Intent intent = new Intent(activity, HandV3PayActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);

    }

    public void onDestroy(Activity activity) {
        SuspensionWindowUtil.getInstance().removeSuspensionView();
    }

    /**
     * Shared result sink: params is one of the CALL_* codes, and event carries that flow's data,
     * which is passed on to the game.
     */
    public final static ICallBack<Bundle> sCallback = new ICallBack<Bundle>() {

        @Override
        public void onSuccess(int params, Bundle event) {
            switch (params) {
                case CALL_LOGIN_TYPE:
                    AppUtil.setToken(Utils.getContext(), HandV3AppConfig.sToken);
                    LoginBeforePayUtil.setIsFinishLogin(true); //标记登录完成
                    MultiLogUtil.e("====", "sCallback:" + event.toString());

                    // Runs before the user id is read from event, since it saves the account from
                    // HandV3AppConfig's current name and token.
                    selectAccountLogin();
                    AppUtil.setUserid(mCurrentActivity, event.getString("userid"));
                    // Falls back to an empty string when the event has no user id.
                    SdkCache.getInstance().setUserId(event.getString(SdkCache.getInstance().USERID, ""));
                    // The game's login callback gets the play-time answer: success with it, or the
                    // query's failure.
                    HealthCenter.getInstance().query(mCurrentActivity, new ICallback<HealthBody>() {
                        @Override
                        public void success(HealthBody healthBody) {
                            // Play-time fields are added to the same login bundle the game
                            // receives.
                            event.putLong("second", healthBody.second);
                            event.putInt("status", healthBody.status);
                            if (HandV3AppConfig.sIsShowFloat.equals(isShowSuspension)) {
                                MultiLogUtil.e("====", "onSuccess: 开启悬浮窗");
                                // The floating window appears one second later on the main thread,
                                // using the context saved by gameLogin.
                                Observable.timer(1, TimeUnit.SECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<Long>() {
                                            @Override
                                            public void accept(Long aLong) throws Exception {
                                                SuspensionWindowUtil.getInstance().init(mContext).showSuspensionView();
                                            }
                                        });
                            }
                            // Called right after the timer is scheduled, so the game gets the
                            // login result before the window shows.
                            mLoginSdkResultCallBack.onSuccess(event);
                        }

                        @Override
                        public void fail(String message) {
                            mLoginSdkResultCallBack.onFailture(0, message);
                        }
                    });
                    // Only logs when getIsUseSdkLoginPage returns 0; nothing else depends on it.
                    if (AppUtil.getIsUseSdkLoginPage(Utils.getContext()) == 0) {
                        Log.e("==============", "回调CP login onSuccess: " + event.toString());
                    }
                    // 用户行为上报：登录
                    HashMap<String, String> loginMap = new HashMap<>();
                    loginMap.put("userid", HandV3AppConfig.sUserId);
                    loginMap.put("method", "login");
                    loginMap.put("is_success", "1");
                    AppUserActionMaster.getInstance().setUserAction(12, loginMap);
                    break;
                case CALL_PAY_TYPE:
                    mPaySdkResultCallBack.onSuccess(event);
                    MultiLogUtil.e("==============", "回调CP Pay onSuccess:");

                    break;
                case CALL_REALNAME_TYPE:
                    MultiLogUtil.e("==============", "回调CP realName onSuccess:");
                    mRealNameSdkResultCallBack.onSuccess(event);
                    break;
                case CALL_BIND_PHONE_TYPE:
                    // Adds the binding type so the game can tell which binding finished.
                    event.putInt("type", sBindingType);
                    mBindSdkResultCallBack.onSuccess(event);
                    break;
                // Registration only reports user action 11; no game callback is stored for it, and
                // onFail has no register case.
                case CALL_REGISTER_TYPE:
                    // 用户行为上报：注册
                    HashMap<String, String> registerMap = new HashMap<>();
                    registerMap.put("userid", HandV3AppConfig.sUserId);
                    registerMap.put("method", "register");
                    registerMap.put("is_success", "1");
                    AppUserActionMaster.getInstance().setUserAction(11, registerMap);
                    break;
            }
        }

        @Override
        public void onFail(int params, String msg) {

            // Failure codes differ by flow: login and pay use 0, real name uses 1003, and phone
            // binding passes sBindingType as the code.
            switch (params) {
                case CALL_LOGIN_TYPE:
                    MultiLogUtil.e("==============", "回调CP login onFail: " + msg);
                    mLoginSdkResultCallBack.onFailture(0, msg);
                    break;
                case CALL_PAY_TYPE:
                    MultiLogUtil.e("==============", "回调CP Pay onFail: " + msg);
                    mPaySdkResultCallBack.onFailture(0, msg);
                    break;
                case CALL_REALNAME_TYPE:
                    mRealNameSdkResultCallBack.onFailture(1003, msg);
                    break;
                case CALL_BIND_PHONE_TYPE:
                    mBindSdkResultCallBack.onFailture(sBindingType, msg);
                    break;
            }
        }
    };

    /**
     * Builds an entry from the current name and token with login time "month-day"; Calendar.MONTH
     * starts at 0, so March 5 becomes "3-5".
     */
    private static void selectAccountLogin() {
        Calendar cal = Calendar.getInstance();
        String loginTime = (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DATE);
        MultiLogUtil.e("==============", "当前日期：" + loginTime);
        SelectPhone selectPhone = new SelectPhone();
        selectPhone.setReName(HandV3AppConfig.sUserName);
        selectPhone.setReToken(HandV3AppConfig.sToken);
        selectPhone.setLoginTime(loginTime);
        selectPhone.setLoginType(HandV3AppConfig.GAME_LOGIN_TYPE_PRESENT);
        List<SelectPhone> selectBean = SharedPrefUtils.getSelectBean(Utils.getContext(), SELECTPHONE);
        if (selectBean != null && selectBean.size() > 0) {
            boolean exists = isExists(selectBean, selectPhone);
            MultiLogUtil.e("==============", "账号是否已存在：" + exists);
            if (!exists) {
                // New accounts go to the front of the list, which keeps the newest three. An
                // account already in the list takes the new token and login time.
                selectBean.add(0, selectPhone);
                // Example: saved [A, B, C] plus new D becomes [D, A, B, C], then the last is
                // dropped, leaving [D, A, B].
                if (selectBean.size() > 3) selectBean.remove(selectBean.size() - 1);
            } else {
                // Every entry with the same name gets the new token and time; its position and
                // login type stay unchanged.
                for (SelectPhone saved : selectBean) {
                    if (selectPhone.getReName().equals(saved.getReName())) {
                        saved.setReToken(selectPhone.getReToken());
                        saved.setLoginTime(loginTime);
                    }
                }
            }
            SharedPrefUtils.putSelectBean(Utils.getContext(), selectBean, SELECTPHONE);
        } else {
            // The static list is cleared first so entries from an earlier call are not saved
            // again.
            data.clear();
            data.add(0, selectPhone);
            SharedPrefUtils.putSelectBean(Utils.getContext(), data, SELECTPHONE);
        }
    }

    /**
     * Returns true if any saved entry has the same name; it scans the whole list without stopping
     * at the first match.
     */
    private static boolean isExists(List<SelectPhone> data, SelectPhone selectPhone) {
        boolean exists = false;
        for (int i = 0; i < data.size(); i++) {
            if (selectPhone.getReName().equals(data.get(i).getReName())) {
                MultiLogUtil.e("==============", "账号已存在");
                exists = true;
            }
        }
        return exists;
    }

}
