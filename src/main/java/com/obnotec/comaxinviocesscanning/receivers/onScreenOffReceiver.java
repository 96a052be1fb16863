/*
 * Reacts to broadcasts by briefly acquiring and releasing the application's shared wake lock when
 * the screen goes off while kiosk mode is on.
 */
package com.obnotec.comaxinviocesscanning.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.obnotec.comaxinviocesscanning.InvoicesScanningApplication;

/**
 * In kiosk mode, turns the screen back on as soon as it goes off.
 */
public class onScreenOffReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        InvoicesScanningApplication app = InvoicesScanningApplication.getInstance();
        // Any other action, or kiosk mode being off, leaves the lock untouched.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && app.getPrefs().getKioskModeState()) {
            PowerManager.WakeLock wakeLock = app.getWakeLock();
            // A lock that is already held is released first, so the acquire below starts from a
            // released lock.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock.acquire();
            // Released at once, so the lock is not left held after this broadcast.
            wakeLock.release();
        }
    }
}
