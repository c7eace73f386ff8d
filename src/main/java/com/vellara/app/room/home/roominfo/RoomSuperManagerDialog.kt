package com.vellara.app.room.home.roominfo

import android.app.AlertDialog
import android.content.Context
import com.dalvenix.core.service.ServiceCenter
import com.garradex.miya.service.room.IRoomService
import com.vellara.skin.R

/**
 * The super admin's view of the room: which room (name and id) it manages.
 */
class RoomSuperManagerDialog(context: Context) : AlertDialog(context) {
    init {
        val info = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo
        setTitle(R.string.super_admin)
        setMessage(context.getString(R.string.room_id_is, info.roomId.toString()) + "\n" + info.roomName)
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel)) { _, _ -> dismiss() }
    }
}
