/*
 * Writes error-level log lines under one fixed tag.
 */
package com.meltavio.sdk.v3.utils;

import android.util.Log;

public class L {
    private static final String TAG = "HandV3";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
