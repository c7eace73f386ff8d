package com.vellara.app.room.home.chair.share

/** The PK share seat, as a seat of the grid: it shows on the host's seat (0) and says when its player speaks. */
interface IShareChairView {
    fun setSeatIndex(index: Int)

    fun refresh()

    fun setIsSpeaking(isSpeaking: Boolean)
}
