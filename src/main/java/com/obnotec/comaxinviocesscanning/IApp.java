/*
 * Declares the application-level contract: access to the shared networking, preferences and cache
 * objects, connectivity checks, the device id, app identity strings and starting a company sync.
 */
package com.obnotec.comaxinviocesscanning;

import android.content.Context;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;

import com.obnotec.comaxinviocesscanning.api.INetworkManager;
import com.obnotec.comaxinviocesscanning.utils.interfaces.ICache;
import com.obnotec.comaxinviocesscanning.utils.interfaces.IPrefs;

public interface IApp {
    PowerManager.WakeLock getWakeLock();

    AppCompatActivity getCurrentActivity();

    INetworkManager getNetworkManager();

    IPrefs getPrefs();

    ICache getCache();

    void checkHistorySettingSetup();

    String getUID();

    boolean hasInternetConnection(Context context);

    void checkNetworkConnection();

    String getAppName();

    String getAppVersion();

    String getUserAgent();

    void startSync(boolean toLoadPrice);
}
