/*
 * Gives the login flow the last account name saved in AccountDbUtils, or null when none is stored.
 */
package com.meltavio.sdk.v3.login;

import com.meltavio.sdk.v3.db.AccountDbUtils;

public class HandV3LoginModel {

    /**
     * 上次登录成功的账号，没有时为 null
     */
    public String getLastLoginAccount() {
        return AccountDbUtils.getLastAccount();
    }
}
