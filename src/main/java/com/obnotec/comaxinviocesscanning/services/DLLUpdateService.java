/*
 * Keeps the logged-in session alive while the app is running. Each start sends one keep-alive
 * request built from the login values held in UniRequest's static fields, the device's Android ID
 * and its local IP. It then books an alarm that restarts this service after DELAY. When the app is
 * found not running, nothing is sent or booked, so the chain of restarts ends there.
 */
package com.obnotec.comaxinviocesscanning.services;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.obnotec.comaxinviocesscanning.InvoicesScanningApplication;
import com.obnotec.comaxinviocesscanning.api.requests.UniRequest;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class DLLUpdateService extends Service {
    /**
     * Milliseconds between keep-alive starts: 90,000 ms is 90 seconds.
     */
    private static final int DELAY = 90_000;
    /**
     * The last non-loopback address found by updateLocalIpAddress; it stays null until one is
     * found.
     */
    private String ip;

    public static Intent getIntent(Context context){
        return new Intent(context, DLLUpdateService.class);
    }

    /**
     * The service is only started, never bound, so it hands out no binder.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The next start is booked only on this branch, so each start books at most one more.
        if (Helper.isAppRunning(getApplicationContext(), this.getPackageName())) {
            sync();
            scheduleNextStart(DELAY);
        }

        return START_STICKY; // run until explicitly stopped.
    }

    /**
     * ELAPSED_REALTIME counts from boot, including sleep, but does not wake the device, so an
     * alarm that falls due during sleep fires once the device wakes.
     */
    private void scheduleNextStart(long delay) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + delay,
                getPendingIntent(this));
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call, so each
     * set() replaces the earlier alarm instead of adding another.
     */
    private static PendingIntent getPendingIntent(@NonNull Context context) {
        Intent intent = new Intent(context, DLLUpdateService.class);
        return PendingIntent.getService(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @SuppressLint("HardwareIds")
    private void sync() {
        // This device's Android ID, sent as Device_Id.
        String deviceID = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String SwVisit = "AN";
        updateLocalIpAddress();
        Log.wtf("SERAAAA", "sync start every 60 seconds " + ip + " Device ID " + deviceID);
        Log.wtf("SERAAAA", "LogC " + UniRequest.LogC + " UserC " + UniRequest.UserC);
        Log.wtf("SERAAAA", "SwSQL " + UniRequest.SwSQL + " Lk " + UniRequest.LkC);
        UniRequest ur = new UniRequest("Organization/UserLoginKeepAlive.aspx", "execute");
        ur.addLine("LogC", UniRequest.LogC);
        ur.addLine("Session_Id", "0");
        ur.addLine("IP", ip);
        ur.addLine("Device_Id", deviceID);
        ur.addLine("UserC", UniRequest.UserC);
        ur.addLine("SwSQL", UniRequest.SwSQL);
        ur.addLine("Lk", UniRequest.LkC);
        ur.addLine("SwVisit", SwVisit);
        ur.addLine("Super", String.valueOf(UniRequest.Super));
        ur.addLine("UserName", UniRequest.UserName);
        ur.addLine("UserCode", UniRequest.UserCode);
        // Any failure of the request is caught and printed, so onStartCommand still books the next
        // start.
        try {
            InvoicesScanningApplication.getInstance().getNetworkManager().keepAlive(ur);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks every address of every network interface and keeps the last non-loopback one, IPv4 or
     * IPv6 alike; with two such addresses on one interface, ip ends as the second.
     */
    private void updateLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        ip = inetAddress.getHostAddress();
                        Log.i("ContentValues", "***** IP=" + ip);
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("ContentValues", ex.toString());
        }
    }
}
