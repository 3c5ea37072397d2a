/*
 * Holds a login answer that Gson fills from JSON: the app id, token, user id and a registration
 * flag. Each field is bound to the JSON key named in its annotation and is read back through a
 * getter. No setters are offered.
 */
package com.meltavio.mutisdk.library.api.comm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultYYBLoginBody {

    @Expose
    @SerializedName("appid")
    private String appid;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("userid")
    private String userid;
    /**
     * 0 the first time this player reaches the server.
     */
    @Expose
    @SerializedName("hasRegistered")
    private int hasRegistered;

    public String getAppid() {
        return appid;
    }

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public int getHasRegistered() {
        return hasRegistered;
    }

    @Override
    public String toString() {
        // Builds a one-line text of all four fields, with any null field shown as the word null.
        return "ResultYYBLoginBody{appid=" + appid + ", token=" + token + ", userid=" + userid
                + ", hasRegistered=" + hasRegistered + "}";
    }
}
