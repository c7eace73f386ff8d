package com.vellara.app.room.home.chair.userchair.chairlinkanimview

import proto.nano.ChairMessages
import java.util.concurrent.ConcurrentHashMap

/** The seat-link animation's view: asks for the seats' links and shows them by seat. */
interface ChairLinkAnimContract {
    fun getChairLinkData()

    fun updateAnimDataMap(animDataMap: ConcurrentHashMap<Long, ChairMessages.ChairAnim>)
}
