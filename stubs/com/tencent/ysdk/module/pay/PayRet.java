// Stand-in for Tencent YSDK's pay result: the real SDK is not served by any registry.
package com.tencent.ysdk.module.pay;

public class PayRet {
    /** 0: the pay flow ran; otherwise flag says why it did not. */
    public int ret;
    /** -1 unknown, 0 paid, 1 cancelled, 2 failed. */
    public int payState = -1;
    public int flag;

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", payState=" + payState + ", flag=" + flag + "}";
    }
}
