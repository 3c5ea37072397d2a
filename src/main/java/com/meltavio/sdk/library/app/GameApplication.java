/*
 * Keeps the application context in a static field when the app starts, so code without a Context
 * can reach one.
 */
package com.meltavio.sdk.library.app;

import android.app.Application;
import android.content.Context;

public class GameApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return sContext;
    }
}
