/*
 * Turns a click on a fleet card into a room entry. Null items and items that are not FleetCardInfo
 * are ignored; any other item makes the RoomEnterService from ServiceCenter enter its roomId,
 * passing a GreetMessage whose FleetInfo carries the fleetId as text.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder

import com.fenlario.module.hallpage.base.BaseCardItemAdapter
import com.vellara.app.room.service.RoomEnterService
import com.vellara.app.room.api.bean.FleetInfo
import com.vellara.app.room.api.bean.GreetMessage
import com.dalvenix.core.service.ServiceCenter
import plugin_pb.nano.PhomeExt.FleetCardInfo

internal class FleetItemClickListener : BaseCardItemAdapter.OnItemClickListener<Any> {

    companion object{
        val CLICK_LISTENER = FleetItemClickListener()
    }

    override fun onItemClick(item: Any?) {
        if (item == null || item !is FleetCardInfo) return
        ServiceCenter.get(RoomEnterService::class.java).enterRoom(item.roomId, false, null, 0, GreetMessage(7, FleetInfo(0, 0L, "", 0, "", "", 0, 0, "${item.fleetId}")))
    }
}
