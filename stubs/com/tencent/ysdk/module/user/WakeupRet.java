// Stand-in for Tencent YSDK's wake-up result: the real SDK is not served by any registry.
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;
    public String msg = "";
    public int platform;
}
