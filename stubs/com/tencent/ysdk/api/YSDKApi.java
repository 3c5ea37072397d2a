// Stand-in for Tencent YSDK's entry point (login, pay, anti-addiction, reports): the real SDK is not served by any registry.
package com.tencent.ysdk.api;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sign-in answers a successful login for the platform asked, with ids made from the platform and a
 * counter, and keeps it as the login record until logout. Pay answers unpaid (the pay screen closed
 * without paying) unless a test sets paid. The listeners given are kept so a test or the example
 * can deliver the SDK's own events. Answers arrive on the main thread, as the real SDK's do.
 */
public class YSDKApi {
    private static final String TAG = "YSDKApi";

    private static int loginCount;
    private static UserLoginRet loginRecord;
    private static boolean paid;
    private static boolean antiAddictLogEnable = true;
    private static boolean gameStarted;
    private static final List<AntiAddictRet> executedRules = new ArrayList<>();
    private static final Map<String, String> roleInfo = new HashMap<>();

    private static UserListener userListener;
    private static BuglyListener buglyListener;
    private static AntiAddictListener antiAddictListener;
    private static AntiRegisterWindowCloseListener antiRegisterWindowCloseListener;
    private static PayListener payListener;

    public static void init() {
        Log.i(TAG, "init " + getVersion());
    }

    public static String getVersion() {
        return "stand-in 1.0";
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        antiRegisterWindowCloseListener = listener;
    }

    public static void setAntiAddictLogEnable(boolean enable) {
        antiAddictLogEnable = enable;
    }

    /** Fills ret from the kept login record; answers its platform (1 QQ, 2 WX) or 0 with none. */
    public static int getLoginRecord(UserLoginRet ret) {
        if (loginRecord == null) {
            return 0;
        }
        ret.flag = loginRecord.flag;
        ret.msg = loginRecord.msg;
        ret.platform = loginRecord.platform;
        ret.open_id = loginRecord.open_id;
        ret.pf = loginRecord.pf;
        ret.pf_key = loginRecord.pf_key;
        ret.setTokens(loginRecord.getAccessToken(), loginRecord.getPayToken(), loginRecord.getRefreshToken());
        return loginRecord.platform;
    }

    public static void login(ePlatform platform) {
        loginCount++;
        String name = platform.name().toLowerCase();
        final UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        ret.msg = "success";
        ret.platform = platform.val();
        ret.open_id = name + "_openid_" + loginCount;
        ret.pf = "desktop_m_" + name + "-android";
        ret.pf_key = name + "_pfkey_" + loginCount;
        if (platform == ePlatform.QQ) {
            ret.setTokens(name + "_access_" + loginCount, name + "_pay_" + loginCount, "");
        } else {
            ret.setTokens(name + "_access_" + loginCount, "", name + "_refresh_" + loginCount);
        }
        loginRecord = ret;
        Log.i(TAG, "login " + ret);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (userListener != null) {
                    userListener.OnLoginNotify(ret);
                }
            }
        });
    }

    public static void logout() {
        Log.i(TAG, "logout");
        loginRecord = null;
    }

    public static String getPf() {
        return loginRecord == null ? "" : loginRecord.pf;
    }

    public static String getPfKey() {
        return loginRecord == null ? "" : loginRecord.pf_key;
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData, String ysdkExt,
                                PayListener listener) {
        Log.i(TAG, "recharge zoneId=" + zoneId + " saveValue=" + saveValue + " isCanChange=" + isCanChange + " ext=" + ysdkExt);
        answerPay(listener);
    }

    public static void buyGoods(String zoneId, String goodsTokenUrl, byte[] resData, String ysdkExt, PayListener listener) {
        Log.i(TAG, "buyGoods zoneId=" + zoneId + " goodsTokenUrl=" + goodsTokenUrl + " ext=" + ysdkExt);
        answerPay(listener);
    }

    private static void answerPay(final PayListener listener) {
        payListener = listener;
        final PayRet ret = new PayRet();
        if (loginRecord == null) {
            ret.ret = 1;
            ret.flag = 3100; // no login: the login state has expired
        } else {
            ret.ret = 0;
            ret.payState = paid ? 0 : 1;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long timestamp) {
        if (antiAddictLogEnable) {
            Log.i(TAG, "reportAntiAddictExecute " + ret.ruleFamily + " at " + timestamp);
        }
        executedRules.add(ret);
    }

    public static void setAntiAddictGameStart() {
        Log.i(TAG, "setAntiAddictGameStart");
        gameStarted = true;
    }

    public static void setAntiAddictGameEnd() {
        Log.i(TAG, "setAntiAddictGameEnd");
        gameStarted = false;
    }

    public static void reportGameRoleInfo(String zoneId, String zoneName, String roleId, String roleName,
                                          long fight, long roleLevel, long gameCoin, HashMap<String, String> ext) {
        roleInfo.clear();
        roleInfo.put("zoneId", zoneId);
        roleInfo.put("zoneName", zoneName);
        roleInfo.put("roleId", roleId);
        roleInfo.put("roleName", roleName);
        roleInfo.put("fight", String.valueOf(fight));
        roleInfo.put("roleLevel", String.valueOf(roleLevel));
        roleInfo.put("gameCoin", String.valueOf(gameCoin));
        Log.i(TAG, "reportGameRoleInfo " + roleInfo);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    /** Test hook: from now on pay answers paid (true) or unpaid (false). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static UserListener userListener() {
        return userListener;
    }

    public static BuglyListener buglyListener() {
        return buglyListener;
    }

    public static AntiAddictListener antiAddictListener() {
        return antiAddictListener;
    }

    public static AntiRegisterWindowCloseListener antiRegisterWindowCloseListener() {
        return antiRegisterWindowCloseListener;
    }

    /** The listener of the last recharge or buyGoods. */
    public static PayListener payListener() {
        return payListener;
    }

    /** Each anti-addiction instruction the game reported as executed. */
    public static List<AntiAddictRet> executedRules() {
        return executedRules;
    }

    /** Whether play time is being counted (between setAntiAddictGameStart and setAntiAddictGameEnd). */
    public static boolean isGameStarted() {
        return gameStarted;
    }

    /** The last reported role. */
    public static Map<String, String> roleInfo() {
        return roleInfo;
    }
}
