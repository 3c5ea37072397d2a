/*
 * Extends AppUtil to reach its package-level store helpers, adding getters and setters for the app
 * key, a last login type and profile fields named with a Ysdk prefix, all in the same preferences
 * file. It also builds a JSON of device and channel ids, hashes text to lowercase hex MD5, and
 * hands out one shared LoginTrace that appends lines to the SDK log file.
 */
package com.meltavio.sdk.library.utils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The channels' access to AppUtil's store; what is set through one class is read through the
 * other.
 */
public class AppUtil_OuterAccess extends AppUtil {
    /**
     * One instance for the process, shared by every getHmLoginTrace caller.
     */
    private static final LoginTrace sLoginTrace = new LoginTrace();

    public static String getHmAppid(Context context) {
        return getAppid(context);
    }

    public static String getHmAppKey(Context context) {
        // Reads the key that AppUtil.setAppKey writes; empty until then.
        return getString(context, "appkey");
    }

    public static int getIdByName(String name, String type, String packageName, Context context) {
        // Returns 0 when no resource of that name and type exists in the package.
        return context.getResources().getIdentifier(name, type, packageName);
    }

    public static int getYsdkLastLoginType(Context context) {
        // Gives 0 until a type has been saved.
        return prefs(context).getInt("ysdk_last_login_type", 0);
    }

    public static void setYsdkLastLoginType(Context context, int type) {
        prefs(context).edit().putInt("ysdk_last_login_type", type).apply();
    }

    public static void setYsdkUserLoginType(Context context, String type) {
        putString(context, "ysdk_login_type", type);
    }

    public static String getYsdkUserNickName(Context context) {
        return getString(context, "ysdk_nick_name");
    }

    public static void setYsdkUserNickName(Context context, String nickName) {
        putString(context, "ysdk_nick_name", nickName);
    }

    public static String getYsdkUserGender(Context context) {
        return getString(context, "ysdk_gender");
    }

    public static void setYsdkUserGender(Context context, String gender) {
        putString(context, "ysdk_gender", gender);
    }

    public static String getYsdkUserPictureMiddle(Context context) {
        return getString(context, "ysdk_picture_middle");
    }

    public static void setYsdkUserPictureMiddle(Context context, String picture) {
        putString(context, "ysdk_picture_middle", picture);
    }

    /**
     * The ids the open-data record needs, as one JSON object.
     */
    public static String getTrackingioJSONObject(Context context) {
        JSONObject json = new JSONObject();
        try {
            // getDeviceId may itself create and store the random id, so both keys can hold the
            // same value when ANDROID_ID is empty.
            json.put("deviceid", getDeviceId(context));
            json.put("new_deviceId", getNewDeviceId(context));
            json.put("channelid", getChannelId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static String Md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns each byte into 0 to 255, so a byte of -1 prints as ff;
                // two digits per byte give a 32-character string.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a required algorithm on Java platforms, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
    }

    public static LoginTrace getHmLoginTrace() {
        return sLoginTrace;
    }

    /**
     * Keeps a trace of each channel login that did not end in a game login, in the SDK's log file.
     */
    public static class LoginTrace {
        public void onAfter(Context context, String message) {
            // Writes through the LogFileUtil singleton at level 1, whatever context is passed.
            LogFileUtil.getInstance().write2File("login trace: " + message, 1);
        }
    }
}
