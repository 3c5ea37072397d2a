/*
 * Connects calls from Unity to the game SDK's SdkHandler and sends results back to Unity as
 * strings through Utility.SendToUnity. onCreate stores the activity and initializes the SDK. Only
 * after init succeeds, posted through the handler, are the back-to-login and switch-account
 * listeners registered; both of them, like a successful changeAccount, send a Logout message.
 * Login and pay results use a callbackType/code/data string, with code 1 for success and 0 for
 * failure. Methods that pass mainActivity to the SDK need onCreate to have run, because
 * getInstance alone leaves mainActivity null.
 */
package com.c4.cszzsdk;

import static com.c4.cszzsdk.BaseActivity.mLogger;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.library.utils.AppUtil;

import java.util.HashMap;

import org.json.JSONException;

public class HandSDK {
    /**
     * App id and key passed to gameInit in onCreate.
     */
    String HM_APP_ID = "YOUR_HM_APP_ID";
    String HM_APP_KEY = "YOUR_HM_APP_KEY";

    private MainActivity mainActivity;
    /**
     * The Handler is bound to the looper of the thread that constructs this object. The init
     * callback posts through it, so listener registration runs on that thread.
     */
    Handler mHandler = new Handler();
    private static HandSDK instance;

    /**
     * Creates an instance on the first call. onCreate later stores the instance it is called on,
     * so that instance replaces whatever this created.
     */
    public static HandSDK getInstance(){
        if (instance == null) {
            instance = new HandSDK();
        }
        return instance;
    }

    public void onCreate(MainActivity theActivity) {
        instance = this;
        mainActivity = theActivity;

        SdkHandler.getInstance().gameInit(mainActivity, HM_APP_ID, HM_APP_KEY, new SdkResultCallBack() {
            public void onSuccess(Bundle bundle) {
                mLogger.debugLog("gameInitSuccess:"+bundle.toString());
               // Listener registration is deferred to the handler and wrapped in a catch, so an
               // exception there is printed and does not reach the SDK's callback.
               mHandler.post(new Runnable() {
                   @Override
                   public void run() {

                       try {
                           mLogger.debugLog("setLintenner");
                           setLintenner();
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                   }
               });
            }

            // An init failure is only logged; the logout listeners are never registered in that
            // case.
            public void onFailture(int statusCode, String error) {
                // 处理失败
                mLogger.debugLog("gameInitFailture:"+error);
            }
        });
    }

    public void setLintenner() {
        mLogger.debugLog("---setBackToGameLoginListener---");
        SdkHandler.getInstance().setBackToGameLoginListener(mainActivity, new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle bundle) {
                mLogger.debugLog("??????");
                // A return to the game's login screen is reported to Unity as a Logout.
                sendLogout();
            }

            @Override
            public void onFailture(int i, String errmsg) {
                mLogger.debugLog("??????:" + errmsg);
            }
        });

        mLogger.debugLog("---setSwitchAccountListener---");
        SdkHandler.getInstance().setSwitchAccountListener(mainActivity, new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle bundle) {
                mLogger.debugLog("??????????");
                sendLogout();
            }

