package com.vellara.app.room.home.pk

import android.content.Context
import android.widget.TextView
import proto.nano.RoomPkExt

/** The matched PK's line: the two rooms' names. */
class RoomGameMatchView(context: Context) : TextView(context) {
    fun bindPkInfo(pkInfo: RoomPkExt.PkInfo?) {
        text = "${pkInfo?.inviterRoom?.room?.name ?: ""} VS ${pkInfo?.inviteeRoom?.room?.name ?: ""}"
    }
}
