package com.vellara.app.common.youngmode;

/**
 * Whether the account is in young mode, where the pages that need an adult account are closed.
 * Nothing in the app turns young mode on yet (its server switch is the hall service's push 203003),
 * so it reads off.
 */
public final class YoungModeHelper {
    private YoungModeHelper() {
    }

    public static boolean isYoungModeOn() {
        return false;
    }
}
