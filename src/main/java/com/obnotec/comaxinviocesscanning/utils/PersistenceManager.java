/*
 * Stores values in the private "comax_persistence" preferences, with objects kept as Gson JSON
 * under their key and every write applied asynchronously.
 */
package com.obnotec.comaxinviocesscanning.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps strings and objects (as JSON) across restarts.
 */
public class PersistenceManager {
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public PersistenceManager(Context context) {
        prefs = context.getSharedPreferences("comax_persistence", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A missing key gives an empty string, not null.
        return prefs.getString(key, "");
    }

    public void saveString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public <T> T getObject(String key, Class<T> type) {
        // A missing key passes null to Gson, which then returns null.
        return gson.fromJson(prefs.getString(key, null), type);
    }

    public void saveObject(String key, Object value) {
        prefs.edit().putString(key, gson.toJson(value)).apply();
    }
}
