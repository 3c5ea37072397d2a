/*
 * MultiSdkInterface used when no working channel SDK is available. Init and login report failure
 * through a long toast on the stored activity and onFailture with code 0 and the same message. The
 * exit dialog just finishes the activity. Every other method is empty and never calls back.
 */
package com.meltavio.mutisdk.library.api.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.meltavio.mutisdk.library.api.MultiSdkInterface;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.library.utils.LogFileUtil;

import java.util.HashMap;

public class NullSdk implements MultiSdkInterface {

    private static final String TAG = "NullSdk";
    /**
     * Every toast uses this activity, including the one in gameLogin, which ignores its own
     * activity argument.
     */
    private Activity initActivity;

    public NullSdk(Activity initActivity) {
        this.initActivity = initActivity;
    }

    @Override
    public void gameInit(SdkResultCallBack back) {
        // The order is log file, then toast, then callback. A null back throws only after the
        // toast is already shown.
        LogFileUtil.getInstance().write2File("NullSdk-初始化失败,请退出重进", 0);
        Toast.makeText(initActivity, "NullSdk-初始化失败,请退出重进", Toast.LENGTH_LONG).show();
        back.onFailture(0, "NullSdk-初始化失败,请退出重进");
    }

    @Override
    public void gameLogin(Activity activity, int selectType, SdkResultCallBack back) {
        // Same toast and failure result as gameInit but with no log file write. back must not be
        // null.
        Toast.makeText(initActivity, "NullSdk-初始化失败,请退出重进", Toast.LENGTH_LONG).show();
        back.onFailture(0, "NullSdk-初始化失败,请退出重进");
    }

    /**
     * Empty, like the listener setters after it: no callback is stored or called.
     */
    @Override
    public void changeAccount(Activity activity, SdkResultCallBack back) {

    }

    @Override
    public void setBackToGameLoginListener(Activity activity, SdkResultCallBack back) {

    }

    @Override
    public void setSwitchAccountListener(Activity activity, SdkResultCallBack back) {

    }

    /**
     * Empty: no order is made and back never hears of the attempt.
     */
    @Override
    public void gamePay(Activity activity,String role_id, String item_id, double price,
                        String notify_url, String partnerid, String roleName, int roleLevel,
                        int serverId, SdkResultCallBack back) {
    }

    @Override
    public void showExitDialog(Activity activity, SdkResultCallBack back) {
        // Finishes the activity directly with no dialog and no callback. A null activity is
        // ignored.
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * All lifecycle hooks and the remaining methods below are empty.
     */
    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void submitRoleInfo(HashMap data) {

    }

    @Override
    public void goToUserIdCardInputDialog(Activity activity, HashMap<String, String> params, SdkResultCallBack back) {

    }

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
