package com.vellara.app.room.home.talk.talkinput

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.util.PreferenceHelper
import com.garradex.miya.service.user.IUserService
import com.google.gson.Gson
import com.vellara.app.modules.room.R

/**
 * The chat input's emoji page: the player's recent emojis over the emoji grid; a tap puts the
 * emoji into the chat input.
 */
class DefaultEmojiView(context: Context) : FrameLayout(context) {
    private var showing = true

    init {
        LayoutInflater.from(context).inflate(R.layout.view_default_emoji, this, true)
        val grid = findViewById<RecyclerView>(R.id.rcvEmoji)
        grid.layoutManager = GridLayoutManager(context, 7)
        grid.adapter = RecentEmojiAdapter(EMOJIS)
    }

    /** Whether the panel's tab bar shows (the page scrolls under it when it doesn't). */
    fun setShowing(showing: Boolean) {
        this.showing = showing
    }

    companion object {
        private const val RECENT_SIZE = 7
        private val EMOJIS = "😀 😁 😂 🤣 😃 😄 😅 😆 😉 😊 😋 😎 😍 😘 🥰 😗 🙂 🤗 🤩 🤔 😐 😑 😶 🙄 😏 😣 😥 😮 😯 😪 😫 😴 😌 😛 😜 😝 🤤 😒 😓 😔 😕 🙃 😲 🙁 😖 😞 😟 😤 😢 😭 😦 😧 😨 😩 😬 😰 😱 😳 🤪 😵 😡 😠 🤬 😷 🤒 🤕 🤢 🤮 🤧 😇 🥳 🥺 🤠 🤡 🤥 🤫 🤭 🧐 🤓 👍 👎 👏 🙏 💪 ❤️ 💔 🌹 🎉 🔥"
            .split(" ")

        /** Puts the emoji first in the player's recent emojis (SP_KEY_RECENT_EMOJI_<id>). */
        @JvmStatic
        fun remember(context: Context, emoji: String) {
            val key = "SP_KEY_RECENT_EMOJI_" + ServiceCenter.get(IUserService::class.java).userSession.masterProfile.id
            val prefs = PreferenceHelper.getInstance(context)
            val old: List<String> = Gson().fromJson<List<String>>(prefs.getString(key, null), RecentEmojiTypeToken().type) ?: emptyList()
            val recent = (listOf(emoji) + old.filter { it != emoji }).take(RECENT_SIZE)
            prefs.putString(key, Gson().toJson(recent))
        }
    }
}
