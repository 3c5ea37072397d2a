package com.meltavio.sdk.v3.config;

/**
 * The SDK's session state: the server's init config and the logged-in account.
 */
public class HandV3AppConfig {
    /* 初始化配置 (HandInit) */
    public static int forcedUpdate = 0;
    public static String sIsShowFloat = "0";
    public static int sOpenWechat = 1;
    public static int sOneClickLoginSwitch = 1;
    public static String sQQContent = "";
    public static String sPhoneContent = "";
    public static String sServiceUrl = "";
    public static String sUserCenterUrl = "";

    /* 一键登录取号状态, 20 = 本机无法取号 */
    public static int sGetPhoneInfoStatus = 0;

    /* 当前账号 */
    public static String sToken = "";
    public static String sRefToken = "";
    public static String sUserId = "";
    public static String sUserName = "";
    public static int GAME_LOGIN_TYPE_PRESENT = 0;
    public static boolean sIsChangeAccount = false;
    public static int isRealNameAuth = 0;
}
