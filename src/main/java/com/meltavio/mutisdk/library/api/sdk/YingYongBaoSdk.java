/*
 * Connects the YSDK library (QQ and WeChat login, payment and anti-addiction) to the game's
 * MultiSdkInterface, and backs each step with a call to the game's own server. Login either reuses
 * a saved YSDK login record or starts a QQ or WeChat login. YSDK then reports back through the
 * inner YSDKCallback, whose handlers call doLoginSuccess so the server checks the account and
 * returns a session token, which is stored via AppUtil_OuterAccess. Payment first places a signed
 * order on the server, then runs either a YSDK recharge or a direct item purchase, depending on
 * the isbuygoods setting. Fields captured during login, and the static loginTypeInt, are shared by
 * all these callbacks, so gameInit has to run first to register the listeners, and gameLogin has
 * to run before payment. Anti-addiction notices appear in blocking dialogs that can end the
 * process.
 */
package com.meltavio.mutisdk.library.api.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.meltavio.mutisdk.library.api.MultiSdkInterface;
import com.meltavio.mutisdk.library.api.comm.ChannelCommonApi;
import com.meltavio.mutisdk.library.api.comm.ResultYYBLoginBody;
import com.meltavio.mutisdk.library.api.comm.ResultYYBOrderBody;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.v3.common.HandV3Sdk;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;
import com.qq.gdt.action.GDTAction;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves the activity given to its constructor; most public methods are one step of
 * the MultiSdkInterface contract, and the network and YSDK steps report back later through the
 * SdkResultCallBack they were handed.
 */
public class YingYongBaoSdk implements MultiSdkInterface {
    /**
     * Log tag for the outer class; YSDKCallback declares its own TAG, which shadows this one
     * inside the inner class.
     */
    private static final String TAG = "HandMutilSDK";
    /**
     * Kept because YSDK callbacks and dialogs have no activity of their own; config loading,
     * preferences, toasts and every dialog built by handAlertDialog and handNorealname use it.
     */
    private Activity initActivity;


    /**
     * App id read from the config key qqid (default "none"); OnRelationNotify passes it to
     * Tencent.createInstance to request the QQ profile before repeating the server login.
     */
    private String qqid;
    private int REQUEST_READ_PHONE_STATE = 0x1;
    private String loginToken;
    /**
     * Callback from the most recent gameLogin; OnLoginNotify and OnRelationNotify report to it,
     * and OnLoginNotify drops notifications while it is still null.
     */
    private SdkResultCallBack loginCallBack;
    /**
     * The user* values are written by OnLoginNotify on a successful QQ or WeChat login and read
     * back by OnRelationNotify when it has to run the server check again.
     */
    private String userOpen_id;
    private String userPf;
    private String userPf_key;
    private String userAccessToken;
    private String userPayToken;
    private String userRefreshToken;
    private String userLoginType;
    private String userNickName;
    private String userGender;
    private String userPictureMiddle;
    /**
     * Config value yybdebug (default "0"), sent as debugmode both in the order's customStr and in
     * the login check parameters.
     */
    private String yybdebug;
    /**
     * Set from the config key actionid; while it stays null, every GDTAction report (start,
     * register, user id, purchase) is skipped.
     */
    private String actionId=null;
    /**
     * "0" selects recharge mode in gamePay, and any other value selects direct item purchase; the
     * same test also decides orderType in the order's customStr.
     */
    private String isBuyGoods="0";

    /**
     * 1 after a QQ login path and 2 after a WeChat one; gamePay and doPayResult read it to choose
     * whether the YSDK pay token or access token goes out as openKey. Because it is static, all
     * instances share it.
     */
    public static int loginTypeInt;
    /**
     * Records the selectType passed into gameLogin before any replacement by the stored last login
     * type.
     */
    public static int ysdkSelectType;
    private String unCheckPayRequestId = null;
    private String unCheckPayGoodId = null;
    private List<String> mNeedRequestPMSList = new ArrayList<>();

    /**
     * While true, the next dismissal of the login choice dialog counts as the user leaving and
     * reports failure; each button sets it to false just before dismissing.
     */
    private boolean isLoginDialogDismissCallback=true;

    /**
     * Config is loaded here so qqid, actionId, yybdebug and isBuyGoods are ready before gameInit
     * or any login or payment call.
     */
    public YingYongBaoSdk(Activity activity){
        MultiLogUtil.i(TAG,"-------YingYongBaoSdk版本-------");
        this.initActivity = activity;
        initData();
    }



    private void initData() {
        // Reads config/SDK3.properties through AppUtil_OuterAccess; the second argument of each
        // getProperty is the value used when a key is absent.
        Properties pro = AppUtil_OuterAccess.readPropertites(initActivity,"config/SDK3.properties");
        // Without a config the method shows a toast and returns, leaving the field defaults:
        // yybdebug and qqid null, actionId null and isBuyGoods "0".
        if(pro==null){
            Toast.makeText(initActivity, "配置文件有误，请重进游戏", Toast.LENGTH_LONG).show();
            return;
        }
        yybdebug = pro.getProperty("yybdebug", "0");
        qqid = pro.getProperty("qqid","none");
        actionId = pro.getProperty("actionid",null);
        isBuyGoods = pro.getProperty("isbuygoods","0");
    }

