package com.talrelin.miya.lib.qigsaw.activity;

import android.os.Handler;
import android.os.Looper;

import com.dalvenix.core.ui.baseview.SupportActivity;

/**
 * Base of the screens that may live in a split module; with no split loaded it is a plain
 * SupportActivity.
 */
public class SplitSupportActivity extends SupportActivity {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** The screen's main-thread handler. */
    protected Handler getMHandler() {
        return mHandler;
    }
}
