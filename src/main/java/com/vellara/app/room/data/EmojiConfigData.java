package com.vellara.app.room.data;

/** The room's seat emojis as the emoji panel offers them. */
public class EmojiConfigData {
    /** One seat emoji: its id and its picture. */
    public static class EmojiBean {
        public int id;
        public String url;
    }
}
