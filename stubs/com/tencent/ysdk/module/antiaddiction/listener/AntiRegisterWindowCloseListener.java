// Stand-in for Tencent YSDK's real-name window listener: the real SDK is not served by any registry.
package com.tencent.ysdk.module.antiaddiction.listener;

public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
