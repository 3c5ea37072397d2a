/*
 * Holds the login-type constant the game passes for this login choice.
 */
package com.meltavio.mutisdk.library.game;

public class SdkGameParam {
    // 11：QQ，12：微信
    public static final int LOGIN_WX = 12;
}
