package com.vellara.app.room.home.roomguide

import com.talrelin.miya.guide.model.GuidePage

/** A room panel hands the guide its page for the index-th step. */
class RoomGuideMessage(val index: Int, val guidePage: GuidePage)
