/*
 * Shows room modes and games as one flat list of centred TextViews: the first positions are the
 * modes and the rest are the games. Each setter replaces its whole list.
 */
package com.vellara.app.room.home.pattern.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import proto.message.ProtoCommon
import proto.nano.GameMessages

/** The mode sheet's grid: the room's modes by name, then the games by name. */
class ChoicePatternAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var patterns: List<ProtoCommon.RoomPattern> = emptyList()
    private var games: List<GameMessages.GameInfo> = emptyList()

    fun setRoomPatternList(list: List<ProtoCommon.RoomPattern>) {
        patterns = list
    }

    fun setGameInfoList(list: List<GameMessages.GameInfo>) {
        games = list
    }

    /**
     * Every item uses the same plain TextView holder with a 120 px minimum height, so viewType is
     * not consulted.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(context).apply { gravity = Gravity.CENTER; minHeight = 120 }) {}

    /**
     * A position below the mode count indexes the modes; otherwise that count is subtracted. With
     * 2 modes and 3 games, position 3 shows games[1].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = if (position < patterns.size) patterns[position].name else games[position - patterns.size].name
    }

    /**
     * The two counts add up, so the game indexes in onBindViewHolder stay in range.
     */
    override fun getItemCount(): Int = patterns.size + games.size

    companion object
}
