/*
 * Shows the current user's recently used animated emotions in a six-column grid, but only while
 * the user sits on a chair. Each constructor inflates the layout and then loads once. Stored
 * emotion ids are read from preferences under a per-user key and parsed as integers. They are then
 * matched against the room's current emotion list, and only the matched Emotion objects reach the
 * RecentLottieEmojiAdapter, in the stored order.
 */
package com.vellara.app.room.home.talk.talkinput;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.session.IRoomSession;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.session.IMasterProfile;
import com.garradex.miya.service.user.session.IUserSession;
import com.vellara.app.modules.room.R;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.baseview.BaseLayout;
import com.dalvenix.core.util.PreferenceHelper;

import proto.nano.ChairMessages;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RecentLottieEmojiListView extends BaseLayout {

     public final static  Companion companion = new Companion();
    private HashMap cachedViews;

    public RecentLottieEmojiListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation has to precede loading, because loading looks up the RecyclerView inside this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.view_recent_lottie_emoji_list, this, true);
        loadRecentLottieEmojis();
    }

    public RecentLottieEmojiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_recent_lottie_emoji_list, this, true);
        loadRecentLottieEmojis();
    }

    public RecentLottieEmojiListView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_recent_lottie_emoji_list, this, true);
        loadRecentLottieEmojis();
    }

    private final void loadRecentLottieEmojis() {
        IRoomSession roomSession = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession();
        int position = roomSession.getChairsInfo().findMyChairId();
        // only shown while the user sits on a chair
        if (position < 0) {
            return;
        }
        IUserSession userSession = ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession();
        IMasterProfile iMasterProfile = userSession.getMasterProfile();
        long myId = iMasterProfile.getId();
        // Keys are per user id, so user 42 reads "SP_KEY_RECENT_LOTTIE_EMOJI_42".
        String json = PreferenceHelper.getInstance(getContext()).getString("SP_KEY_RECENT_LOTTIE_EMOJI_" + myId, null);
        if (!TextUtils.isEmpty(json)) {
            Type type = new RecentLottieEmojiTypeToken().getType();
            List emojis = (List) new Gson().fromJson(json, type);
            // Visibility turns on as soon as any stored text exists, before the parsed list is
            // checked. The grid gets an adapter only when the list is non-empty.
            setVisibility(View.VISIBLE);
            if (emojis != null) {
                if (!emojis.isEmpty()) {
                    List<ChairMessages.Emotion> emojiDatas = new ArrayList();
                    List<ChairMessages.Emotion> emotions = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomBasicMgr().getEmotionDataManager().getMEmotionList();
                    // Indexing the room's emotions by id turns each lookup below into a map read
                    // instead of a scan of the whole list.
                    Map emotionMap = new HashMap();
                    for (ChairMessages.Emotion emotion : emotions) {
                        emotionMap.put(emotion.id, emotion);
                    }
                    // Ids missing from the room's emotion list are skipped. Example: stored [3, 9,
                    // 5] with emotions 3 and 5 available gives a grid of 3 then 5. A repeated
                    // stored id appears twice.
                    for (Number number : (List<Number>) emojis) {
                        // Gson yields the stored numbers, and intValue turns each one into the int
                        // that is boxed as the map key.
                        int index = number.intValue();
                        if (emotionMap.get(index) != null) {
                            emojiDatas.add((ChairMessages.Emotion) emotionMap.get(index));
                        }
                    }
                    GridLayoutManager manager = new GridLayoutManager(getContext(), 6);
                    RecyclerView rcvRecentEmoji = (RecyclerView) _$_findCachedViewById(R.id.rcvRecentEmoji);
                    rcvRecentEmoji.setLayoutManager(manager);
                    RecyclerView rcvRecentEmoji2 = (RecyclerView) _$_findCachedViewById(R.id.rcvRecentEmoji);
                    rcvRecentEmoji2.setAdapter(new RecentLottieEmojiAdapter(emojiDatas, true));
                }
            }
        }
    }

    public void _$_clearFindViewByIdCache() {
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

    /**
     * Memoises findViewById by id, so the repeated RecyclerView lookup in loadRecentLottieEmojis
     * hits the cache.
     */
    public View _$_findCachedViewById(int viewId) {
            if (cachedViews == null) {
                cachedViews = new HashMap();
            }
            View view = (View) cachedViews.get(Integer.valueOf(viewId));
            if (view == null) {
                view = findViewById(viewId);
                cachedViews.put(viewId, view);
            }
            return view;
    }

     public final static class Companion {
        private Companion() {
            super();
        }
    }

}
