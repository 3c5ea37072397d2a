/*
 * Holds one process-wide flag that starts false and is cleared again by
 * HandV3SdkModel.clearAccount.
 */
package com.meltavio.sdk.library.control;

/**
 * 登录完成标记：未登录时支付页不下单
 */
public class LoginBeforePayUtil {
    private static boolean sIsFinishLogin = false;

    public static void setIsFinishLogin(boolean isFinishLogin) {
        sIsFinishLogin = isFinishLogin;
    }

    public static boolean isFinishLogin() {
        return sIsFinishLogin;
    }
}
