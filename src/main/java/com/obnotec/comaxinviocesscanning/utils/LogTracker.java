/*
 * Sends messages to Logcat under "LOG TRACKER" only when LOG_TRACKER_ENABLED is set; since it is
 * false, every message is dropped.
 */
package com.obnotec.comaxinviocesscanning.utils;

import android.util.Log;

class LogTracker {

    private static final boolean LOG_TRACKER_ENABLED = false;

    static void logMessage(String message) {

        if (LOG_TRACKER_ENABLED) {
            Log.d("LOG TRACKER", message);
        }
    }
}
