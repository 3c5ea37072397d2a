/*
 * Application subclass that runs the parent GameApplication setup and then reads
 * config/SDK3.properties. If the current process name resolves and the file has an actionid, it
 * starts GDTAction once with that id and the secret key.
 */
package com.meltavio.mutisdk.library.api;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.app.GameApplication;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.qq.gdt.action.GDTAction;

import java.util.Properties;

public class HandApplication extends GameApplication {
    public static final String TAG = "HandApplication";
    /**
     * Starts true and is cleared just before GDTAction.init, so this instance calls init at most
     * once.
     */
    private boolean isGDTinit = true;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        Log.i(TAG, "HandApplication onInitgame:");
        super.onCreate();

        Properties properties = AppUtil_OuterAccess.readPropertites(this, "config/SDK3.properties");

        String actionId = properties.getProperty("actionid", null);
        String secretKey = properties.getProperty("secretkey", null);
        MultiLogUtil.i(TAG, "onCreate:" + actionId);
        // secretKey is never checked, so a missing secretkey entry reaches GDTAction.init as null.
        if (null != getCurProcessName(this) && actionId != null && isGDTinit) {
            isGDTinit = false;
            GDTAction.init(this, actionId, secretKey);
        }

    }

    /**
     * Matches this process's pid against the running app processes and returns that entry's name,
     * or null when none matches.
     */
    private String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
}
