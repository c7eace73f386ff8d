package com.vellara.app.room.home.talk.talkinput

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.util.PreferenceHelper
import com.garradex.miya.service.room.IRoomService
import com.garradex.miya.service.user.IUserService
import com.google.gson.Gson
import com.vellara.app.modules.room.R

/**
 * The chat input's animated-emotion page: the seated player's recent emotions over the room's
 * emotions; a tap shows the emotion on the player's seat.
 */
class LottieEmojiView(context: Context) : FrameLayout(context) {
    private var showing = true

    init {
        LayoutInflater.from(context).inflate(R.layout.view_lottie_emoji, this, true)
        val grid = findViewById<RecyclerView>(R.id.rcvLottieEmoji)
        grid.layoutManager = GridLayoutManager(context, 6)
        grid.adapter = RecentLottieEmojiAdapter(
            ServiceCenter.get(IRoomService::class.java).roomBasicMgr.emotionDataManager.mEmotionList, false)
    }

    /** Whether the panel's tab bar shows (the page scrolls under it when it doesn't). */
    fun setShowing(showing: Boolean) {
        this.showing = showing
    }

    companion object {
        private const val RECENT_SIZE = 6

        /** Puts the emotion first in the player's recent emotions (SP_KEY_RECENT_LOTTIE_EMOJI_<id>). */
        @JvmStatic
        fun remember(context: Context, emotionId: Int) {
            val key = "SP_KEY_RECENT_LOTTIE_EMOJI_" + ServiceCenter.get(IUserService::class.java).userSession.masterProfile.id
            val prefs = PreferenceHelper.getInstance(context)
            val old: List<Int> = Gson().fromJson<List<Int>>(prefs.getString(key, null), RecentLottieEmojiTypeToken().type) ?: emptyList()
            val recent = (listOf(emotionId) + old.filter { it != emotionId }).take(RECENT_SIZE)
            prefs.putString(key, Gson().toJson(recent))
        }
    }
}
