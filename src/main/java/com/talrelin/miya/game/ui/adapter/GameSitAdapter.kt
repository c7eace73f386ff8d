/*
 * Shows the game's seats from the game session's room info, reading the count and each row fresh
 * from the services every time; a tap on an empty cell passes its position to the listener that
 * was set.
 */
package com.talrelin.miya.game.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garradex.miya.service.game.IGameService
import com.garradex.miya.service.room.IRoomService
import com.talrelin.miya.game.R
import com.dalvenix.core.service.ServiceCenter

/**
 * The game's seats in the prepare view, as many as the game takes: a seated player's name (ready
 * ones marked), an empty seat a tap joins at its position.
 */
class GameSitAdapter : RecyclerView.Adapter<GameSitAdapter.Holder>() {
    class Holder(val seat: TextView) : RecyclerView.ViewHolder(seat)

    /**
     * Null until a listener is set, so earlier taps on empty seats do nothing.
     */
    private var onSitClick: ((Int) -> Unit)? = null

    fun setOnSitClickListener(listener: (Int) -> Unit) {
        onSitClick = listener
    }

    override fun getItemCount(): Int {
        val session = ServiceCenter.get(IGameService::class.java).gameSession
        // Enough cells for the larger of the game's most players and the seated list: counts {2,
        // 4} with 3 seated give 4 cells, the last one empty.
        return maxOf(session.maxPlayerCount, session.currentGameRoomInfo?.gameChairList?.size ?: 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_game_sit, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val chairs = ServiceCenter.get(IGameService::class.java).gameSession.currentGameRoomInfo?.gameChairList
        // Positions past the chair list, or no room info at all, show as empty seats.
        val chair = chairs?.getOrNull(position)
        if (chair == null) {
            holder.seat.setText(R.string.game_sit_empty)
            holder.seat.isSelected = false
            // The click keeps the position from bind time, and the seated branch clears it so a
            // reused cell never joins.
            holder.seat.setOnClickListener { onSitClick?.invoke(position) }
        } else {
            val player = ServiceCenter.get(IRoomService::class.java).roomSession.chairsInfo.findPlayerOnChairs(chair.playerId)
            // A player not found on the room's seats is shown by id.
            holder.seat.text = player?.name ?: chair.playerId.toString()
            holder.seat.isSelected = chair.gameReadyStatus == 1
            holder.seat.setOnClickListener(null)
        }
    }
}
