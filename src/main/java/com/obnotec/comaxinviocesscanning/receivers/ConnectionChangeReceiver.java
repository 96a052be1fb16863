/*
 * Handles network broadcasts by asking the application object to recheck connectivity. For
 * connectivity-change broadcasts it then checks for internet access and, when connected, reads the
 * waiting-for-network sync preference.
 */
package com.obnotec.comaxinviocesscanning.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.obnotec.comaxinviocesscanning.InvoicesScanningApplication;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // This recheck runs for every broadcast received, before the action is inspected.
        InvoicesScanningApplication.getInstance().checkNetworkConnection();
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            boolean isConnectedState = InvoicesScanningApplication.getInstance().hasInternetConnection(context);

            if (isConnectedState) {
                InvoicesScanningApplication.getInstance().getPrefs().isWaitingForNetworkToSync();
            }
        }
    }
}
