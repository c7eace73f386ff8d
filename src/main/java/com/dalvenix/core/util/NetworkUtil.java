/*
 * Answers connectivity questions from the ConnectivityManager's active network. A null context, a
 * missing service and no active network all count as no network.
 */
package com.dalvenix.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalvenix.core.app.BaseApp;

public class NetworkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * True when the system blocks this app's traffic on the active network.
     */
    public static boolean isBlocked() {
        // Uses the application context, so callers need no context of their own. No active network
        // gives false.
        NetworkInfo info = activeNetwork(BaseApp.getContext());
        return info != null && info.getDetailedState() == NetworkInfo.DetailedState.BLOCKED;
    }
}
