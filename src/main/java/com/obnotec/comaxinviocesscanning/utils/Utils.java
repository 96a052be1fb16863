/*
 * Static helpers for the soft keyboard, device identity, stack traces, the app version code,
 * connectivity and locally generated ids. generateGUID builds a dashed 32-character id from the
 * device id held by Cache plus the current time, so the Cache singleton must exist and hold that
 * id first. generateLocalDoc gives the current time in whole seconds as text. The version code is
 * looked up once and kept in a static field, while the other methods query Android services or
 * settings through the passed Context on every call.
 */
package com.obnotec.comaxinviocesscanning.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obnotec.comaxinviocesscanning.utils.interfaces.ICache;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.Calendar;

public class Utils {

    /**
     * Stays null until a lookup succeeds; a failed lookup leaves it null, so the next call tries
     * again.
     */
    private static Integer versionCode;

    protected static ICache getCache() {
        return Cache.getInstance();
    }

    public static void closeKeyboard(View view) {

        // Without a window token the view is not attached to a window, so there is no keyboard to
        // hide from it.
        if (view != null && view.getWindowToken() != null) {
            getInputMethodManager(view.getContext())
                    .hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private static InputMethodManager getInputMethodManager(@NonNull Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    //numeric form of the Android ID, cut to 6 digits when longer than 7
    public static String getUniqueDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        StringBuilder androidIdValue = new StringBuilder();
        int len = androidId.length();

        for (int i = 0; i < len; i++) {
            // Character.getNumericValue maps 0-9 to 0-9 and a-f to 10-15, so each letter adds two
            // digits: "a1" becomes "101".
            androidIdValue.append(String.valueOf(Character.getNumericValue(androidId.charAt(i))));
        }

        if (androidIdValue.length() > 7) {
            androidIdValue.delete(6, androidIdValue.length());
        }

        return androidIdValue.toString();
    }

    //raw Android ID
    public static String getCleanUniqueDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getStackTraceAsText(Throwable throwable) {
        // A null throwable gives an empty string.
        String stacktrace = "";

        if (throwable != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            PrintWriter writer = new PrintWriter(bos);

            throwable.printStackTrace(writer);
            writer.flush();
            // The PrintWriter buffers its output, so it must be flushed before the bytes are read;
            // the bytes are decoded with the platform charset.
            stacktrace = new String(bos.toByteArray());
        }

        return stacktrace;
    }

    public static int getApplicationVersionCode(Context context) {

        if (versionCode == null) {
            //noinspection TryWithIdenticalCatches
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionCode = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A result of 0 means the lookup failed.
        return (versionCode != null ? versionCode : 0);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting also counts, so true does not mean traffic can flow
        // yet.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public static String generateGUID() {
        String guid = "";
        String base = "";
        // Cache.getInstance() is null until the application has built a Cache, and the prefix is
        // whatever setUniqueDeviceId last stored.
        String deviceId = Cache.getInstance().getUniqueDeviceId();
        long milliSeconds = Calendar.getInstance().getTimeInMillis();

        // The time is in seconds, not milliseconds, so two calls within the same second on one
        // device give the same GUID.
        long millis = milliSeconds / 1000;
        String millisHex = Long.toHexString(millis);
        base = deviceId.concat(millisHex);

        Log.i("GUID deviceId", deviceId);
        Log.i("GUID HEX millis", millisHex);
        Log.i("GUID HEX base", base);

        String cleanGUID = base;

        if (cleanGUID.length() > 32) {
            cleanGUID.substring(0, 32);
        }

        // Pads with trailing zeros: "123456" plus the hex seconds "abcdef01" makes 14 characters,
        // which gain 18 zeros.
        if (cleanGUID.length() < 32) {
            int difference = 32 - cleanGUID.length();

            for (int i = 0; i < difference; i++) {
                cleanGUID = cleanGUID + "0";
            }

        }

        Log.i("clean GUID", cleanGUID);

        // Splits the first 32 characters into groups of 8-4-4-4-12, so the example above gives
        // 123456ab-cdef-0100-0000-000000000000.
        guid = guid + cleanGUID.substring(0, 8) + "-";
        guid = guid + cleanGUID.substring(8, 12) + "-";
        guid = guid + cleanGUID.substring(12, 16) + "-";
        guid = guid + cleanGUID.substring(16, 20) + "-";
        guid = guid + cleanGUID.substring(20, 32);

        Log.i("dashed GUID", guid);

        return guid;
    }

    public static String generateLocalDoc() {
        long milliSeconds = Calendar.getInstance().getTimeInMillis();
        String strMilliSeconds = String.valueOf(milliSeconds);
        // Dropping the last three digits cuts milliseconds down to seconds: 1234567890123 gives
        // 1234567890.
        return strMilliSeconds.substring(0, strMilliSeconds.length() - 3);
    }


}
