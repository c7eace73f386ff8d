package com.garradex.miya.service.music;

/**
 * The music player's events.
 */
public class PlayerEvent {
    /** The song lists are to be loaded again. */
    public static class SongListRefresh {
    }

    /** The server's answer to a song report, or the error's message. */
    public static class ReportSongEvent {
        public final String code;

        public ReportSongEvent(String code) {
            this.code = code;
        }
    }
}
