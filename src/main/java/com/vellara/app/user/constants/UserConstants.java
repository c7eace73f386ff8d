package com.vellara.app.user.constants;

/**
 * Server key/value keys of the user pages.
 */
public final class UserConstants {
    /** Room guide keys: KEY_ROOM_GUIDE followed by the room pattern. */
    public static final String KEY_ROOM_GUIDE = "room_guide_";
    public static final String USER_KEY_ROOM_GUIDE_PATTERN = KEY_ROOM_GUIDE;

    private UserConstants() {
    }
}
