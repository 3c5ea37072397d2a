package com.c4.cszzsdk;

import android.util.Log;

/**
 * Shared state of the game activity: the logger, the tips in three languages and whether Google
 * Play billing has been set up. The tip indices are: 0 overlay toast, 1 denied toast, 2 result
 * mismatch toast, 3 restart toast, 4 permission dialog.
 */
public class BaseActivity {

    public static Logger mLogger = new Logger();

    public static boolean isinitBilling = false;

    public static String[] EnglishTips = {
            "Please allow the game to display over other apps",
            "Permission denied, some features may not work",
            "The permission request was not completed, please try again",
            "The game is restarting...",
            "The game needs storage permission to read its data. Allow it?"
    };

    public static String[] TaiwanTips = {
            "請允許遊戲顯示在其他應用程式上層",
            "權限被拒絕，部分功能可能無法使用",
            "權限申請未完成，請重試",
            "遊戲即將重新啟動...",
            "遊戲需要儲存權限以讀取遊戲資料，是否允許？"
    };

    public static String[] ChinessTips = {
            "请允许游戏显示在其他应用上层",
            "权限被拒绝，部分功能可能无法使用",
            "权限申请未完成，请重试",
            "游戏即将重启...",
            "游戏需要存储权限以读取游戏数据，是否允许？"
    };

    /**
     * Logs under the tag "Unity". The forms with arguments go through String.format.
     */
    public static class Logger {
        private static final String TAG = "Unity";

        public void debugLog(String msg) {
            Log.d(TAG, msg);
        }

        public void debugLog(String format, Object... args) {
            Log.d(TAG, String.format(format, args));
        }

        public void errorLog(String msg) {
            Log.e(TAG, msg);
        }

        public void errorLog(String format, Object... args) {
            Log.e(TAG, String.format(format, args));
        }
    }
}
