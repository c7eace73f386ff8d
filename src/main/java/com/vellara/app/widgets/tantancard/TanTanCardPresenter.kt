package com.vellara.app.widgets.tantancard

import com.dalvenix.core.ui.mvp.BasePresenter
import com.vellara.module.halflove.event.user.UserSelectEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The swipe card stack's presenter: a coupon the player picks goes to the cards' prices. */
class TanTanCardPresenter : BasePresenter<ITanTanCardView>() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserSelect(event: UserSelectEvent) {
        mView?.onUserEvent(event)
    }
}
