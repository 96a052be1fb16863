/*
 * Opens the login screen after boot, but only on the one device whose Android ID equals the fixed
 * value below.
 */
package com.obnotec.comaxinviocesscanning.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.obnotec.comaxinviocesscanning.ui.login.LoginActivity;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String deviceID_for_check = "44555bfb9a38275f";
        String deviceID = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Both the device ID and the BOOT_COMPLETED action must match; any other broadcast that
        // reaches this receiver does nothing.
        if (deviceID.equals(deviceID_for_check) && intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            context.startActivity(LoginActivity.getIntent(context));
        }
    }
}
