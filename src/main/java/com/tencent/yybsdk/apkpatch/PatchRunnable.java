/*
 * Wraps a patch job as a Runnable that hands its stored PatchInfo to PatchEngine.access$14200 on
 * whatever thread runs it.
 */
package com.tencent.yybsdk.apkpatch;

class PatchRunnable implements Runnable{
    final PatchEngine patcher;
    private PatchInfo patchInfo;

    PatchRunnable(PatchEngine patcher, PatchInfo patchInfo) {
        this.patcher = patcher;
        this.patchInfo = patchInfo;
    }

    @Override
    public void run() {
        try {
            PatchEngine.access$14200(patcher, patchInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
