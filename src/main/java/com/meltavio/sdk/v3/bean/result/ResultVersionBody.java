/*
 * Holds a version answer read from JSON: an int version code, an address and a text, with getters
 * only; absent keys leave 0 or null.
 */
package com.meltavio.sdk.v3.bean.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultVersionBody {
    @Expose
    @SerializedName("versionCode")
    private int versionCode;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("content")
    private String content;

    public int getVersionCode() {
        return versionCode;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
