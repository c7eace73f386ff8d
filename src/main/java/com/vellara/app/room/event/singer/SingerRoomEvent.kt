package com.vellara.app.room.event.singer

/** The singer room's events. */
class SingerRoomEvent {
    /** The seats turned to singing (1) or back (0). */
    class SingStateChangedEvent(val singState: Int)
}
