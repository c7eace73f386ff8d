package com.vellara.app.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;

/** Room admin labels before a player's name: 40 the platform's super admin, any other non-zero type a room admin. */
public final class AdminTextUtils {
    public static final AdminTextUtils DEFAULT_INSTANCE = new AdminTextUtils();

    private AdminTextUtils() {
    }

    public void appendAdminLabel(Context context, SpannableStringBuilder builder, int adminType) {
        if (adminType == 0) {
            return;
        }
        builder.append(context.getString(adminType == 40 ? com.vellara.skin.R.string.room_admin_super
                : com.vellara.skin.R.string.room_admin_label));
    }
}
