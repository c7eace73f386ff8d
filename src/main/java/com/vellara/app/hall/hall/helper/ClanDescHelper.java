package com.vellara.app.hall.hall.helper;

import android.widget.TextView;

import com.vellara.app.modules.hall.R;

/** The look of a room card's clan label. */
public final class ClanDescHelper {
    private ClanDescHelper() {
    }

    /** Gives the label the clan tag's background behind its text. */
    public static void applyStyle(TextView view, String desc) {
        view.setBackgroundResource(R.drawable.hall_clan_desc_bg);
    }
}
