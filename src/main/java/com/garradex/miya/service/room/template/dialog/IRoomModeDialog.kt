package com.garradex.miya.service.room.template.dialog

import proto.nano.RoomExt

/** The room mode dialog's list, as its presenter fills it. */
interface IRoomModeDialog {
    fun showRoomModes(modes: Array<RoomExt.RoomModelListV2>)
}
