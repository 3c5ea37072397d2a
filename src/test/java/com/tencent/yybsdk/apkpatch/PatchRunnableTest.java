/*
 * Robolectric tests that run PatchRunnable on files in a temporary folder: patching the base
 * "base" with "+1" leaves "base+1" in the base file, and a patch file that does not exist leaves
 * the base unchanged without run() throwing.
 */
package com.tencent.yybsdk.apkpatch;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PatchRunnableTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(String name, String text) throws IOException {
        return Files.write(tmp.getRoot().toPath().resolve(name), text.getBytes()).toFile();
    }

    @Test
    public void runAppliesThePatch() throws IOException {
        File apk = write("base.apk", "base");
        new PatchRunnable(new PatchEngine(), new PatchInfo(write("1.patch", "+1"), apk)).run();
        assertEquals("base+1", new String(Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void failedPatchIsCaught() throws IOException {
        File apk = write("base.apk", "base");
        // The patch file is never created; the test has no expected exception, so it fails if
        // run() throws.
        new PatchRunnable(new PatchEngine(), new PatchInfo(new File(tmp.getRoot(), "missing.patch"), apk)).run();
        assertEquals("base", new String(Files.readAllBytes(apk.toPath())));
    }
}
