package com.talrelin.miya.guide;

import android.content.Context;

import com.dalvenix.core.util.PreferenceHelper;

/** First-use guides: each type is shown while its preference flag is true. */
public final class GuideHelper {
    private GuideHelper() {
    }

    /** Shows the guide of the given type again at its next chance. */
    public static void resetGuide(Context context, String type) {
        PreferenceHelper.getInstance(context).putBoolean(type, true);
    }
}
