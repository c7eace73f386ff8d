package com.vellara.app.gift.receiverselect

import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.gift.IGiftDataManager
import com.garradex.miya.service.gift.IGiftService
import com.garradex.miya.service.room.bean.PlayerBean
import com.vellara.app.gift.service.GiftActions
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The receivers the picker offers (the players the gift data manager holds: the seated players and
 * the one the panel was opened for) and those picked, kept by the gift data manager.
 */
class ReceiverSelectPresenter : BasePresenter<ReceiverSelectView>() {
    private fun data(): IGiftDataManager = ServiceCenter.get(IGiftService::class.java).giftDataManager

    fun getReceivers(): MutableList<PlayerBean> = data().playerList

    fun getSelectedReceivers(): List<PlayerBean> = data().selectedList

    fun selectReceiver(player: PlayerBean, refresh: Boolean) {
        data().addSelectPlayer(player)
        if (refresh) view?.refreshItems()
    }

    fun deselectReceiver(player: PlayerBean, refresh: Boolean) {
        data().deleteSelectPlayer(player)
        if (refresh) view?.refreshItems()
    }

    fun deselectReceivers(players: List<PlayerBean>) {
        players.forEach { data().deleteSelectPlayer(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGiftSelected(event: GiftActions.GiftSelectEvent) {
        event.giftsBean?.let { view?.onGiftChanged(it) }
    }
}
