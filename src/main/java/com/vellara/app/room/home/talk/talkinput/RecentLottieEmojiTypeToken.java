/*
 * Gives Gson the List<? extends Integer> element type for parsing the stored recent emotion ids.
 */
package com.vellara.app.room.home.talk.talkinput;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class RecentLottieEmojiTypeToken extends TypeToken<List<? extends Integer>> {
    RecentLottieEmojiTypeToken() {}
}
