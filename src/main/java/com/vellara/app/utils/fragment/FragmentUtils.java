package com.vellara.app.utils.fragment;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/** Fragment helpers for the app's screens. */
public final class FragmentUtils {
    private FragmentUtils() {
    }

    /** The fragment manager of a screen; the app's screens are FragmentActivities. */
    public static FragmentManager getFragmentManager(Activity activity) {
        return ((FragmentActivity) activity).getSupportFragmentManager();
    }
}
