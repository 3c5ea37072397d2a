// Stand-in for GDT (Tencent ads) action reporting: the real SDK is not served by any registry.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Records and logs each call, in order, as one line: "init actionId", "uid id", "ACTION" or "ACTION {json}". */
public class GDTAction {
    private static final String TAG = "GDTAction";
    private static final List<String> records = new ArrayList<>();

    public static void init(Context context, String actionId, String secretKey) {
        record("init " + actionId);
    }

    public static void logAction(String action) {
        record(action);
    }

    public static void logAction(String action, JSONObject params) {
        record(action + " " + params);
    }

    public static void setUserUniqueId(String userId) {
        record("uid " + userId);
    }

    public static List<String> records() {
        return records;
    }

    private static void record(String line) {
        Log.i(TAG, line);
        records.add(line);
    }
}
