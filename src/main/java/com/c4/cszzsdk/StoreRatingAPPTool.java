package com.c4.cszzsdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class StoreRatingAPPTool {

    /**
     * Opens the store page of packageName. A non-empty storeName is the package of the store app
     * to open it in; an empty one lets the system choose. If nothing can open it, nothing happens.
     */
    public static void launchAppDetail(Context context, String packageName, String storeName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!TextUtils.isEmpty(storeName)) {
            intent.setPackage(storeName);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
