package com.meltavio.sdk.v3.library.network.base;

import com.meltavio.sdk.v3.init.NetworkInfo;

/**
 * Keeps the NetworkInfo that every Retrofit service is built from.
 */
public class NetworkApi {
    private static NetworkInfo sNetworkInfo;

    public static void init(NetworkInfo networkInfo) {
        sNetworkInfo = networkInfo;
    }

    public static NetworkInfo getNetworkInfo() {
        if (sNetworkInfo == null) {
            sNetworkInfo = new NetworkInfo();
        }
        return sNetworkInfo;
    }
}
