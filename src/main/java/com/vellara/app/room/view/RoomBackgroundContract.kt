package com.vellara.app.room.view

/** The room's background as its presenter drives it. */
interface RoomBackgroundContract {
    fun updateChairTopMargin(top: Int)
    fun showBackground()
}
