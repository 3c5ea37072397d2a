/*
 * Saves and loads saved-account lists with Gson in one private preferences file, as one JSON
 * string per key.
 */
package com.meltavio.sdk.v3.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meltavio.sdk.v3.login.select.SelectPhone;

import java.util.List;

/**
 * The saved-account list, kept as JSON under a key.
 */
public class SharedPrefUtils {
    private static final String PREFS_NAME = "hand_v3_accounts";

    public static List<SelectPhone> getSelectBean(Context context, String key) {
        String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null);
        // Returns null, not an empty list, when nothing is stored under the key, so callers must
        // check before iterating.
        return json == null ? null : new Gson().fromJson(json, new TypeToken<List<SelectPhone>>() {}.getType());
    }

    public static void putSelectBean(Context context, List<SelectPhone> list, String key) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(key, new Gson().toJson(list)).apply();
    }
}
