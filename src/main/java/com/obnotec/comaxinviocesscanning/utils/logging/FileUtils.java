package com.obnotec.comaxinviocesscanning.utils.logging;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Storage checks for the log files.
 */
public class FileUtils {
    public static final String LOG_FOLDER = "InvoicesScanningLogs";

    /**
     * The shared external storage, or null when it is not mounted.
     */
    public static File getExternalSdCard() {
        // Storage mounted read-only counts as not available.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Creates the log folder under path.
     */
    public static boolean mkDirs(String path, Context context) {
        File dir = new File(path, LOG_FOLDER);
        // True when the folder already exists or was just created. False when creation fails, for
        // example because a file has that name.
        return dir.isDirectory() || dir.mkdirs();
    }
}
