/*
 * Lists the room's mic-seat players who hold no game seat, building that list again from the room
 * and game services on every count and every bind rather than storing it.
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
import proto.nano.ChairMessages

/** The prepare view's second row: the players on the room's mic seats who watch over the game without a seat in it. */
class GameGuardAdapter : RecyclerView.Adapter<GameSitAdapter.Holder>() {
    private fun guards(): List<ChairMessages.PlayerInfo2> {
        val session = ServiceCenter.get(IGameService::class.java).gameSession
        // Seats without a chair or player are skipped, uid 0 is dropped as no one, and anyone
        // found on a game chair is left out.
        return ServiceCenter.get(IRoomService::class.java).roomSession.chairsInfo.chairBeans
            .mapNotNull { it.chair?.player }
            .filter { it.uid != 0L && !session.isUserOnGameChair(it.uid) }
    }

    override fun getItemCount(): Int = guards().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameSitAdapter.Holder =
        GameSitAdapter.Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_game_sit, parent, false) as TextView)

    override fun onBindViewHolder(holder: GameSitAdapter.Holder, position: Int) {
        // The list may shrink between count and bind, so a position past its end shows no name.
        holder.seat.text = guards().getOrNull(position)?.name
    }
}
