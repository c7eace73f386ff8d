package com.vellara.app.singerroom.service

import proto.room.SingerRoomMessages

/**
 * The singer room's singing as the seats show it: the sing state (0 none, 1 singing), the singer
 * (his seat) and the song sung. Nothing in the tree names the pushes that change it, so it stays
 * at no singing until set.
 */
class SingerRoomSession {
    private var curSingInfo: SingerRoomMessages.CurSingInfo? = null

    fun getCurSingInfo(): SingerRoomMessages.CurSingInfo? = curSingInfo

    fun setCurSingInfo(info: SingerRoomMessages.CurSingInfo?) {
        curSingInfo = info
    }

    /** 1 while someone sings, else 0. */
    fun getSingStatus(): Int = curSingInfo?.singInfo?.status ?: 0

    /** The singer's seat, while someone sings. */
    fun getSingerInfo(): SingerRoomMessages.SingerInfo? {
        val info = curSingInfo ?: return null
        val singer = SingerRoomMessages.SingerInfo()
        singer.chairId = info.chairId
        return singer
    }
}
