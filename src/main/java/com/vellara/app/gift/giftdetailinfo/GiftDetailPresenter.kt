package com.vellara.app.gift.giftdetailinfo

import com.dalvenix.core.ui.mvp.BasePresenter
import com.vellara.app.gift.service.GiftActions
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Shows the gift picked in the grid in the detail row. */
class GiftDetailPresenter : BasePresenter<GiftDetailView>() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGiftSelected(event: GiftActions.GiftSelectEvent) {
        view?.showGift(event.giftsBean)
    }
}