    @Override
    public void gameInit(SdkResultCallBack callBack) {
        MultiLogUtil.i(TAG,"-------gameInit---------");
        // Success is reported to the game right after the game's own SDK init and before
        // YSDKApi.init, so the caller hears success even if the YSDK setup below throws; such an
        // exception is only logged.
        HandV3Sdk.getInstance().gameInit(initActivity,callBack);
        callBack.onSuccess(new Bundle());

        YSDKApi.init();

        try {
            // Each listener is a fresh YSDKCallback, but as an inner class every instance reads
            // and writes this object's fields, so it makes no difference which instance receives a
            // notification.
            YSDKApi.setUserListener(new YSDKCallback(initActivity));
            YSDKApi.setBuglyListener(new YSDKCallback(initActivity));
            //设置防沉迷的回调
            YSDKApi.setAntiAddictListener(new YSDKCallback(initActivity));
            YSDKApi.setAntiRegisterWindowCloseListener(new YSDKCallback(initActivity));
            //不开启防沉迷日志
            YSDKApi.setAntiAddictLogEnable(false);
        }catch (Exception e){
            MultiLogUtil.i(TAG,"初始化异常："+e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Only logs; no listener is kept and the callback is not called.
     */
    @Override
    @SuppressLint("NewApi")
    public void setSwitchAccountListener(Activity activity,SdkResultCallBack callBack) {
        MultiLogUtil.i(TAG,"-------setSwitchAccountListener---------");
    }


    @Override
    public void gameLogin(Activity activity,int selectType, SdkResultCallBack callBack) {
        MultiLogUtil.i(TAG,"-------gameLogin---------"+"sdk版本："+YSDKApi.getVersion());
        ysdkSelectType = selectType;
        loginCallBack = callBack;
        UserLoginRet ret = new UserLoginRet();
        // getLoginRecord fills ret with the saved YSDK login and returns its platform; the
        // branches below treat 1 as QQ and 2 as WeChat, and either one also needs a non-empty
        // access token.
        int loginstate=YSDKApi.getLoginRecord(ret);
        MultiLogUtil.i(TAG,"selectType=="+selectType);

        MultiLogUtil.i(TAG,"------token-------------："+!TextUtils.isEmpty(ret.getAccessToken()));
        // A saved login skips the YSDK login UI and goes straight to the server check: QQ sends
        // the pay token, WeChat sends the refresh token. loginTypeInt is set first so a later
        // payment picks the matching token.
        if (!TextUtils.isEmpty(ret.getAccessToken()) && loginstate == 1) {
            loginTypeInt=1;
            doLoginSuccess("qq", ret.open_id, ret.pf, ret.pf_key, ret.getAccessToken(), null, ret.getPayToken(), loginCallBack);
        } else if (!TextUtils.isEmpty(ret.getAccessToken()) && loginstate == 2) {
            loginTypeInt=2;
            doLoginSuccess("wx", ret.open_id, ret.pf, ret.pf_key, ret.getAccessToken(), ret.getRefreshToken(), null, loginCallBack);
        } else {
            // With no usable record, the stored server token is cleared first; OnRelationNotify
            // reads an empty token as "server check not done yet" and will then run the check
            // itself.
            AppUtil_OuterAccess.setToken(activity,"");
            // 11：QQ，12：微信，其余取上次的登录方式
            if(selectType!=11&&selectType!=12){
                selectType = AppUtil_OuterAccess.getYsdkLastLoginType(activity);
            }
            AppUtil_OuterAccess.setYsdkLastLoginType(activity,selectType);
            if(selectType==11){
                if (!isQQClientAvailable(activity)) {
                    callBack.onFailture(0,"温馨提示，您的手机没有安装QQ！");
                }
                loginTypeInt=1;
                // YSDKApi.login gives no result here; the outcome arrives later in
                // YSDKCallback.OnLoginNotify, which reports through loginCallBack.
                YSDKApi.login(ePlatform.QQ);
            }else if(selectType==12){
                loginTypeInt=2;
                YSDKApi.login(ePlatform.WX);
            }else if(selectType==0){
                MultiLogUtil.i(TAG,"------selectType："+selectType);
                final Dialog dialog = new Dialog(activity,
                        AppUtil_OuterAccess.getIdByName("hand_WaitProgressDialog", "style", activity.getPackageName(), activity));
                View dialogView = LayoutInflater.from(activity).inflate(
                        AppUtil_OuterAccess.getIdByName("hand_ysdk_layout_dialog_login_select", "layout", activity.getPackageName(), activity), null);
                Button requestWX = dialogView.findViewById(
                        AppUtil_OuterAccess.getIdByName("id_ysdk_login_WX", "id", activity.getPackageName(), activity));
                Button requestQQ = dialogView.findViewById(
                        AppUtil_OuterAccess.getIdByName("id_ysdk_login_QQ", "id", activity.getPackageName(), activity));

                requestWX.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loginTypeInt=2;
                        YSDKApi.login(ePlatform.WX);
                        // The flag is cleared before dismiss so that the dismiss listener does not
                        // report 退出登录 for a real choice.
                        isLoginDialogDismissCallback=false;
                        dialog.dismiss();
                    }
                });
                requestQQ.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loginTypeInt=1;
                        YSDKApi.login(ePlatform.QQ);
                        isLoginDialogDismissCallback=false;
                        dialog.dismiss();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Any dismissal not started by one of the two buttons reports failure;
                        // setting the flag back to true afterwards prepares it for the next
                        // dialog.
                        if(isLoginDialogDismissCallback){
                            callBack.onFailture(0,"退出登录");
                        }
                        isLoginDialogDismissCallback=true;
                    }
                });
                // Neither a touch outside nor the back key closes the dialog, so the user has to
                // pick one of the two buttons.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setContentView(dialogView);

