// Stand-in for the Getui push SDK (not served): gives this install a client id and keeps the bound alias; no pushes arrive through it.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final String PREFS = "push_stand_in";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_ALIAS = "alias";
    private boolean initialized;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The client id is made once per install and kept. */
    public synchronized void initialize(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString(KEY_CLIENT_ID, null) == null) {
            prefs.edit().putString(KEY_CLIENT_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
        initialized = true;
    }

    /** Null until initialize has run, as no id has been handed out yet. */
    public synchronized String getClientid(Context context) {
        return initialized ? prefs(context).getString(KEY_CLIENT_ID, null) : null;
    }

    public synchronized boolean bindAlias(Context context, String alias) {
        if (!initialized || alias == null || alias.isEmpty()) {
            return false;
        }
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        return true;
    }

    public synchronized boolean unBindAlias(Context context, String alias, boolean isSeff) {
        SharedPreferences prefs = prefs(context);
        if (!initialized || alias == null || !alias.equals(prefs.getString(KEY_ALIAS, null))) {
            return false;
        }
        prefs.edit().remove(KEY_ALIAS).apply();
        return true;
    }
}
