/*
 * Gives Gson the List<? extends String> element type for parsing the stored recent-emoji JSON.
 */
package com.vellara.app.room.home.talk.talkinput;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class RecentEmojiTypeToken extends TypeToken<List<? extends String>> {
    RecentEmojiTypeToken() {}
}
