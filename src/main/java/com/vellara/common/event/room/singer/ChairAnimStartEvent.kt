package com.vellara.common.event.room.singer

/** The singer room's seats start moving to or from their singing places. */
class ChairAnimStartEvent
