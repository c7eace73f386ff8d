package com.vellara.app.room.home.roomguide

import com.talrelin.miya.guide.model.GuidePage

/** The fleet room's guide over the room: shows a page whose highlight spans left..right. */
interface FleetRoomGuideMvpView {
    fun showGuidePage(left: Int, right: Int, guidePage: GuidePage)
}
