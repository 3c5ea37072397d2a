/*
 * Keeps the signed-in user id in memory for this process only; it starts empty and is lost when
 * the process ends.
 */
package com.meltavio.sdk.library.utils;

/**
 * In-memory values of the current session.
 */
public class SdkCache {
    public final String USERID = "userid";
    private static final SdkCache sInstance = new SdkCache();
    private String userId = "";

    public static SdkCache getInstance() {
        return sInstance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
