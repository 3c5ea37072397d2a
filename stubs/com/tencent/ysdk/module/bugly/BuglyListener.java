// Stand-in for Tencent YSDK's crash-report listener: the real SDK is not served by any registry.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
