/*
 * Turns the GME engine's event Intents into small result objects, one parse method per event kind.
 * The room, room type and accompaniment results share EnterRoomResult's code and message, filled
 * by one helper. The quality and user update results carry only their own fields.
 */
package com.fenlario.lib.liveimpl.event;

import android.content.Intent;

/**
 * Reads the GME engine's event Intents: "result" (0 is success) and "error_info" on every event,
 * "new_room_type" on a room type change, "file_path" when an accompaniment ends, "weight" (the
 * quality) on a quality report, "event_id" and "user_list" (open ids) on a user update. A null
 * Intent gives null.
 */
public final class TmgIntentParser {
    private TmgIntentParser() {
    }

    public static class EnterRoomResult {
        public int code;
        public String msg;
    }

    public static class ChangeRoomTypeResult extends EnterRoomResult {
        public int roomType;
    }

    public static class AccompanyFinishResult extends EnterRoomResult {
        public String filePath;
    }

    public static class RoomQualityInfo {
        public int quality;
    }

    public static class UserUpdateResult {
        public int eventId;
        public String[] identifiers;
    }

    public static EnterRoomResult parseEnterRoomResult(Intent intent) {
        return intent == null ? null : result(intent, new EnterRoomResult());
    }

    public static ChangeRoomTypeResult parseChangeRoomTypeResult(Intent intent) {
        if (intent == null) return null;
        ChangeRoomTypeResult result = result(intent, new ChangeRoomTypeResult());
        result.roomType = intent.getIntExtra("new_room_type", 0);
        return result;
    }

    public static AccompanyFinishResult parseAccompanyFinishResult(Intent intent) {
        if (intent == null) return null;
        AccompanyFinishResult result = result(intent, new AccompanyFinishResult());
        result.filePath = intent.getStringExtra("file_path");
        return result;
    }

    public static RoomQualityInfo parseRoomQuality(Intent intent) {
        if (intent == null) return null;
        RoomQualityInfo info = new RoomQualityInfo();
        // A missing extra gives 0 here, as it does for the room type and the event id.
        info.quality = intent.getIntExtra("weight", 0);
        return info;
    }

    public static UserUpdateResult parseUserUpdateResult(Intent intent) {
        if (intent == null) return null;
        UserUpdateResult result = new UserUpdateResult();
        result.eventId = intent.getIntExtra("event_id", 0);
        String[] users = intent.getStringArrayExtra("user_list");
        // A missing list becomes an empty array, so callers can loop over identifiers without a
        // null check.
        result.identifiers = users == null ? new String[0] : users;
        return result;
    }

    /**
     * Returns the object it was given, typed as the caller's subclass, so each parser can fill its
     * own field next.
     */
    private static <T extends EnterRoomResult> T result(Intent intent, T result) {
        // A missing result extra gives -1, so an Intent without it is not read as success (0).
        result.code = intent.getIntExtra("result", -1);
        // msg is null when error_info is absent.
        result.msg = intent.getStringExtra("error_info");
        return result;
    }
}
