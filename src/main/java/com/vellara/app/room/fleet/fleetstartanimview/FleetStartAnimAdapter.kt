/*
 * Binds each player of a fleet that set off to one row, loading the head picture from the player's
 * icon path and setting the name.
 */
package com.vellara.app.room.fleet.fleetstartanimview

import android.view.View
import android.widget.TextView
import com.garradex.miya.service.app.PathData
import com.vellara.app.glide.GlideImageView
import com.vellara.app.modules.room.R
import com.vellara.app.widgets.adapter.BaseRecyclerAdapter
import proto.message.ProtoCommon

/** The players of the fleet that set off: head and name. */
class FleetStartAnimAdapter : BaseRecyclerAdapter<ProtoCommon.PlayerInfo2>() {
    override fun getItemLayoutId() = R.layout.item_fleet_team_player

    override fun onBind(itemView: View, item: ProtoCommon.PlayerInfo2, position: Int) {
        // Views are looked up on every bind; the team list uses this same row layout.
        itemView.findViewById<GlideImageView>(R.id.ivPlayerHead).load(PathData.getHeadImgUrl(item.icon, 0))
        itemView.findViewById<TextView>(R.id.tvPlayerName).text = item.name
    }
}
