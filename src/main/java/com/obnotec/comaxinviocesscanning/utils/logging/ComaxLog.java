/*
 * Logging with static, process-wide state: every call writes to logcat, and it also appends to a
 * file in the log directory when enabled is true and policy has the POLICY_FILE bit set.
 * deleteOldLogFiles prunes that directory by age.
 */
package com.obnotec.comaxinviocesscanning.utils.logging;

import android.util.Log;

import com.obnotec.comaxinviocesscanning.utils.FileUtil;
import com.obnotec.comaxinviocesscanning.utils.Formatter;

import java.io.File;
import java.util.Date;

/**
 * The app's log: to logcat, and once the log folder is set up (policy 3) to one file per run.
 */
public class ComaxLog {
    private static final int POLICY_FILE = 2;
    /**
     * Seven days in milliseconds: 7 × 24 × 60 × 60 × 1000 = 604,800,000.
     */
    private static final long KEEP_DAYS_MILLIS = 7L * 24 * 60 * 60 * 1000;
    private static boolean enabled = true;
    private static int policy = 1;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        ComaxLog.enabled = enabled;
    }

    /**
     * 1 writes to logcat only, 3 to logcat and to the log file.
     */
    public static void setPolicy(int policy) {
        ComaxLog.policy = policy;
    }

    public static void deleteOldLogFiles() {
        File[] files = new FileUtil().getLogDir().listFiles();
        // listFiles returns null when the log directory does not exist or cannot be listed, and
        // then there is nothing to prune.
        if (files == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - KEEP_DAYS_MILLIS;
        for (File file : files) {
            if (file.lastModified() < oldest) {
                file.delete();
            }
        }
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        toFile("I", tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        toFile("E", tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
        toFile("E", tag, msg + "\n" + Log.getStackTraceString(t));
    }

    private static void toFile(String level, String tag, String msg) {
        // The policy is a bit set: 3 & 2 = 2 writes the file, while 1 & 2 = 0 skips it. enabled
        // only stops the file, never logcat.
        if (!enabled || (policy & POLICY_FILE) == 0) {
            return;
        }
        Date now = new Date();
        // The file name comes from the file timestamp of each call, so lines share a file only
        // while that timestamp stays the same.
        File file = new File(new FileUtil().getLogDir(), Formatter.getFileTimeStamp(now) + ".log");
        LogToFile.log2file(file.getPath(), Formatter.getLogTimeStamp(now) + " " + level + "/" + tag + ": " + msg);
    }
}
