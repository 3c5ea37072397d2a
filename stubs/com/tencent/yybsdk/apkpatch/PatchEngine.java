// Stand-in for the APK patch engine: the real engine is not served by any registry here.
package com.tencent.yybsdk.apkpatch;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

/**
 * Applies a patch by appending the patch file's bytes to the target file. A missing patch or
 * target file throws.
 */
public class PatchEngine {

    private void applyPatch(PatchInfo patchInfo) throws IOException {
        byte[] patch = Files.readAllBytes(patchInfo.patchFile.toPath());
        Files.write(patchInfo.targetFile.toPath(), patch, StandardOpenOption.APPEND);
    }

    /** The accessor name the patch runner calls. */
    static void access$14200(PatchEngine engine, PatchInfo patchInfo) throws IOException {
        engine.applyPatch(patchInfo);
    }
}
