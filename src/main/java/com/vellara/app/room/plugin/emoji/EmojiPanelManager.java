package com.vellara.app.room.plugin.emoji;

/** The seat emoji panel's state: the page it was left on, forgotten when the room changes. */
public final class EmojiPanelManager {
    private static int lastPage;

    private EmojiPanelManager() {
    }

    public static void reset() {
        lastPage = 0;
    }
}
