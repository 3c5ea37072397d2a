// Stand-in for the APK patch engine's patch description: the real engine is not served by any registry here.
package com.tencent.yybsdk.apkpatch;

import java.io.File;

public class PatchInfo {
    final File patchFile;
    final File targetFile;

    public PatchInfo(File patchFile, File targetFile) {
        this.patchFile = patchFile;
        this.targetFile = targetFile;
    }
}
