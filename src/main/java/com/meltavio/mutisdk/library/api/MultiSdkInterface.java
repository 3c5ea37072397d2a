package com.meltavio.mutisdk.library.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;

import java.util.HashMap;

/**
 * Contract each channel SDK implements. The game forwards login, pay, account, role and share
 * actions through it, along with the Activity lifecycle. MeltaVioSdk delegates to HandV3Sdk, while
 * NullSdk and MultiSdkInterfaceNull answer most calls by doing nothing.
 */
public interface MultiSdkInterface {
    void gameInit(SdkResultCallBack back);

    void gameLogin(Activity activity, int selectType, SdkResultCallBack back);

    /**
     * MeltaVioSdk passes every argument to HandV3Sdk unchanged and in this order, so the order
     * here must match.
     */
    void gamePay(Activity activity, String role_id, String item_id, double price,
                 String notify_url, String partnerid, String roleName,
                 int roleLevel, int serverId,
                 SdkResultCallBack back);

    void changeAccount(Activity activity, SdkResultCallBack back);

    void setBackToGameLoginListener(Activity activity, SdkResultCallBack back);

    void setSwitchAccountListener(Activity activity, SdkResultCallBack back);

    void submitRoleInfo(HashMap<String, String> data);

    void showExitDialog(Activity activity, SdkResultCallBack back);

    /**
     * These hooks mirror the Activity callbacks of the same names. Implementations may leave them
     * empty.
     */
    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    void goToUserIdCardInputDialog(Activity activity, HashMap<String, String> params, SdkResultCallBack back);

    void gameShare(int onShareFinishCallback, int onShareStartCallback, int shareScene, Activity activity, String title, String desc, String iconUrl, String url, String imgPath, SdkResultCallBack back);

    void goToForum(Activity activity, HashMap<String, String> mouthParams, SdkResultCallBack back);

    void setUserIdCardListener(Activity activity, SdkResultCallBack listener);

    void onHandEvent(String event, Bundle bundle);
}
