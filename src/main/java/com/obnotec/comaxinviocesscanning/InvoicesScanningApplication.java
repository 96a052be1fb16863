/*
 * Application entry point that builds the process-wide services in onCreate. It wires a private
 * SharedPreferences file into the prefs object, hands those prefs to a network manager, and
 * registers the lifecycle listener that may later shut that manager down. getNetworkManager
 * rebuilds the manager whenever the previous one is shut down. The class also installs itself as
 * the default crash handler, which relaunches the app's start screen and ends the process.
 */
package com.obnotec.comaxinviocesscanning;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;

import com.obnotec.comaxinviocesscanning.api.INetworkManager;
import com.obnotec.comaxinviocesscanning.api.NetworkManager;
import com.obnotec.comaxinviocesscanning.receivers.onScreenOffReceiver;
import com.obnotec.comaxinviocesscanning.services.sync.CompanySyncDownService;
import com.obnotec.comaxinviocesscanning.utils.AppPref;
import com.obnotec.comaxinviocesscanning.utils.Cache;
import com.obnotec.comaxinviocesscanning.utils.TextUtils;
import com.obnotec.comaxinviocesscanning.utils.Utils;
import com.obnotec.comaxinviocesscanning.utils.interfaces.ICache;
import com.obnotec.comaxinviocesscanning.utils.interfaces.IPrefs;
import com.splunk.mint.Mint;

import org.greenrobot.greendao.query.QueryBuilder;

public class InvoicesScanningApplication extends Application implements Thread.UncaughtExceptionHandler, IApp {
    /**
     * Set in onCreate; null before the application object is created.
     */
    private static InvoicesScanningApplication instance;
    private IPrefs prefs;
    private ICache cache;
    private ActivityLifecycleListener lifecycleListener;
    private INetworkManager networkManager;
    private String reference;
    private PowerManager.WakeLock wakeLock;
    private int documentID;
    private String userAgent;

    public static InvoicesScanningApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        Mint.initAndStartSession(this, "YOUR_MINT_API_KEY");

        // Must exist before setupNetworkManager, which passes the new manager to it.
        lifecycleListener = new ActivityLifecycleListener();

        cache = new Cache(this);
        // Prefs are built before the network manager because NetworkManager reads the stored
        // connection state from them.
        SharedPreferences sp = this.getApplicationContext().getSharedPreferences("comaxprefs", MODE_PRIVATE);
        prefs = new AppPref(sp);

        setupNetworkManager();

        registerActivityLifecycleCallbacks(lifecycleListener);

        registerKioskModeScreenOffReceiver();

        // SQL and bound-value logging follow the DEBUG flag, which is false in this build.
        QueryBuilder.LOG_SQL = BuildConfig.DEBUG;
        QueryBuilder.LOG_VALUES = BuildConfig.DEBUG;

        Thread.setDefaultUncaughtExceptionHandler(this);

    }

    private void setupNetworkManager() {
        // isTerminated is true once shutdown has begun, so a pool stopped by the lifecycle
        // listener is replaced rather than reused.
        if (networkManager != null && !networkManager.isTerminated()) return;

        networkManager = new NetworkManager(prefs);

        // Each new manager is handed to the listener so the listener always shuts down the current
        // one.
        lifecycleListener.setNetworkManager(networkManager);
    }

    public void setCurrentReference(String text) {
        reference = text;
    }

    public String getCurrentReference() {
        return reference;
    }

    private void registerKioskModeScreenOffReceiver() {
        final IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        final onScreenOffReceiver mReceiver = new onScreenOffReceiver();
        registerReceiver(mReceiver, filter);
    }

    public void setDocumentID(int id) {
        documentID = id;
    }

    public int getDocumentID() {
        return documentID;
    }

    @SuppressLint("InvalidWakeLockTag")
    @Override
    public PowerManager.WakeLock getWakeLock() {
        // Created lazily and reused; callers acquire and release the same lock. These flags turn
        // the screen on and keep it bright while held.
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "wakeup");
        }
        return wakeLock;
    }

    @Override
    public AppCompatActivity getCurrentActivity() {
        if (lifecycleListener != null)
            return lifecycleListener.getCurrentActivity();
        else return null;
    }

    @Override
    public INetworkManager getNetworkManager() {
        // Replaces the manager first if it was shut down, so callers never get a stopped pool.
        setupNetworkManager();
        return networkManager;
    }

    @Override
    public IPrefs getPrefs() {
        return prefs;
    }

    @Override
    public ICache getCache() {
        return cache;
    }

    @Override
    public void checkHistorySettingSetup() {

    }

    @Override
    public String getUID() {
        return Utils.getUniqueDeviceId(this);
    }

    @Override
    public boolean hasInternetConnection(Context context) {
        // Counts a network that is still connecting as available; no active network gives false.
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    public void checkNetworkConnection() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Stores the result instead of returning it; NetworkManager.notConnected reads this stored
        // flag, so requests keep failing until this is called again.
        prefs.saveConnectionState(connManager.getActiveNetworkInfo() != null && connManager.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    @Override
    public String getAppName() {
        try {
            // Returns the package name, not a display label; any failure yields null.
            final PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            return info.packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getAppVersion() {

        try {
            final PackageInfo info = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            // Null when the package lookup fails.
            return info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public String getUserAgent() {
        // Built once and cached. For example, version "1.0", code 104, model "X1" and release "10"
        // give "scanner-sales/1.0(104) (X1; android version: 10)"; if the lookup fails, both
        // version fields stay empty.
        if (TextUtils.isEmpty(userAgent)) {
            String versionName = "";
            String versionCode = "";
            String deviceModel = Build.MODEL;
            String androidVersion = Build.VERSION.RELEASE;
            try {
                PackageManager manager = getPackageManager();
                PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
                versionName = info.versionName;
                versionCode = String.valueOf(info.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            userAgent = String.format("%s/%s(%s) (%s; android version: %s)",
                    "scanner-sales",
                    versionName,
                    versionCode,
                    deviceModel,
                    androidVersion);
        }
        return userAgent;
    }

    @Override
    public void startSync(boolean toLoadPrice) {
        // The company-changed broadcast is always sent, but the service starts only when its
        // static flag says it is not already running.
        sendBroadcast(new Intent(ICache.ACTION_COMPANY_CHANGED));
        if (!CompanySyncDownService.isRunning) {
            startService(CompanySyncDownService.getIntent(this));
        }
    }


    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {

        ex.printStackTrace();

        // Relaunches the launcher activity, clearing any activities above it, before the crashed
        // process exits.
        Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        Thread.currentThread().interrupt();
        // Ends the process so the crashed state does not keep running; the relaunched screen
        // starts fresh.
        Runtime.getRuntime().exit(0);
    }


}
