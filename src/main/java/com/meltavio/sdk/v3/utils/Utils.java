/*
 * Holds the application context given to init and looks up resources by name in the app's own
 * package; every other method needs init to have run first.
 */
package com.meltavio.sdk.v3.utils;

import android.content.Context;

/**
 * The application context, and the app's resources looked up by name.
 */
public class Utils {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static int getIdentifier(String name, String type) {
        // Returns 0 when no resource matches the name and type.
        return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
    }

    public static String getString(int id) {
        return sContext.getResources().getString(id);
    }

    public static int getColor(int id) {
        return sContext.getResources().getColor(id, null);
    }

    public static int getInt(int id) {
        return sContext.getResources().getInteger(id);
    }
}
