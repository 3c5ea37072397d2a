/*
 * Supplies the base URL and the query parameters that CommonNetworkApi's interceptor adds to every
 * request. Both read the app context from GameApplication through AppUtil.
 */
package com.meltavio.sdk.v3.init;

import android.content.Context;

import com.meltavio.sdk.library.app.GameApplication;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK server's base URL, from the config file, and the values every request carries.
 */
public class NetworkInfo {

    public String getBaseUrl() {
        return AppUtil.getBaseUrl(GameApplication.getContext());
    }

    /**
     * The interceptor calls this for each request and gets a fresh map, so the token is read again
     * every time and a changed token goes out with the next request.
     */
    public Map<String, String> getCommonParams() {
        Context context = GameApplication.getContext();
        Map<String, String> params = new HashMap<>();
        params.put("appid", AppUtil.getAppid(context));
        params.put("channelid", AppUtil.getChannelId(context));
        params.put("deviceid", AppUtil.getDeviceId(context));
        params.put("sversion", AppUtil.getSdkVersion(context));
        params.put("token", AppUtil_OuterAccess.getToken(context));
        return params;
    }
}
