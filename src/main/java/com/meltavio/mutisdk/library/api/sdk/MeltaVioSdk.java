/*
 * Channel adapter that logs each call and forwards it to the HandV3Sdk singleton. The activity
 * given at construction is kept only for gameInit, while every other call uses its own activity
 * argument. Login is refused while HandV3AppConfig.forcedUpdate is 1. Among the lifecycle hooks
 * only onDestroy is forwarded; share, forum, the ID card listener and onHandEvent do nothing.
 */
package com.meltavio.mutisdk.library.api.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.meltavio.mutisdk.library.api.MultiSdkInterface;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.v3.common.HandV3Sdk;
import com.meltavio.sdk.v3.config.HandV3AppConfig;

import java.util.HashMap;

public class MeltaVioSdk implements MultiSdkInterface {

    private static final String TAG = "MeltaVioSdk";
    /**
     * Read only by gameInit, so construct with the activity that should host initialisation.
     */
    private Activity initActivity;

    public MeltaVioSdk(Activity initActivity) {
        this.initActivity = initActivity;
    }

    @Override
    public void gameInit(SdkResultCallBack back) {
        MultiLogUtil.i(TAG, "-------gameInit---------");
        // Uses the stored activity rather than a parameter, so gameInit depends on the constructor
        // argument being valid.
        HandV3Sdk.getInstance().gameInit(initActivity, back);
    }

    @Override
    public void gameLogin(Activity activity, int selectType, SdkResultCallBack back) {
        MultiLogUtil.i(TAG, "-------gameLogin-------selectType1--"+selectType+"--"+back);
        // When forcedUpdate equals 1, a long toast is shown and the method returns without calling
        // back, so the callback never fires. Any other value goes on to HandV3Sdk. The toast is
        // made on the calling thread, unlike MultiSdkInterfaceNull, which posts to the UI thread.
        if (HandV3AppConfig.forcedUpdate == 1){
            MultiLogUtil.i(TAG, "-------强更新包中，无法登录-------");
            Toast.makeText(activity,"需要更新包，无法登录",Toast.LENGTH_LONG).show();
            return;
        }
        HandV3Sdk.getInstance().gameLogin(activity, selectType, back);
    }

    @Override
    public void changeAccount(Activity activity, SdkResultCallBack back) {
        MultiLogUtil.i(TAG, "-------changeAccount---------");
        HandV3Sdk.getInstance().changeAccount(activity, back);
    }

    @Override
    public void setBackToGameLoginListener(Activity activity, SdkResultCallBack back) {
        MultiLogUtil.i(TAG, "-------setBackToGameLoginListener---------");
        HandV3Sdk.getInstance().setBackToGameLoginListener(activity, back);
    }

    @Override
    public void setSwitchAccountListener(Activity activity, SdkResultCallBack back) {
        MultiLogUtil.i(TAG, "-------setSwitchAccountListener---------");
        HandV3Sdk.getInstance().setSwitchAccountListener(activity, back);
    }

    @Override
    public void gamePay(Activity activity, String role_id, String item_id, double price,
                        String notify_url, String partnerid, String roleName, int roleLevel,
                        int serverId, SdkResultCallBack back) {

        // Unlike most methods here this one writes no log line. All ten arguments are passed on
        // unchanged and in the same order.
        HandV3Sdk.getInstance().gamePay(activity, role_id, item_id, price,
                notify_url, partnerid, roleName, roleLevel, serverId, back);
    }

    @Override
    public void showExitDialog(Activity activity, SdkResultCallBack back) {
        MultiLogUtil.i(TAG, "-------showExitDialog---------");
        HandV3Sdk.getInstance().showExitDialog(activity, back);
    }

    @Override
    public void onStart(Activity activity) {
        // onStart through onStop and onActivityResult and onNewIntent only log, so HandV3Sdk never
        // sees these events.
        MultiLogUtil.i(TAG, "-------onStart---------");
    }

    @Override
    public void onRestart(Activity activity) {
        MultiLogUtil.i(TAG, "-------onRestart---------");
    }

    @Override
    public void onResume(Activity activity) {
        MultiLogUtil.i(TAG, "-------onResume---------");
    }

    @Override
    public void onPause(Activity activity) {
        MultiLogUtil.i(TAG, "-------onPause---------");
    }

    @Override
    public void onStop(Activity activity) {
        MultiLogUtil.i(TAG, "-------onStop---------");
    }

    @Override
    public void onDestroy(Activity activity) {
        MultiLogUtil.i(TAG, "-------onDestroy---------");
        // The only lifecycle hook forwarded to HandV3Sdk.
        HandV3Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        MultiLogUtil.i(TAG, "-------onActivityResult---------");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        MultiLogUtil.i(TAG, "-------onNewIntent---------");
    }

    @Override
    public void submitRoleInfo(HashMap data) {
        MultiLogUtil.i(TAG, "-------submitRoleInfo---------");
        // The raw HashMap goes to HandV3Sdk as given, with no check on its keys.
        HandV3Sdk.getInstance().submitRoleInfo(data);
    }

    @Override
    public void goToUserIdCardInputDialog(Activity activity, HashMap<String, String> params, SdkResultCallBack back) {
        // Forwarded without a log line.
        HandV3Sdk.getInstance().goToUserIdCardInputDialog(activity, params, back);
    }

    /**
     * Empty, like goToForum, setUserIdCardListener and onHandEvent below, so any callback passed
     * to them is never invoked.
     */
    @Override
    public void gameShare(int onShareFinishCallback, int onShareStartCallback, int shareScene, Activity activity, String title, String desc, String iconUrl, String url, String imgPath, SdkResultCallBack back) {

    }

    @Override
    public void goToForum(Activity activity, HashMap<String, String> mouthParams, SdkResultCallBack back) {

    }

    @Override
    public void setUserIdCardListener(Activity activity, SdkResultCallBack listener) {

    }

    @Override
    public void onHandEvent(String activityChannel, Bundle activityBundle) {

    }

}
