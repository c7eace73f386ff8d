package com.vellara.app.room.fleet.fleetteamview

import android.view.View
import android.widget.TextView
import com.garradex.miya.service.app.PathData
import com.vellara.app.glide.GlideImageView
import com.vellara.app.modules.room.R
import com.vellara.app.widgets.adapter.BaseRecyclerAdapter
import proto.message.ProtoCommon

/**
 * The fleet's members, five across; a free place fills the row. A tap on a member asks to remove
 * them, a tap on a free place opens the start dialog.
 */
class FleetTeamAdapter : BaseRecyclerAdapter<ProtoCommon.PlayerInfo2?>() {
    var removePlayerCallback: ((ProtoCommon.PlayerInfo2) -> Unit)? = null
    var showDialogCallback: (() -> Unit)? = null

    override fun getItemLayoutId() = R.layout.item_fleet_team_player

    override fun getItemCount(): Int = if (items.isEmpty()) 0 else maxOf(items.size, 5)

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        val player = if (position < items.size) items[position] else null
        val head = holder.itemView.findViewById<GlideImageView>(R.id.ivPlayerHead)
        val name = holder.itemView.findViewById<TextView>(R.id.tvPlayerName)
        if (player == null) {
            head.setImageResource(com.vellara.skin.R.drawable.icon_hall_fleet_add)
            name.text = ""
        } else {
            head.load(PathData.getHeadImgUrl(player.icon, 0))
            name.text = player.name
        }
        holder.itemView.setOnClickListener(View.OnClickListener {
            if (player == null) showDialogCallback?.invoke() else removePlayerCallback?.invoke(player)
        })
    }
}
