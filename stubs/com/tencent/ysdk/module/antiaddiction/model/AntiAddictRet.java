// Stand-in for Tencent YSDK's anti-addiction instruction: the real SDK is not served by any registry.
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    public String ruleFamily = "";
    public String title = "";
    public String content = "";
    /** 1: the player must leave the game after reading it. */
    public int modal;
}
