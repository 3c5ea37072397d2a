/*
 * Fallback MultiSdkInterface that does almost nothing and never invokes any SdkResultCallBack.
 * Init only writes a log line, login only shows a toast, and the exit dialog just finishes the
 * activity. Every other method is empty.
 */
package com.meltavio.mutisdk.library.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.library.utils.LogFileUtil;

import java.util.HashMap;

public class MultiSdkInterfaceNull implements MultiSdkInterface {
    @Override
    public void gameInit(SdkResultCallBack back) {
        // Only writes a line to the log file; back is ignored, so a caller waiting for init to
        // finish gets no answer.
        LogFileUtil.getInstance().write2File("MultiSdkInterfaceNull   gameInit", 0);
    }

    @Override
    public void gameLogin(final Activity activity, int selectType, SdkResultCallBack back) {
        // The toast is posted to the UI thread through runOnUiThread, so this is safe to call from
        // any thread. With a null activity nothing happens at all, and in neither case is back
        // called.
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "当前上下文为空", Toast.LENGTH_LONG).show();
                }
            });
    }

    /**
     * Empty: no order is created and back is never called.
     */
    @Override
    public void gamePay(Activity activity, String role_id, String item_id, double price, String notify_url, String partnerid, String roleName, int roleLevel, int serverId, SdkResultCallBack back) {

    }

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
     * Declared with a raw HashMap, which still satisfies the interface's HashMap<String, String>
     * parameter.
     */
    @Override
    public void submitRoleInfo(HashMap data) {

    }

    @Override
    public void showExitDialog(Activity activity, SdkResultCallBack back) {
        // Closes the activity at once instead of showing a dialog, and back is never told. A null
        // activity is ignored.
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * The lifecycle hooks from here through onNewIntent, and the remaining feature methods, are
     * all empty.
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
    public void onHandEvent(String event, Bundle bundle) {

    }

}
