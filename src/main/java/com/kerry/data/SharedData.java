/*
 * Reads and writes typed values in the private SharedPreferences file "shared_data" through one
 * shared instance; the static context variants reach the same file. Every write uses apply, so the
 * new value is readable at once while the disk write happens in the background.
 */
package com.kerry.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvenix.core.app.BaseApp;

/**
 * The app's shared key/value store, kept in one SharedPreferences file.
 */
public class SharedData {
    private static final SharedData INSTANCE = new SharedData();

    public static SharedData getInstance() {
        return INSTANCE;
    }

    /**
     * Fetched on each call instead of held in a field, so creating INSTANCE touches no context.
     */
    private SharedPreferences prefs() {
        return BaseApp.getContext().getSharedPreferences("shared_data", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** getBoolean of the store, for callers holding a context. */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // The file name must stay the same as in prefs() for both paths to see the same values.
        return context.getSharedPreferences("shared_data", Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    /** putBoolean on the store, for callers holding a context. */
    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences("shared_data", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /**
     * Afterwards the getters return the default they are given.
     */
    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