            @Override
            public void onFailture(int i, String errmsg) {
                mLogger.debugLog("??????????:" + errmsg);
            }
        });
    }

    /**
     * 获取游戏发布渠道
     */
    public String getGamePublishChannel() {
        // Returns the SDK's channel string unchanged after logging it.
        String publishChannel = SdkHandler.getInstance().getGamePublishChannel(mainActivity);
        mLogger.debugLog("????publishChannel:" + publishChannel);
        return publishChannel;
    }

    /**
     * 登陆游戏接口
     */
    public void login(int lType) {
        mLogger.debugLog("---??????lTp:" + lType);
        SdkHandler.getInstance().gameLogin(mainActivity, lType, new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle bundle) {
                String access_token = bundle.getString("token");
                String uid = bundle.getString("userid");

                // Example: token "abc" and userid "42" give data {"token":"abc", "userid":"42"
                // ,"appid":"…"}, wrapped in a single-quoted Login message with code 1. The token
                // and userid are inserted without escaping.
                Utility.SendToUnity(String
                        .format(
                                "{'callbackType':'%s','code':'1','data':'%s'}",
                                "Login",
                                String.format("{\"token\""
                                                + ":\"%s\", \"userid\":\"%s\" ,\"appid\":\"%s\" }",
                                        access_token, uid,
                                        AppUtil.getAppid(mainActivity))));

            }

            @Override
            public void onFailture(int errorCode, String errorMsg) {
                mLogger.debugLog("login Failture:"+errorMsg);
                // Only the failure message is passed through escaped, because it goes inside the
                // single-quoted data field.
                Utility.SendToUnity(String.format("{'callbackType':'%s','code':'0','data':'%s'}", "Login", escaped(errorMsg)));
            }
        });
    }

    /**
     * 切换账号接口
     */
    public void changeAccount() {
        SdkHandler.getInstance().changeAcount(mainActivity, new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle bundle) {
                sendLogout();
            }

            @Override
            public void onFailture(int i, String s) {
                mLogger.debugLog("changeAccount Failture:" + s);
            }
        });
    }

    /**
     * 上报角色信息
     */
    public void submitRoleInfo(String jsonInfo) {
        Log.d("Unity", "HandSDK SubmitRoleInfo??" + jsonInfo);
        try {
            // If the JSON cannot be parsed, the stack trace is printed and no role info is
            // submitted.
            HashMap<String, String> map = Utility.JsonToMap(jsonInfo);
            SdkHandler.getInstance().submitRoleInfo(map);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开在线客服
     */
    public void onlineService() {
        SdkHandler.getInstance().getOnlineService(mainActivity);
    }

    /**
     * 通知SDK显示退出框
     */
    public void showExitDialog() {
        SdkHandler.getInstance().showExitDialog(mainActivity,
                new SdkResultCallBack() {
                    @Override
                    public void onSuccess(Bundle bundle) {

                        mLogger.debugLog("???????");
                        // Finishing the activity runs only when the SDK reports the exit as
                        // confirmed; a failure is only logged.
                        mainActivity.finish();
                    }

                    public void onFailture(int i, String s) {

                        mLogger.debugLog("??????");

                    }
                }
        );
    }

    /**
     * 游戏防沉迷认证
     */
    public void auth() {
        SdkHandler.getInstance().goToUserIdCardInputDialog(mainActivity, null, new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle bundle) {
                mLogger.debugLog("?????? Success");
            }

            @Override
            public void onFailture(int errorCode, String errorMsg) {
                mLogger.debugLog("?????? Failture" + errorMsg);
            }
        });
    }

    public void pay(String jsonInfo) {
        Log.d("Unity", "HandSDK pay:" + jsonInfo);

        try {
            HashMap<String, String> map = Utility.JsonToMap(jsonInfo);

            String sku = map.get("goodsId");
            String productName = map.get("goodsName");
            // The money value must be numeric text; for example, "6.00" parses to 6.0.
            double price = Double.parseDouble(map.get("money"));
            String ext = map.get("object");

            String serverId=map.get("sid");
            String serverName=map.get("sname");

            SdkHandler.getInstance().gamePay(mainActivity,
                    sku,
                    productName,
                    price,
                    ext,
                    serverId,
                    serverName,
                    0, 0, new SdkResultCallBack() {
                        // Success sends an empty data field with code 1.
                        public void onSuccess(Bundle bundle) {
                            mLogger.debugLog("?????????????(??????????????)");
                            Utility.SendToUnity(String.format(
                                    "{'callbackType':'%s','code':'1','data':'%s'}",
                                    "Pay", ""));
                        }

                        public void onFailture(int i, String s) {
                            mLogger.debugLog("pay Failture:" + s);
                            // Failure reports code 0, with the SDK message escaped for the
                            // single-quoted data field.
                            Utility.SendToUnity(String.format("{'callbackType':'%s','code':'0','data':'%s'}","Pay",escaped(s)));
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Escapes a message for a single-quoted JSON string. */
    private static String escaped(String s) {
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again. Examples: it's becomes it\'s, a\b becomes a\\b, and a null
        // message becomes the text "null" through String.valueOf.
        return String.valueOf(s).replace("\\", "\\\\").replace("'", "\\'");
    }

    public void sendLogout() {
        // Sends code 1 with empty data. The SDK's logout and switch-account listeners and a
        // successful changeAccount all call this.
        Utility.SendToUnity(String.format("{'callbackType':'%s','code':'1','data':''}", "Logout"));
    }
}
