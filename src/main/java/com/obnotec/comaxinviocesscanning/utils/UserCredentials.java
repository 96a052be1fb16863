/*
 * Holds StoreN and StoreC in one lazily created instance loaded from the "user_credentials"
 * preferences on first access; changes to the fields stay in memory until saveState writes them
 * back.
 */
package com.obnotec.comaxinviocesscanning.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The store (company) the user works for, kept across restarts.
 */
public class UserCredentials {
    private static final String PREFS = "user_credentials";
    private static UserCredentials instance;

    public String StoreN;
    public String StoreC;

    public static synchronized UserCredentials getInstance(Context context) {
        if (instance == null) {
            // The context is used only on this first call; later calls return the cached instance.
            // Missing keys are read as empty strings.
            instance = new UserCredentials();
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            instance.StoreN = prefs.getString("StoreN", "");
            instance.StoreC = prefs.getString("StoreC", "");
        }
        return instance;
    }

    public void saveState(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("StoreN", StoreN)
                .putString("StoreC", StoreC)
                .apply();
    }
}
