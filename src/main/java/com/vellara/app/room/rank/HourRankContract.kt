package com.vellara.app.room.rank

import proto.nano.ChairMessages

/** The room's hour-rank chip as its presenter drives it. */
interface HourRankContract {
    fun updateTimer(response: ChairMessages.HourRankResponse)
    fun setRankVisible(isVisible: Boolean)
    fun bindRank(response: ChairMessages.HourRankResponse)
}
