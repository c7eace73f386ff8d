package com.vellara.app.room.home.gifttips

/** What the gift ticker's presenter asks of its view. */
interface GiftTipsContract {
    /** Shows the ticker and plays the gifts waiting, one a second. */
    fun show()

    fun refreshVisibility()
}
