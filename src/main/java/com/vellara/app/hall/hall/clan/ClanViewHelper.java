package com.vellara.app.hall.hall.clan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Shows a room's clan in its clan row: the clan's name on the row's text. */
public final class ClanViewHelper {
    private ClanViewHelper() {
    }

    public static void bindClanView(ViewGroup clanView, String clanName) {
        for (int i = 0; i < clanView.getChildCount(); i++) {
            View child = clanView.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setText(clanName);
            }
        }
    }
}
