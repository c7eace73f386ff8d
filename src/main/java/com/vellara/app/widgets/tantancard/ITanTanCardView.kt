package com.vellara.app.widgets.tantancard

import com.vellara.module.halflove.event.user.UserSelectEvent

/** What the swipe card stack does for its presenter. */
interface ITanTanCardView {
    fun loadCards()

    fun onUserEvent(userSelectEvent: UserSelectEvent)

    fun refreshAdapter()
}
