/*
 * Checks for an app update for the activity from HandV3Sdk.getCurrentActivity by sending the
 * installed versionCode. When the server answers errCode 1 with data, a dialog shows its content,
 * and the confirm button opens the returned URL. Failures are only logged, and the later button
 * just closes the dialog.
 */
package com.meltavio.sdk.v3.upvsersion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.v3.bean.result.ResultVersionBody;
import com.meltavio.sdk.v3.common.HandV3Sdk;
import com.meltavio.sdk.v3.library.network.CommonNetworkApi;
import com.meltavio.sdk.v3.library.network.api.HandV3Api;
import com.meltavio.sdk.v3.library.network.beans.BaseResponse;
import com.meltavio.sdk.v3.library.network.observer.BaseObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * app 升级提示：服务端有更新的版本时弹框，确定后打开下载地址。
 */
public class UserApkVersion {
    private static final String TAG = "UserApkVersion";

    public static void upUserApkVersion() {
        // The activity is captured once here and is reused later, when the answer arrives, for
        // both the dialog and the download intent.
        Activity activity = HandV3Sdk.getCurrentActivity();
        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(getVersionCode(activity)));
        CommonNetworkApi.getService(HandV3Api.class).version(params)
                .compose(CommonNetworkApi.getInstance().applySchedulers(new BaseObserver<BaseResponse<ResultVersionBody>>() {
                    @Override
                    public void onSuccess(BaseResponse<ResultVersionBody> json) {
                        // Any other code, or a null body, ends with no dialog and no log.
                        if (json.errCode == 1 && json.data != null) {
                            showUpdateDialog(activity, json.data);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        MultiLogUtil.e(TAG, "版本检查失败: " + e.getMessage());
                    }
                }));
    }

    private static void showUpdateDialog(Activity activity, ResultVersionBody version) {
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本")
                .setMessage(version.getContent())
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_VIEW on the parsed URL lets the system choose an app that can
                        // open it, for example a browser for an http link.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl())));
                    }
                })
                .setNegativeButton("稍后再说", null)
                .show();
    }

    private static int getVersionCode(Activity activity) {
        try {
            // If the app's own package cannot be found, 0 is sent as the installed version.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
