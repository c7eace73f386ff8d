package com.vellara.app.room.home.roomguide

import com.talrelin.miya.guide.model.GuidePage

/** A guide to show over the room: the page with its highlight and the highlighted view's left and right edges. */
class RoomGuideEvent(val left: Int, val right: Int, val guidePage: GuidePage)
