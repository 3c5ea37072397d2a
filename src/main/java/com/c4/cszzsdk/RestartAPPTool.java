package com.c4.cszzsdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class RestartAPPTool {

    /**
     * Sets an alarm that starts the launch activity after delayed ms, then ends the process at
     * once, as MainActivity.restartGame does.
     */
    public static void restartAPP(Context context, long delayed) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // From Android 12 on, a PendingIntent must say whether it is mutable; older versions ignore
        // the flag.
        PendingIntent restartIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + delayed, restartIntent); // delayed毫秒后重启应用
        android.os.Process.killProcess(android.os.Process.myPid());// 结束进程
    }
}
