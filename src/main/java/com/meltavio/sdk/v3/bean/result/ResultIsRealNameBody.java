/*
 * Holds a real-name check answer from JSON: the player's age and an int flag, both 0 when their
 * key is absent.
 */
package com.meltavio.sdk.v3.bean.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultIsRealNameBody {
    @Expose
    @SerializedName("age")
    private int age;
    @Expose
    @SerializedName("isRealName")
    private int isRealName;

    public int getAge() {
        return age;
    }

    public int getIsRealName() {
        return isRealName;
    }
}
