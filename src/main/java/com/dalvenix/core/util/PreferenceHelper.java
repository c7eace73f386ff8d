package com.dalvenix.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/** Reads and writes one SharedPreferences file: the app's default one, or one named by the caller. */
public final class PreferenceHelper {
    private final SharedPreferences mPrefs;

    private PreferenceHelper(SharedPreferences prefs) {
        mPrefs = prefs;
    }

    public static PreferenceHelper getInstance(Context context) {
        return getInstance(context, context.getPackageName() + "_preferences");
    }

    public static PreferenceHelper getInstance(Context context, String name) {
        return new PreferenceHelper(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public String getString(String key, String def) {
        return mPrefs.getString(key, def);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return mPrefs.getInt(key, def);
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return mPrefs.getLong(key, def);
    }

    public void putLong(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return mPrefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    /** The bytes stored under key, or null. */
    public byte[] getBytes(String key) {
        String text = mPrefs.getString(key, null);
        return text == null ? null : Base64.decode(text, Base64.NO_WRAP);
    }

    public void putBytes(String key, byte[] value) {
        putString(key, Base64.encodeToString(value, Base64.NO_WRAP));
    }
}
