/*
 * Appends one line per call to a text file in the app's private files folder, opening and closing
 * the file each time.
 */
package com.meltavio.sdk.library.utils;

import android.util.Log;

import com.meltavio.sdk.library.app.GameApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends log lines to sdk_log.txt in the app's files folder.
 */
public class LogFileUtil {
    public static final String FILE_NAME = "sdk_log.txt";
    private static final LogFileUtil sInstance = new LogFileUtil();

    public static LogFileUtil getInstance() {
        return sInstance;
    }

    /**
     * Synchronized on the singleton so lines from different threads don't interleave; each line is
     * level, epoch milliseconds, then the message. Needs GameApplication's context to be set
     * first.
     */
    public synchronized void write2File(String msg, int level) {
        File file = new File(GameApplication.getContext().getFilesDir(), FILE_NAME);
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(level + " " + System.currentTimeMillis() + " " + msg + "\n");
        } catch (IOException e) {
            Log.e("LogFileUtil", "write2File: " + e.getMessage());
        }
    }
}
