package com.talrelin.miya.lib.qigsaw.activity;

import com.dalvenix.core.ui.baseview.SupportActivity;

/**
 * Base of the screens that may live in a split module; with no split loaded it is a plain
 * SupportActivity.
 */
public class SplitSupportActivity extends SupportActivity {
}