                dialog.show();

            }
        }

    }

    /**
     * Walks the installed package list and returns true on the first package named com.tencent.mm;
     * returns false when the list is null or nothing matches.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as isWeixinAvilible, looking for com.tencent.mobileqq; gameLogin calls it before
     * starting a QQ login.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds the order request, signs it, and sends it to the server; once the server accepts the
     * order, it runs ysdkRecharge or ysdkBuyGoods, and each of these reports the final payment
     * result to callBack asynchronously.
     */
    @Override
    @SuppressLint("HandlerLeak")
    public void gamePay(final Activity activity, String orderId, String itemName, final double money,
    		String extrasParams, String openId_birthday, String server_name, final int payType, final int extra, final SdkResultCallBack callBack) {
        // ret is filled later by getLoginRecord, so openId and openKey come from the current YSDK
        // login and not from the fields set during login.
        UserLoginRet ret = new UserLoginRet();
        MultiLogUtil.i(TAG,"-------gamePay---------"+money);
        // Every entry placed in params before sign is computed becomes part of the signature.
        final HashMap<String,String> params = new HashMap<>();
        params.put("appid", AppUtil_OuterAccess.getHmAppid(activity));
        params.put("money", money+"");
        params.put("token",AppUtil_OuterAccess.getToken(activity));
        params.put("sversion",AppUtil_OuterAccess.getSdkVersion(activity));
        params.put("deviceId",AppUtil_OuterAccess.getDeviceId(initActivity));
        params.put("new_deviceId",AppUtil.getNewDeviceId(initActivity));
        params.put("object", extrasParams);
        params.put("sid","1");
        params.put("channelid",AppUtil_OuterAccess.getChannelId(activity));

        JSONObject jsonObject = new JSONObject();
        try {
            // orderType follows isBuyGoods: "0" gives "0" and any other value gives "1", the same
            // test onSuccess uses to choose the payment route.
            if(isBuyGoods.equals("0")){
                jsonObject.put("orderType","0");
            }else{
                jsonObject.put("orderType","1");
            }
            jsonObject.put("loginType",loginTypeInt);
            YSDKApi.getLoginRecord(ret);
            jsonObject.put("openId",ret.open_id);
            // QQ sends the pay token and WeChat the access token as openKey; when loginTypeInt is
            // neither 1 nor 2, no openKey is added. doPayResult uses the same rule.
            if(loginTypeInt == 1)
                jsonObject.put("openKey", ret.getPayToken());
            else if(loginTypeInt == 2)
                jsonObject.put("openKey",ret.getAccessToken());
            MultiLogUtil.i(TAG,"gamePay===="+ret.toString());
            MultiLogUtil.i(TAG,"loginTypeInt::"+loginTypeInt);
            // goodsPrice is ten times the money value, put as a number; for example money 6.0
            // gives 60.0.
            jsonObject.put("goodsPrice",money*10);
            jsonObject.put("goodsNum","1");
            jsonObject.put("goodsName",itemName);
            // When orderId is null, the item name also serves as goodsId.
            if(orderId==null){
                jsonObject.put("goodsId",itemName);
            }else{
                jsonObject.put("goodsId",orderId);
            }
            jsonObject.put("goodsDes",itemName+"×1");
            // Android's JSONObject.put removes the mapping when the value is null, so no goodsUrl
            // key appears in the serialized JSON.
            jsonObject.put("goodsUrl",null);
            jsonObject.put("pf",YSDKApi.getPf());
            jsonObject.put("pfKey",YSDKApi.getPfKey());
            jsonObject.put("zoneId","1");
            jsonObject.put("debugmode",yybdebug+"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole JSON travels as one string field; if a put threw, the string holds only the
        // keys added before the exception.
        params.put("customStr",jsonObject.toString());
        if (AppUtil_OuterAccess.getIsDoOpenDataRecord(initActivity) == 1) {
            params.put("track_data", AppUtil_OuterAccess.getTrackingioJSONObject(initActivity));
        }
        // aversion is the installed versionCode of this app; if the package lookup fails, the key
        // is left out and so also drops out of the signature.
        try {
            params.put("aversion", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode+"");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        params.put("ptype",payType+"");
        MultiLogUtil.i(TAG,"params======"+params.keySet());
        // Signing: keys sorted in String order, joined as key=value&, trailing & removed, then &
        // and the app key appended before Md5. Example: {appid=7, money=6.0} gives
        // "appid=7&money=6.0", which is hashed with "&" and the app key appended.
        Iterator<Map.Entry<String, String>> entries = sortMapByKey(params).entrySet().iterator();
        StringBuffer signBuffer = new StringBuffer();
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            signBuffer.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        // The map always holds entries by now, so the buffer ends in & and removing the last
        // character is safe from an empty buffer.
        signBuffer.deleteCharAt(signBuffer.length() - 1);
        // sign is added after the string is built, so it is not part of its own input.
        params.put("sign", AppUtil_OuterAccess.Md5(signBuffer.toString() + "&" + AppUtil_OuterAccess.getHmAppKey(activity)));
        CommonNetworkApi.getService(ChannelCommonApi.class, CommonNetworkApi.getInstance().noUIPay()).payOrder(params)
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<ResultYYBOrderBody>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultYYBOrderBody> json) {
                        MultiLogUtil.i(TAG, "下单成功===: " + json.data);
                        // errCode 1 means the order was created; the server's changeId becomes the
                        // orderId that ysdkRecharge later passes to doPayResult.
                        if (json.errCode == 1) {
                            if(isBuyGoods.equals("0")){
                                ysdkRecharge(activity,json.data.getChangeId(),money,json.data,callBack);
                            }else {
                                ysdkBuyGoods(activity,json.data,callBack);
                            }
                        } else {
                            // A server rejection forwards the server's msg, while a network error
                            // gives the fixed text 下单失败.
                            callBack.onFailture(0, json.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        MultiLogUtil.i(TAG, "下单失败===: " + e.getMessage());
                        callBack.onFailture(0, "下单失败");
                    }
                }));
    }

    /**
     * Returns a new TreeMap holding the same entries in ascending String key order; a null or
     * empty map gives null.
     */
    public Map<String,String> sortMapByKey(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        Map<String, String> sortMap = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        sortMap.putAll(map);
        return sortMap;
    }

    /**
     * Recharge mode: takes the zone, union-account flag and amount from the server order, calls
     * YSDKApi.recharge, and turns each PayRet into a server notice through doPayResult plus a game
     * callback.
     */
    void ysdkRecharge(final Activity activity, final String orderId, final double money, final ResultYYBOrderBody ybOrderBody,final SdkResultCallBack callBack) {
        MultiLogUtil.i(TAG, "gamePay: 游戏币模式");
    	   String zoneId=ybOrderBody.getZoneId();
           boolean isUnionAccount=ybOrderBody.isCanChange();
           // orderMoney is the server's order money as text; every doPayResult call below sends it
           // as totalAmount.
           final String orderMoney=String.valueOf(ybOrderBody.getMoney());
           // The amount for YSDK is money times ten, cut at the decimal point: 6.0 gives "60.0"
           // and then "60", and 0.99 gives "9.9" and then "9".
           String updmoney=""+money*10;
    	   YSDKApi.recharge(zoneId, updmoney.substring(0, updmoney.indexOf(".")), isUnionAccount, null,  "ysdkExt", new PayListener() {
               @Override
               public void OnPayNotify(PayRet payRet) {
                   MultiLogUtil.i(TAG, payRet.toString());
                   // ret 0 means the payment flow itself ran and payState holds the outcome; any
                   // other ret means the flow failed and flag names the reason.
                   if (payRet.ret == 0) {
                       if (payRet.payState == 0) {
                           MultiLogUtil.i(TAG, "支付成功");
                           // Success first notifies the server with state success, the server
                           // order id and orderMoney, and then tells the game; payOrderId is sent
                           // empty.
                           doPayResult(activity,"success", orderId, "", orderMoney, callBack);
                           callBack.onSuccess(new Bundle());
                           // orderRMB is the order money times 100, rounded: 6.0 gives "600", and
                           // 0.1, which is 10.000000000000002 after multiplying, rounds to "10".
                           String orderRMB = String.valueOf(Math.round(ybOrderBody.getMoney() * 100));
                           //广点通支付上报
                           if(actionId!=null){
                               JSONObject jsonObject = new JSONObject();
                               try {
                                   MultiLogUtil.i(TAG,"广告通支付上报money:"+orderRMB);
                                   jsonObject.put("value", orderRMB);
                                   jsonObject.put("name",ybOrderBody.getMerchantName());
                                   GDTAction.logAction("PURCHASE",jsonObject);
                               } catch (JSONException e) {
                                   e.printStackTrace();
                               }
                           }

                       } else if (payRet.payState == 1) {
                           MultiLogUtil.i(TAG, "支付流程成功， 取消支付");
                           // A cancel inside the flow (payState 1) only tells the game; no server
                           // notice is sent.
                           callBack.onFailture(0,"取消支付");
                       } else if (payRet.payState == -1) {
                           MultiLogUtil.i(TAG, "支付流程成功, 支付结果未知");
                           // An unknown result is reported to the server as success, while the
                           // game receives the failure callback with 购买结果未知.
                           doPayResult(activity, "success", orderId, "", orderMoney, callBack);
                           callBack.onFailture(0,"购买结果未知");
                       } else if (payRet.payState == 2) {
                           MultiLogUtil.i(TAG, "支付流程成功, 支付失败");
                           doPayResult(activity, "failed", orderId, "", orderMoney, callBack);
                           callBack.onFailture(0,"支付失败");
                       }
                   } else { // 调用支付可能出现的错误
                       // Each error flag named in the logs (3100, 4001, 4002) and the catch-all
                       // send the server a failed notice and pass a matching message to the game.
                       if (payRet.flag == 3100) {
                           MultiLogUtil.i(TAG, "支付流程失败，登录态过期，请重新登录");
                           doPayResult(activity, "failed", orderId, "", orderMoney, callBack);
                           callBack.onFailture(0,"登录态过期，请重新登录");
                       } else if (payRet.flag == 4001) {
                           MultiLogUtil.i(TAG, "支付流程失败，用户取消支付");
                           doPayResult(activity, "failed", orderId, "", orderMoney, callBack);
                           callBack.onFailture(0,"取消支付");
                       } else if (payRet.flag == 4002) {
                           MultiLogUtil.i(TAG, "支付流程失败，支付失败，参数错误");
                           doPayResult(activity, "failed", orderId, "", orderMoney, callBack);
                           callBack.onFailture(0,"支付失败，参数错误");
                       } else {
                           MultiLogUtil.i(TAG, "支付流程失败，支付异常");
                           doPayResult(activity, "failed", orderId, "", orderMoney, callBack);
                           callBack.onFailture(0,"支付异常");
                       }
                   }
               }
           });
    
    }
    
    /**
     * Direct purchase mode: zone "1" plus the url_params from the server order go to
     * YSDKApi.buyGoods; this path sends no doPayResult notice.
     */
    void ysdkBuyGoods(final Activity activity, final ResultYYBOrderBody ybOrderBody,final SdkResultCallBack callBack) {
        MultiLogUtil.i(TAG, "gamePay: 道具直购");
        YSDKApi.buyGoods("1", ybOrderBody.getUrl_params(), null, "ysdkExt", new PayListener() {
            @Override
            public void OnPayNotify(PayRet payRet) {
                MultiLogUtil.i(TAG, payRet.toString());
                if (payRet.ret == 0) {
                    // Success only calls the game's onSuccess.
                    if (payRet.payState == 0) {
                        MultiLogUtil.i(TAG, "支付成功");
                        callBack.onSuccess(new Bundle());
                    } else if (payRet.payState == 1) {
                        MultiLogUtil.i(TAG, "支付流程成功， 取消支付");
                        // removeCacheRequestId clears the whole payRequestId preferences file;
                        // every failure branch calls it except the final catch-all for other
                        // flags.
                        removeCacheRequestId();
                        callBack.onFailture(0,"取消支付");
                    } else if (payRet.payState == -1) {
                        MultiLogUtil.i(TAG, "支付流程成功, 支付结果未知");
                        removeCacheRequestId();
                        callBack.onFailture(0,"支付结果未知");
                    } else if (payRet.payState == 2) {
                        MultiLogUtil.i(TAG, "支付流程成功, 支付失败");
                        removeCacheRequestId();
                        callBack.onFailture(0,"支付失败");
                    }
                } else { // 调用支付可能出现的错误
                    if (payRet.flag == 3100) {
                        MultiLogUtil.i(TAG, "支付流程失败，登录态过期，请重新登录");
                        removeCacheRequestId();
                        callBack.onFailture(0,"登录态过期，请重新登录");
                    } else if (payRet.flag == 4001) {
                        MultiLogUtil.i(TAG, "支付流程失败，取消支付");
                        removeCacheRequestId();
                        callBack.onFailture(0,"取消支付");
                    } else if (payRet.flag == 4002) {
                        MultiLogUtil.i(TAG, "支付流程失败，支付失败，参数错误");
                        removeCacheRequestId();
                        callBack.onFailture(0,"支付失败，参数错误");
                    } else {
                        MultiLogUtil.i(TAG, "支付流程失败，支付异常");
                        callBack.onFailture(0,"支付异常");
                    }
                }
            }
        });
    }

    /**
     * Logs out of YSDK, hands over to the game's own SDK, clears the stored server token so the
     * next login runs the server check again, and reports success without waiting.
     */
    @Override
    public void changeAccount(Activity activity, SdkResultCallBack callBack) {
        MultiLogUtil.i(TAG,"-------changeAccount---------");

        //切换账号
        YSDKApi.logout();
        HandV3Sdk.getInstance().changeAccount(activity,callBack);
        AppUtil_OuterAccess.setToken(activity,"");
        callBack.onSuccess(new Bundle());


    }

    /**
     * Only logs; the callback is not kept.
     */
    @Override
    public void setBackToGameLoginListener(Activity activity, SdkResultCallBack callBack) {
        MultiLogUtil.i(TAG, "-------setBackToGameLoginListener---------");
    }

    @Override
    public void showExitDialog(Activity activity, SdkResultCallBack callBack) {
        MultiLogUtil.i(TAG,"-------showExitDialog---------");
        // The exit dialog comes entirely from the game's own SDK.
        HandV3Sdk.getInstance().showExitDialog(activity,callBack);
    }

    @Override
    public void onStart(Activity activity) {
        MultiLogUtil.i(TAG,"-------onStart---------");
    }

    @Override
    public void onRestart(Activity activity) {
        MultiLogUtil.i(TAG,"-------onRestart---------");
    }

    @Override
    public void onResume(Activity activity) {
        MultiLogUtil.i(TAG,"-------onResume---------"+actionId);
        //广点通上报
        if(actionId!=null){
            MultiLogUtil.i(TAG,"------广点通上报START_APP---------");
            GDTAction.logAction("START_APP");
        }
    }

    @Override
    public void onPause(Activity activity) {
        MultiLogUtil.i(TAG,"-------onPause---------");
    }

    @Override
    public void onStop(Activity activity) {
        MultiLogUtil.i(TAG,"-------onStop---------");
    }

    @Override
    public void onDestroy(Activity activity) {
        MultiLogUtil.i(TAG,"-------onDestroy---------");
        // Anti-addiction timing is stopped before killProcess, because killing this process ends
        // the app and nothing after that line runs.
        YSDKApi.setAntiAddictGameEnd();//停止防沉迷时长计算
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        MultiLogUtil.i(TAG,"-------onActivityResult---------");
        // Passes activity results on to YSDK so that QQ and WeChat authorization results started
        // by it return to it.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent data) {
        MultiLogUtil.i(TAG, "-------onNewIntent---------");
    }

    @Override
    public void onHandEvent(String type, Bundle bundle) {

    }

    @Override
    public void submitRoleInfo(HashMap<String, String> hashMap) {
        MultiLogUtil.i(TAG,"-------submitRoleInfo   hashMap---------"+hashMap.toString());
        // Each role submission restarts anti-addiction play-time counting.
        YSDKApi.setAntiAddictGameStart();//防沉迷时长统计

        // Missing keys reach reportGameRoleInfo as the text "null" through String.valueOf, but
        // Long.valueOf(roleLevel) throws NumberFormatException unless rolelevel holds a decimal
        // integer; the other numeric arguments are fixed at 9999.
        String roleLevel =  hashMap.get("rolelevel");
        String yyb_roleName =hashMap.get("rolename");  //玩家角色名
        String yyb_roleId = hashMap.get("roleid");  //角色id
        String yyb_serverId = hashMap.get("zoneid");  //游戏服id

        String yyb_serverName =hashMap.get("zonename");  //游戏服名称
		//用户信息上报
        YSDKApi.reportGameRoleInfo(String.valueOf(yyb_serverId), String.valueOf(yyb_serverName), String.valueOf(yyb_roleId), String.valueOf(yyb_roleName), 9999L, Long.valueOf(roleLevel), 9999L, null);

    }


    /**
     * 授权成功，到服务器校验账号信息
     */
    @SuppressLint("HandlerLeak")
    private void doLoginSuccess(final String loginType,String open_id, String pf,
                                String pf_key, final String openkey, final String refreshToken, final String payToken, final SdkResultCallBack loginSdkResultCallBack) {

        // Server account check, reached from a saved login in gameLogin, from OnLoginNotify and
        // from OnRelationNotify. It collects the ids, tokens and stored profile, calls checkUser,
        // and on success stores the server token and returns appid, token, userid and username to
        // the given callback.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", AppUtil_OuterAccess.getHmAppid(initActivity));
        params.put("channelid", AppUtil_OuterAccess.getChannelId(initActivity));
        params.put("deviceid", AppUtil_OuterAccess.getDeviceId(initActivity));
        params.put("new_deviceId", AppUtil.getNewDeviceId(initActivity));
        params.put("type", loginType);
        params.put("debugmode", yybdebug+"");
        params.put("openid", open_id);
        params.put("pf", pf);
        params.put("pf_key", pf_key);
        // Tokens are only added when non-empty, so a QQ check carries openkey and payToken, and a
        // WeChat check carries openkey and refreshToken.
        if(!TextUtils.isEmpty(openkey))
            params.put("openkey", openkey);
        if(!TextUtils.isEmpty(refreshToken))
            params.put("refreshToken", refreshToken);
        if(!TextUtils.isEmpty(payToken))
            params.put("payToken", payToken);
        if (AppUtil_OuterAccess.getIsDoOpenDataRecord(initActivity) == 1) {
            params.put("track_data", AppUtil_OuterAccess.getTrackingioJSONObject(initActivity));
        }
        // Picture, nickname and gender come from preferences that OnRelationNotify and the QQ
        // profile request write.
        params.put("headUrl", AppUtil_OuterAccess.getYsdkUserPictureMiddle(initActivity));
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run; a space, for example, is encoded as "+".
            params.put("nickName", URLEncoder.encode(AppUtil_OuterAccess.getYsdkUserNickName(initActivity), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // sex is "1" only when the stored gender is exactly "男" and "0" otherwise; equals is
        // called on the stored value, so the getter must not return null.
        params.put("sex", AppUtil_OuterAccess.getYsdkUserGender(initActivity).equals("男")?"1":"0");

        CommonNetworkApi.getService(ChannelCommonApi.class).checkUser(params)
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<ResultYYBLoginBody>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultYYBLoginBody> json) {
                        MultiLogUtil.i(TAG, "登陆成功===: " + json.toString());
                        if (json.errCode == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putString("appid", json.data.getAppid());
                            bundle.putString("token", json.data.getToken());
                            bundle.putString("userid", json.data.getUserid());
                            bundle.putString("username", AppUtil_OuterAccess.getYsdkUserNickName(initActivity));
                            // The token is stored before the game hears success; a non-empty
                            // stored token is what stops OnRelationNotify from running the check a
                            // second time, and gameLogin and changeAccount clear it again.
                            AppUtil_OuterAccess.setToken(initActivity,json.data.getToken());
                            loginSdkResultCallBack.onSuccess(bundle);
                            int hasRegistered = json.data.getHasRegistered();

                            //广点通设置uid
                            if(actionId!=null){
                                // With an actionid set, every successful check sets the GDTAction
                                // user id, and a hasRegistered of 0 also logs a REGISTER action.
                                MultiLogUtil.i(TAG,"------广点通设置uid-----0是否注册:"+hasRegistered);
                                GDTAction.setUserUniqueId(json.data.getUserid());
                                if(hasRegistered == 0 ){
                                    GDTAction.logAction("REGISTER");
                                }

                            }

                        } else {
                            // A server rejection forwards the server's msg, while a network error
                            // gives the fixed text 登录失败.
                            loginSdkResultCallBack.onFailture(0, json.msg);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        MultiLogUtil.i(TAG, "登录失败===: " + e.getMessage());
                        loginSdkResultCallBack.onFailture(0, "登录失败");
                    }
                }));
    }

    /**
     * One class implements every YSDK listener interface used here; gameInit registers separate
     * instances as the user, crash, anti-addiction and register-window listeners, and all of them
     * work on the outer object's fields.
     */
    class YSDKCallback implements
            UserListener,
            BuglyListener,
            PayListener,
            AntiAddictListener,
            AntiRegisterWindowCloseListener
    {

        private static final String TAG = "YSDKCallback";

        /**
         * The activity argument is ignored; all context comes from the outer initActivity.
         */
        public YSDKCallback(Activity activity) {
        }

        @Override
        public void onWindowClose() {
            // Closing the anti-addiction register window opens the no-real-name dialog, whose
            // button ends the process.
            MultiLogUtil.i(TAG,"int onWindowClose");
            handNorealname("游戏温馨提示","未实名玩家不得进入游戏啊！");
        }
        @Override
        public void OnLoginNotify(UserLoginRet userLoginRet) {

            // Notifications that arrive before any gameLogin has set a callback are logged and
            // dropped.
            if (loginCallBack == null) {
                MultiLogUtil.i(TAG, "传进的登录回调为空");
                return;
            }
            MultiLogUtil.i(TAG, "====OnLoginNotify: " + userLoginRet.toString());
            // flag 0 is success. Platform 1 (QQ) and 2 (WeChat) save the login fields and run the
            // server check, while 7 (guest) is only logged and the game gets no callback.
            if (userLoginRet.flag == 0) {
                Log.i(TAG, "登陆成功");
                if (userLoginRet.platform == 1) {
                    MultiLogUtil.i(TAG, "QQ登录成功");
                    userLoginType = "qq";
                    AppUtil_OuterAccess.setYsdkUserLoginType(initActivity,"qq");
                    userOpen_id = userLoginRet.open_id;
                    userPf = userLoginRet.pf;
                    userPf_key = userLoginRet.pf_key;
                    userAccessToken = userLoginRet.getAccessToken();
                    loginToken = userLoginRet.getAccessToken();
                    userPayToken = userLoginRet.getPayToken();
                    // QQ keeps the pay token and clears the refresh token; the WeChat branch does
                    // the reverse, which decides which tokens doLoginSuccess sends.
                    userRefreshToken = null;

                    // loginTypeInt is not set in this branch; gameLogin already set it before
                    // calling YSDKApi.login.
                    doLoginSuccess(userLoginType, userOpen_id, userPf,
                            userPf_key, userAccessToken, null, userPayToken, loginCallBack);
                } else if (userLoginRet.platform == 2) {
                    MultiLogUtil.i(TAG, "WX登录成功");
                    userLoginType = "wx";
                    AppUtil_OuterAccess.setYsdkUserLoginType(initActivity,"wx");
                    userOpen_id = userLoginRet.open_id;
                    userPf = userLoginRet.pf;
                    userPf_key = userLoginRet.pf_key;
                    userAccessToken = userLoginRet.getAccessToken();
                    loginToken = userLoginRet.getAccessToken();
                    userPayToken = null;
                    userRefreshToken = userLoginRet.getRefreshToken();
                    doLoginSuccess(userLoginType, userOpen_id, userPf,
                            userPf_key, userAccessToken, userRefreshToken, userPayToken, loginCallBack);

                }else if (userLoginRet.platform == 7) {
                    MultiLogUtil.i(TAG, "Guest登录成功");
                }
            } else if (userLoginRet.flag == 1001) {
                // Each failure flag sends the same text to loginCallBack and to the login trace
                // through channelLoginFail.
                MultiLogUtil.i(TAG, "取消授权，请重试");
                loginCallBack.onFailture(0, "取消授权，请重试");
                channelLoginFail(initActivity, "取消授权，请重试");
            } else if (userLoginRet.flag == 1002) {
                MultiLogUtil.i(TAG, "QQ登录失败，请重试");
                loginCallBack.onFailture(0, "QQ登录失败，请重试");
                channelLoginFail(initActivity, "QQ登录失败，请重试");
            } else if (userLoginRet.flag == 1003) {
                MultiLogUtil.i(TAG, "QQ登录网络异常，请重试");
                loginCallBack.onFailture(0, "QQ登录网络异常，请重试");
                channelLoginFail(initActivity, "QQ登录网络异常，请重试");
            } else if (userLoginRet.flag == 1004) {
                MultiLogUtil.i(TAG, "手机未安装手Q，请安装后重试");
                loginCallBack.onFailture(0, "手机未安装手Q，请安装后重试");
                channelLoginFail(initActivity, "手机未安装手Q，请安装后重试");
            } else if (userLoginRet.flag == 1005) {
                MultiLogUtil.i(TAG, "手机手Q版本太低，请升级后重试");
                loginCallBack.onFailture(0, "手机手Q版本太低，请升级后重试");
                channelLoginFail(initActivity, "手机手Q版本太低，请升级后重试");
            } else if (userLoginRet.flag == 2000) {
                MultiLogUtil.i(TAG, "手机未安装微信，请安装后重试");
                loginCallBack.onFailture(0, "手机未安装微信，请安装后重试");
                channelLoginFail(initActivity, "手机未安装微信，请安装后重试");
            } else if (userLoginRet.flag == 2001) {
                MultiLogUtil.i(TAG, "手机微信版本太低，请升级后重试");
                loginCallBack.onFailture(0, "手机微信版本太低，请升级后重试");
                channelLoginFail(initActivity, "手机微信版本太低，请升级后重试");
            } else if (userLoginRet.flag == 2002) {
                MultiLogUtil.i(TAG, "取消授权，请重试");
                loginCallBack.onFailture(0, "取消授权，请重试");
                channelLoginFail(initActivity, "取消授权，请重试");
            } else if (userLoginRet.flag == 2003) {
                MultiLogUtil.i(TAG, "拒绝了授权，请重试");
                loginCallBack.onFailture(0, "拒绝了授权，请重试");
                channelLoginFail(initActivity, "拒绝了授权，请重试");
            } else if (userLoginRet.flag == 2004) {
                MultiLogUtil.i(TAG, "微信登录失败，请重试");
                loginCallBack.onFailture(0, "微信登录失败，请重试");
                channelLoginFail(initActivity, "微信登录失败，请重试");
            } else if (userLoginRet.flag == 3100) {
                MultiLogUtil.i(TAG, "您尚未登录或者之前的登录已过期，请重试");
                loginCallBack.onFailture(0, "您尚未登录或者之前的登录已过期，请重试");
                channelLoginFail(initActivity, "您尚未登录或者之前的登录已过期，请重试");
            } else if (userLoginRet.flag == 3101) {
                MultiLogUtil.i(TAG, "您的账号没有进行实名认证，请实名认证后重试");
                loginCallBack.onFailture(0, "您的账号没有进行实名认证，请实名认证后重试");
                channelLoginFail(initActivity, "您的账号没有进行实名认证，请实名认证后重试");
            } else if (userLoginRet.flag == 3102) {
                // 3102 means auto-login is in progress; only the login trace hears about it, and
                // loginCallBack is left untouched.
                MultiLogUtil.i(TAG, "YSDK自动登录中");
                channelLoginFail(initActivity, "YSDK自动登录中");
            } else if (userLoginRet.flag == 3103) {
                MultiLogUtil.i(TAG, "用户需要实名认证");
                loginCallBack.onFailture(0, "用户需要实名认证");
                channelLoginFail(initActivity, "用户需要实名认证");
            } else {
                // Any flag not listed above gives the generic text 请重试, and the flag is logged.
                MultiLogUtil.i(TAG, "请重试:" + userLoginRet.flag);
                loginCallBack.onFailture(0, "请重试");
                channelLoginFail(initActivity, "请重试");
            }
        }

        /*
         * 处理唤醒回调，异账号或登录态失效时登出
         */

        @Override
        public void OnWakeupNotify(WakeupRet wakeupRet) {
            // 3302 is ignored, while 3303, 3301 and any other flag log out of YSDK and show a
            // toast; none of these branches calls the game's callback or clears the stored server
            // token.
            MultiLogUtil.d(TAG, "called");
            MultiLogUtil.d(TAG, "flag:" + wakeupRet.flag);
            MultiLogUtil.d(TAG, "msg:" + wakeupRet.msg);
            MultiLogUtil.d(TAG, "platform:" + wakeupRet.platform);
            if (3302 == wakeupRet.flag) {
                // 不处理
            } else if (3303 == wakeupRet.flag) { //异账号
                YSDKApi.logout();
                MultiLogUtil.d(TAG, "diff account");
                Toast.makeText(initActivity, "异账号，请重新登录", Toast.LENGTH_LONG).show();
            } else if (3301 == wakeupRet.flag) { //需要登录
                MultiLogUtil.d(TAG, "need login");
                YSDKApi.logout();
                Toast.makeText(initActivity, "登录态失效，请重新登录", Toast.LENGTH_LONG).show();
            } else {
                MultiLogUtil.d(TAG, "logout");
                YSDKApi.logout();
                Toast.makeText(initActivity, "登录出现问题，请重新登录", Toast.LENGTH_LONG).show();
            }
        }


        /*
         * 保存用户信息，没有服务器token时再到服务器登录
         */
        @Override
        public void OnRelationNotify(UserRelationRet userRelationRet) {
            // Saves the first relation person's profile, then runs the server check itself if no
            // server token is stored yet; ret only collects text for the debug log.
            String ret =
                    "flag:" + userRelationRet.flag + "\n"
                            + "msg:" + userRelationRet.msg + "\n"
                            + "platform:" + userRelationRet.platform + "\n";
            // With a null or empty persons list, the stored profile is left as it was.
            if (userRelationRet.persons != null && userRelationRet.persons.size() > 0) {
                PersonInfo person = userRelationRet.persons.firstElement();
                String dat =
                        "nick_name: " + person.nickName + "\n"
                                + "open_id: " + person.openId + "\n"
                                + "userId: " + person.userId + "\n"
                                + "gender: " + person.gender + "\n"
                                + "picture_small: " + person.pictureSmall + "\n"
                                + "picture_middle: " + person.pictureMiddle + "\n"
                                + "picture_large: " + person.pictureLarge + "\n"
                                + "provice: " + person.province + "\n"
                                + "city: " + person.city + "\n"
                                + "country: " + person.country + "\n";
                ret += "UserInfoResponse json: \n" + dat;
                userNickName = person.nickName;
                userGender = person.gender;
                userPictureMiddle = person.pictureMiddle;
                AppUtil_OuterAccess.setYsdkUserNickName(initActivity,userNickName);
                AppUtil_OuterAccess.setYsdkUserGender(initActivity,userGender);
                AppUtil_OuterAccess.setYsdkUserPictureMiddle(initActivity,userPictureMiddle);
            } else {
                ret += "relationRet.persons is bad";
            }
            MultiLogUtil.d(TAG, "OnRelationNotify" + ret);
            MultiLogUtil.i(TAG,TextUtils.isEmpty(AppUtil_OuterAccess.getToken(initActivity)) + "=======" + "qq".equals(userLoginType));
            // An empty token with a QQ login first fetches the QQ profile and then checks with the
            // server; with WeChat it checks directly; once a token is stored, nothing more
            // happens.
            if(TextUtils.isEmpty(AppUtil_OuterAccess.getToken(initActivity)) && "qq".equals(userLoginType)){
                loginTypeInt=1;
                // The Tencent instance is created from qqid, and UserInfo uses its QQ token to
                // request the profile.
                Tencent mTencent = Tencent.createInstance(qqid,initActivity);
                UserInfo userInfo = new UserInfo(initActivity, mTencent.getQQToken());
                userInfo.getUserInfo(new IUiListener() {
                    @Override
                    public void onError(UiError uiError) {
                        // Errors and cancels in the profile request are only logged, so no server
                        // check happens in those cases.
                        MultiLogUtil.i("qq", uiError.toString());
                    }
                    @Override
                    public void onComplete(Object o) {
                        try {
                            // The QQ profile's nickname, gender and figureurl_qq_2 overwrite the
                            // profile stored from relation data; a missing key throws
                            // JSONException, which skips the remaining writes, but finally still
                            // runs the server check.
                            JSONObject jsonObject = new JSONObject(o.toString());
                            String nickName = jsonObject.getString("nickname");
                            String gender = jsonObject.getString("gender");
                            String imgUrl = jsonObject.getString("figureurl_qq_2");
                            AppUtil_OuterAccess.setYsdkUserNickName(initActivity, nickName);
                            AppUtil_OuterAccess.setYsdkUserGender(initActivity, gender);
                            AppUtil_OuterAccess.setYsdkUserPictureMiddle(initActivity, imgUrl);
                            MultiLogUtil.i("qq", "nickname-" + nickName + "--gender-" + gender + "--imgUrl-" + imgUrl);
                        } catch (JSONException e) {
                        }finally {
                            MultiLogUtil.i(TAG,"qq回调里面调用登录");
                            doLoginSuccess(userLoginType, userOpen_id, userPf,
                                    userPf_key, userAccessToken, null, userPayToken, loginCallBack);
                        }
                    }

                    @Override
                    public void onCancel() {
                        MultiLogUtil.i("qq", "取消授权");
                    }

                    @Override
                    public void onWarning(int i) {

                    }
                });
            }else if(TextUtils.isEmpty(AppUtil_OuterAccess.getToken(initActivity)) && "wx".equals(userLoginType)){
                // WeChat needs no profile request; the check goes out with the refresh token and
                // without a pay token.
                loginTypeInt=2;
                doLoginSuccess(userLoginType, userOpen_id, userPf,
                        userPf_key, userAccessToken, userRefreshToken, null, loginCallBack);
            }



        }

        /**
         * Extra crash text for the crash reporter: a fixed sentence plus the current time as
         * yyyy-MM-dd HH:mm:ss in the device's default time zone.
         */
        @Override
        public String OnCrashExtMessageNotify() {
            // 此处游戏补充crash时上报的额外信息
            String extraMsg = "";

            MultiLogUtil.d(TAG, "OnCrashExtMessageNotify called");
            // The same notification also passes a fixed message to the login trace.
            channelLoginFail(initActivity, "OnCrashExtMessageNotify called");
            Date nowTime = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            extraMsg += "new Upload extra crashing message for bugly on " + sdf.format(nowTime);
            return extraMsg;
        }

        @Override
        public byte[] OnCrashExtDataNotify() {
            // No extra binary data is attached to crash reports.
            return null;
        }

        /**
         * Payment results from this listener are only logged; gamePay handles them through its own
         * PayListener instances.
         */
        @Override
        public void OnPayNotify(PayRet payRet) {
            MultiLogUtil.d(TAG, payRet.toString());
        }

        @Override
        public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {
            MultiLogUtil.i(TAG,"ysdk onTimeLimitNotify游戏时长==========="+antiAddictRet.ruleFamily);
            // A dialog appears only when ret is 0 and ruleFamily is one of the six listed names;
            // any other family shows nothing.
            if(antiAddictRet.ret==0){
                switch (antiAddictRet.ruleFamily){
                    case "xg_work_tip":
                        handAlertDialog(antiAddictRet,antiAddictRet.title,antiAddictRet.content);
                        break;
                    case "xg_work_noplay":
                        handAlertDialog(antiAddictRet,antiAddictRet.title,antiAddictRet.content);
                        break;
                    case "xg_holiday_tip":
                        handAlertDialog(antiAddictRet,antiAddictRet.title,antiAddictRet.content);
                        break;
                    case "xg_holiday_noplay":
                        handAlertDialog(antiAddictRet,antiAddictRet.title,antiAddictRet.content);
                        break;
                    case "xg_alltime_noplaytime":
                        handAlertDialog(antiAddictRet,antiAddictRet.title,antiAddictRet.content);
                        break;
                    case "xg_guset":
                        handAlertDialog(antiAddictRet,antiAddictRet.title,antiAddictRet.content);
                        break;
                }
            }
        }

        @Override
        public void onLoginLimitNotify(AntiAddictRet antiAddictRet) {
            MultiLogUtil.i(TAG,"ysdk onLoginLimitNotify登陆时长==========="+antiAddictRet.ruleFamily);
            // Same rule as onTimeLimitNotify, applied to login-time limits.
            if(antiAddictRet.ret==0){
                switch (antiAddictRet.ruleFamily){
                    case "xg_work_tip":
                        handAlertDialog(antiAddictRet,antiAddictRet.title,antiAddictRet.content);
                        break;
                    case "xg_work_noplay":
                        handAlertDialog(antiAddictRet,antiAddictRet.title,antiAddictRet.content);
                        break;
                    case "xg_holiday_tip":
                        handAlertDialog(antiAddictRet,antiAddictRet.title,antiAddictRet.content);
                        break;
                    case "xg_holiday_noplay":
                        handAlertDialog(antiAddictRet,antiAddictRet.title,antiAddictRet.content);
                        break;
                    case "xg_alltime_noplaytime":
                        handAlertDialog(antiAddictRet,antiAddictRet.title,antiAddictRet.content);
                        break;
                    case "xg_guset":
                        handAlertDialog(antiAddictRet,antiAddictRet.title,antiAddictRet.content);
                        break;
                }
            }
        }
    }

    /**
     * Shows an anti-addiction notice in a host-app dialog; if the notice's modal is 1, the button
     * finishes the activity and exits the process, otherwise it just closes the dialog.
     */
    void handAlertDialog(AntiAddictRet antiAddictRet,String title,String content) {
        final Dialog exitDialog = new Dialog(initActivity,
                AppUtil_OuterAccess.getIdByName("hand_WaitProgressDialog", "style", initActivity.getPackageName(), initActivity));
        View dialogView = LayoutInflater.from(initActivity).inflate(
                AppUtil_OuterAccess.getIdByName("hand_ysdk_layout_hint", "layout", initActivity.getPackageName(), initActivity), null);

        Button btnGotIt = dialogView.findViewById(
                AppUtil_OuterAccess.getIdByName("id_layout_hintgot_true", "id", initActivity.getPackageName(), initActivity));


        TextView tvText = dialogView.findViewById(
                AppUtil_OuterAccess.getIdByName("hintText", "id", initActivity.getPackageName(), initActivity));
        TextView tvTitle = dialogView.findViewById(
                AppUtil_OuterAccess.getIdByName("hintTitle", "id", initActivity.getPackageName(), initActivity));

        btnGotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(antiAddictRet.modal==1){

                    initActivity.finish();
                    System.exit(0);
                }
                exitDialog.dismiss();
            }
        });


        exitDialog.setCancelable(false);
        // The search key is consumed; other keys go back to the system, but because the dialog is
        // not cancelable, back still does not close it.
        exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true; // 不处理
                } else {
                    return false; // 由系统来处理
                }
            }
        });
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setContentView(dialogView);
        exitDialog.show();

        // The texts are set after show; the views are already in the shown dialog, so they update
        // in place.
        tvTitle.setText(title);
        tvText.setText(content);
        // The notice is reported to YSDK as carried out, with the current time in milliseconds, as
        // soon as it is shown.
        YSDKApi.reportAntiAddictExecute(antiAddictRet,System.currentTimeMillis());
    }

    /**
     * Same layout as handAlertDialog without the modal check: its button always finishes the
     * activity and exits the process.
     */
    void handNorealname(String title,String content) {

        final Dialog exitDialog = new Dialog(initActivity,
                AppUtil_OuterAccess.getIdByName("hand_WaitProgressDialog", "style", initActivity.getPackageName(), initActivity));
        View dialogView = LayoutInflater.from(initActivity).inflate(
                AppUtil_OuterAccess.getIdByName("hand_ysdk_layout_hint", "layout", initActivity.getPackageName(), initActivity), null);

        Button btnGotIt = dialogView.findViewById(
                AppUtil_OuterAccess.getIdByName("id_layout_hintgot_true", "id", initActivity.getPackageName(), initActivity));


        TextView tvText = dialogView.findViewById(
                AppUtil_OuterAccess.getIdByName("hintText", "id", initActivity.getPackageName(), initActivity));
        TextView tvTitle = dialogView.findViewById(
                AppUtil_OuterAccess.getIdByName("hintTitle", "id", initActivity.getPackageName(), initActivity));


        btnGotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    initActivity.finish();
                    System.exit(0);

                exitDialog.dismiss();
            }
        });



        exitDialog.setCancelable(false);
        exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true; // 不处理
                } else {
                    return false; // 由系统来处理
                }
            }
        });
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setContentView(dialogView);
        exitDialog.show();

        tvTitle.setText(title);
        tvText.setText(content);

    }

    /**
     * Shows no dialog; it replies at once with success and status -2.
     */
    @Override
    public void goToUserIdCardInputDialog(Activity activity,HashMap<String,String> map,SdkResultCallBack callBack) {
        MultiLogUtil.i(TAG,"=== 未咨询 -2 ========");
        Bundle bundle = new Bundle();
        bundle.putInt("status",-2);
        callBack.onSuccess(bundle);
    }

    /**
     * No-op; the callback is not called.
     */
    @Override
    public void goToForum(Activity initActivity, HashMap<String, String> hashMap, SdkResultCallBack callBack) {

    }



    /**
     * No-op; no listener is kept.
     */
    @Override
    public void setUserIdCardListener(Activity initActivity, SdkResultCallBack callBack) {

    }

    /**
     * No-op; sharing is not supported here and the callback is not called.
     */
    @Override
    public void gameShare(final int shareKind,final int shareWay,final int shareType, final Activity activity, String title, String content, String androidShareUrl, String iosShareUrl, final String imageUrlOrLocalPath, final SdkResultCallBack callBack) {

    }

    //每小时上报一次游戏时长
    void setAntiAddictGameEnd() {
        // The first run happens at once (delay 0) and then repeats every 1*60*60*1000 = 3,600,000
        // ms; every call creates a new Timer with its own thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                MultiLogUtil.i(TAG,"-------setAntiAddictGameEnd 上报游戏时长---------");
                YSDKApi.setAntiAddictGameEnd();
            }
        },0,1*60*60*1000);
    }


    /**
     * 将支付结果通知服务器
     */
    @SuppressLint("HandlerLeak")
    public void doPayResult(final Activity activity,final String state, final String orderId, final String payOrderId, final String totalAmount, final SdkResultCallBack callBack) {

        // Tells the server the payment state for orderId through noticeOrder; the outcome is only
        // logged, and results reach the game through ysdkRecharge's own callbacks.
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", AppUtil_OuterAccess.getHmAppid(activity));
        params.put("channelid", AppUtil_OuterAccess.getChannelId(activity));
        params.put("deviceid", AppUtil_OuterAccess.getDeviceId(activity));
        params.put("state", state);//是否成功
        params.put("orderId", orderId);
        // payOrderId is sent empty in every call ysdkRecharge makes.
        params.put("payOrderId", payOrderId);
        params.put("totalAmount", totalAmount);
        // openId and openKey come from the current YSDK login record with the same QQ/WeChat token
        // rule as gamePay; when loginTypeInt is neither 1 nor 2, neither openKey nor loginType is
        // sent.
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        params.put("openId", ret.open_id);
        //openKey；
        if(loginTypeInt == 1){
            params.put("openKey",ret.getPayToken());
            params.put("loginType","1");//登录QQ的数据
        }
        else if(loginTypeInt == 2){
            params.put("openKey",ret.getAccessToken());
            params.put("loginType","2");
        }

        params.put("pf",YSDKApi.getPf());
        params.put("pfKey",YSDKApi.getPfKey());
        // gameType is fixed at "0".
        params.put("gameType", "0");
        MultiLogUtil.i(TAG,"ysdk doPayResult========params===" + params.keySet());
        CommonNetworkApi.getService(ChannelCommonApi.class, CommonNetworkApi.getInstance().noUIPay()).noticeOrder(params)
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<String>>() {
                    @Override
                    public void onSuccess(BaseResponse<String> json) {
                        MultiLogUtil.i(TAG, "发货成功===: " + json.data);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        MultiLogUtil.i(TAG, "发货成功===: " + e.getMessage());
                    }
                }));
    }

    private void channelLoginFail(Activity activity, String message) {
        // Passes a login failure (or the crash message) to the login trace's onAfter hook.
        AppUtil_OuterAccess.getHmLoginTrace().onAfter(activity, message);
    }




    /**
     * 将订单存到本地
     * @param requestId
     * @param goodId
     */
    private void addRequestIdToCache(String requestId, String goodId){
        // Keeps one order in the private preferences file payRequestId; each save overwrites the
        // previous requestId and goodId.
        MultiLogUtil.i(TAG,"保存订单到本地："+requestId+" goodId"+goodId);
        SharedPreferences spfile = initActivity.getSharedPreferences("payRequestId",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfile.edit();
        editor.putString("requestId",requestId);
        editor.putString("goodId",goodId);
        // commit writes synchronously and returns whether it succeeded; the result is not checked
        // here.
        editor.commit();
    }
    /**
     * 删除本地缓存的订单
     */
    private void removeCacheRequestId(){
        // clear removes every key in the payRequestId file, so both requestId and goodId are gone
        // after the synchronous commit.
        SharedPreferences spfile = initActivity.getSharedPreferences("payRequestId",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spfile.edit();
        editor.clear();
        editor.commit();

    }
}
