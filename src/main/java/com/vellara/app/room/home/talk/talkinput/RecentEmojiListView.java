/*
 * Shows the current user's recently used emojis in a seven-column grid. Every constructor inflates
 * the layout and then loads the list immediately, so the data is read once, when the view is
 * created. The list is read from preferences under a key built from the user's id and parsed by
 * Gson with RecentEmojiTypeToken. The result is handed to a RecentEmojiAdapter on the inflated
 * RecyclerView.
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
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.session.IMasterProfile;
import com.garradex.miya.service.user.session.IUserSession;
import com.vellara.app.modules.room.R;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.baseview.BaseLayout;
import com.dalvenix.core.util.PreferenceHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public final class RecentEmojiListView extends BaseLayout {

     public final static  Companion companion = new Companion();
    private HashMap cachedViews;

    public RecentEmojiListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation has to come before loading, because loading looks up the RecyclerView inside
        // the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.view_recent_emoji_list, this, true);
        loadRecentEmojis();
    }

    public RecentEmojiListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_recent_emoji_list, this, true);
        loadRecentEmojis();
    }

    public RecentEmojiListView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_recent_emoji_list, this, true);
        loadRecentEmojis();
    }

    private final void loadRecentEmojis() {
        IUserSession userSession = ((IUserService) ServiceCenter.get(IUserService.class)).getUserSession();
        IMasterProfile iMasterProfile = userSession.getMasterProfile();
        long myId = iMasterProfile.getId();
        // Keys are per user, so user 42 reads "SP_KEY_RECENT_EMOJI_42" and several accounts on one
        // device keep separate lists.
        String json = PreferenceHelper.getInstance(getContext()).getString("SP_KEY_RECENT_EMOJI_" + myId, null);
        // With no stored value, or an empty string, nothing is parsed and visibility is left as
        // the layout set it.
        if (!TextUtils.isEmpty(json)) {
            Type type = new RecentEmojiTypeToken().getType();
            List emojis = (List) new Gson().fromJson(json, type);
            setVisibility(View.VISIBLE);
            // The grid has seven columns, so a stored list of ten emojis fills one full row and
            // three cells of a second.
            GridLayoutManager manager = new GridLayoutManager(getContext(), 7);
            RecyclerView rcvRecentEmoji = (RecyclerView) _$_findCachedViewById(R.id.rcvRecentEmoji);
            rcvRecentEmoji.setLayoutManager(manager);
            RecyclerView rcvRecentEmoji2 = (RecyclerView) _$_findCachedViewById(R.id.rcvRecentEmoji);
            rcvRecentEmoji2.setAdapter(new RecentEmojiAdapter(emojis));
        }
    }

    public void _$_clearFindViewByIdCache() {
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

    /**
     * Lookups are memoised by id in cachedViews, so the two RecyclerView lookups in
     * loadRecentEmojis call findViewById only once.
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
