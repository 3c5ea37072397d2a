/*
 * Routes every game call through one shared instance to the channel object that gameInit picked,
 * so login, payment, account switching, role reports and the activity lifecycle hooks all reach
 * the same channel. gameInit must run first: it stores the app id and key through AppUtil, reads
 * the channel name from the SDK properties asset, then builds and initialises the channel. Calling
 * gameInit again replaces the channel.
 */
package com.meltavio.mutisdk.library.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meltavio.mutisdk.library.api.MultiSdkInterface;
import com.meltavio.mutisdk.library.api.MultiSdkInterfaceNull;
import com.meltavio.mutisdk.library.api.sdk.MeltaVioSdk;
import com.meltavio.mutisdk.library.api.sdk.NullSdk;
import com.meltavio.mutisdk.library.api.sdk.YingYongBaoSdk;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.v3.common.HandV3Sdk;

import java.util.HashMap;

/**
 * The game's one entry to the channel SDKs: gameInit creates the channel that the config names,
 * and every later call goes to it. Before init the calls go to MultiSdkInterfaceNull.
 */
public class SdkHandler {
    private static final String TAG = "SdkHandler";
    /**
     * Built eagerly when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final SdkHandler sInstance = new SdkHandler();
    /**
     * Reassigned only in gameInit; every other method forwards to whatever object this holds.
     */
    private MultiSdkInterface mSdk = new MultiSdkInterfaceNull();

    public static SdkHandler getInstance() {
        return sInstance;
    }

    public void gameInit(Activity activity, String appId, String appKey, SdkResultCallBack callBack) {
        // The id and key are saved before the channel is built, so the channel's constructor and
        // its gameInit can read them back through AppUtil or AppUtil_OuterAccess.
        AppUtil.setAppid(activity, appId);
        AppUtil.setAppKey(activity, appKey);
        // Comes from the channel key of assets/config/SDK3.properties; a missing file or key
        // yields an empty string.
        String channel = AppUtil.getChannel(activity);
        MultiLogUtil.i(TAG, "gameInit channel:" + channel);
        // Exact, case-sensitive match, so a value of meltaviosdk or an empty channel falls through
        // to the NullSdk branch.
        if ("MeltaVioSdk".equals(channel)) {
            mSdk = new MeltaVioSdk(activity);
        } else if ("YingYongBaoSdk".equals(channel)) {
            mSdk = new YingYongBaoSdk(activity);
        } else {
            mSdk = new NullSdk(activity);
        }
        // Runs after mSdk is assigned, so anything that calls back into this handler during init
        // already reaches the new channel.
        mSdk.gameInit(callBack);
    }

    /**
     * Reads the config rather than the channel object, so it answers the same before gameInit as
     * after.
     */
    public String getGamePublishChannel(Activity activity) {
        return AppUtil.getChannel(activity);
    }

    public void gameLogin(Activity activity, int selectType, SdkResultCallBack callBack) {
        mSdk.gameLogin(activity, selectType, callBack);
    }

    /**
     * Passes all ten arguments unchanged and in the same order to the channel.
     */
    public void gamePay(Activity activity, String goodsId, String goodsName, double price, String ext,
                        String serverId, String serverName, int payType, int noLogin, SdkResultCallBack callBack) {
        mSdk.gamePay(activity, goodsId, goodsName, price, ext, serverId, serverName, payType, noLogin, callBack);
    }

    /**
     * The public name is spelled changeAcount; the channel method it calls is changeAccount.
     */
    public void changeAcount(Activity activity, SdkResultCallBack callBack) {
        mSdk.changeAccount(activity, callBack);
    }

    public void setBackToGameLoginListener(Activity activity, SdkResultCallBack callBack) {
        mSdk.setBackToGameLoginListener(activity, callBack);
    }

    public void setSwitchAccountListener(Activity activity, SdkResultCallBack callBack) {
        mSdk.setSwitchAccountListener(activity, callBack);
    }

    public void submitRoleInfo(HashMap<String, String> data) {
        mSdk.submitRoleInfo(data);
    }

    /**
     * No channel interface method opens the service page: it is HandV3Sdk's, which only the
     * MeltaVioSdk and YingYongBaoSdk channels initialise; NullSdk and MultiSdkInterfaceNull answer
     * nothing.
     */
    public void getOnlineService(Activity activity) {
        // An instanceof check rather than a channel method, so a new channel that should open the
        // service page must be added to this condition.
        if (mSdk instanceof MeltaVioSdk || mSdk instanceof YingYongBaoSdk) {
            HandV3Sdk.getInstance().getServiceQQ(activity);
        }
    }

    public void showExitDialog(Activity activity, SdkResultCallBack callBack) {
        mSdk.showExitDialog(activity, callBack);
    }

    public void goToUserIdCardInputDialog(Activity activity, HashMap<String, String> params, SdkResultCallBack callBack) {
        mSdk.goToUserIdCardInputDialog(activity, params, callBack);
    }

    /**
     * Forwards a named event with its bundle; what each event means is decided by the channel.
     */
    public void onHandEvent(String event, Bundle bundle) {
        mSdk.onHandEvent(event, bundle);
    }

    /**
     * Each lifecycle hook below forwards to the current channel; called before gameInit, they
     * reach the placeholder object.
     */
    public void onStart(Activity activity) {
        mSdk.onStart(activity);
    }

    public void onRestart(Activity activity) {
        mSdk.onRestart(activity);
    }

    public void onResume(Activity activity) {
        mSdk.onResume(activity);
    }

    public void onPause(Activity activity) {
        mSdk.onPause(activity);
    }

    public void onStop(Activity activity) {
        mSdk.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        mSdk.onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        mSdk.onNewIntent(activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mSdk.onActivityResult(activity, requestCode, resultCode, data);
    }
}
