package com.vellara.app.singerroom.view

/** What the singer room's seats do when the room's seats change. */
interface SingerRoomChairsCallback {
    fun onChairsChanged()
}
