package com.vellara.app.room.home.pattern.dialog

import proto.message.ProtoCommon
import proto.nano.GameMessages

/** The mode sheet as its presenter fills it: the room's modes and the games a room may play. */
interface ChoicePatternContract {
    fun showPatternList(roomPatternList: List<ProtoCommon.RoomPattern>, gameInfoList: List<GameMessages.GameInfo>)

    fun closeDialog()
}
