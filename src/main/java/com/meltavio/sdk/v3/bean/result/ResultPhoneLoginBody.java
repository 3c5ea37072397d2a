package com.meltavio.sdk.v3.bean.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A code or password login's answer: the account as for a token login, and whether it is new.
 */
public class ResultPhoneLoginBody extends ResultTokenLoginBody {
    @Expose
    @SerializedName("isNew")
    private int isNew;

    public int getIsNew() {
        return isNew;
    }
}
