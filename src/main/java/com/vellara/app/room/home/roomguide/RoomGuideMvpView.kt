package com.vellara.app.room.home.roomguide

import com.talrelin.miya.guide.model.GuidePage

/** The room guide as its presenter fills it: one page at each index. */
interface RoomGuideMvpView {
    fun addGuidePage(index: Int, guidePage: GuidePage)
}
