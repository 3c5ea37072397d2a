/*
 * Reads SDK settings from one properties file in the app's assets, cached after the first good
 * read, and keeps per-install values in a private SharedPreferences file. Config getters fall back
 * to a default when the file or key is missing; the integer getters parse the value and treat a
 * missing key as 0. Stored strings read back as an empty string when unset, and writes use apply,
 * so they land in memory at once and on disk later.
 */
package com.meltavio.sdk.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.meltavio.sdk.library.app.GameApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

/**
 * The SDK's one store: values from assets/config/SDK3.properties, and values kept in
 * SharedPreferences (app id and key, token, user id, device id). AppUtil_OuterAccess reads and
 * writes the same store.
 */
public class AppUtil {
    public static final String CONFIG_FILE = "config/SDK3.properties";
    private static final String PREFS_NAME = "hand_sdk_store";
    /**
     * Stays null while the asset can't be read, so each getConfig call then tries the read again.
     */
    private static Properties sConfig;

    public static Properties readPropertites(Context context, String fileName) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(fileName)) {
            properties.load(in);
        } catch (IOException e) {
            // Null rather than an empty Properties, which getConfig treats as no file and answers
            // with the default.
            return null;
        }
        return properties;
    }

    static String getConfig(Context context, String key, String def) {
        if (sConfig == null) {
            sConfig = readPropertites(context, CONFIG_FILE);
        }
        // Example: with no file, getChannel gives an empty string and getChannelId gives the text
        // 0.
        return sConfig == null ? def : sConfig.getProperty(key, def);
    }

    static int getConfigInt(Context context, String key) {
        // A value of " 1 " trims to 1 and a missing key gives 0; an empty or non-numeric value
        // such as yes throws NumberFormatException to the caller.
        return Integer.parseInt(getConfig(context, key, "0").trim());
    }

    static SharedPreferences prefs(Context context) {
        // Uses the application context, so any Context passed in, activity or not, opens the same
        // private file.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getChannel(Context context) {
        return getConfig(context, "channel", "");
    }

    public static String getBaseUrl(Context context) {
        return getConfig(context, "baseurl", "");
    }

    public static void setAppid(Context context, String appId) {
        putString(context, "appid", appId);
    }

    public static void setAppKey(Context context, String appKey) {
        putString(context, "appkey", appKey);
    }

    public static String getAppid(Context context) {
        return getString(context, "appid");
    }

    public static void setToken(Context context, String token) {
        putString(context, "token", token);
    }

    public static String getToken(Context context) {
        return getString(context, "token");
    }

    public static void setUserid(Context context, String userId) {
        putString(context, "userid", userId);
    }

    public static void setDataTime(Context context, int dataTime) {
        prefs(context).edit().putInt("data_time", dataTime).apply();
    }

    public static void setCouponData(Context context, int couponData) {
        prefs(context).edit().putInt("coupon_data", couponData).apply();
    }

    public static String getChannelId(Context context) {
        return getConfig(context, "channelid", "0");
    }

    public static String getSdkVersion(Context context) {
        return getConfig(context, "sdkversion", "");
    }

    public static int getGameUseSdk(Context context) {
        return getConfigInt(context, "gameusesdk");
    }

    public static int getIsUseSdkLoginPage(Context context) {
        return getConfigInt(context, "loginpage");
    }

    public static int getIsDoPortrait(Context context) {
        return getConfigInt(context, "portrait");
    }

    public static int getIsDoOpenDataRecord(Context context) {
        return getConfigInt(context, "opendatarecord");
    }

    /**
     * Takes the context from GameApplication; if the config isn't cached yet and onCreate hasn't
     * run, the null context reaches readPropertites and throws there.
     */
    public static String getPhoneAuthAppId() {
        return getConfig(GameApplication.getContext(), "phoneauthappid", "");
    }

    /**
     * A random id made on first use and kept, so it survives a reinstall of the game's data only.
     */
    public static String getNewDeviceId(Context context) {
        String deviceId = getString(context, "new_device_id");
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            putString(context, "new_device_id", deviceId);
        }
        return deviceId;
    }

    /**
     * The system's ANDROID_ID, or the SDK's own id where the system gives none.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null or empty ANDROID_ID falls back to the stored random id, so the result is never
        // empty.
        return TextUtils.isEmpty(androidId) ? getNewDeviceId(context) : androidId;
    }
}
