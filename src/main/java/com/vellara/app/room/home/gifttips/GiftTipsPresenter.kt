package com.vellara.app.room.home.gifttips

import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.gift.data.GiftAnimBean
import com.garradex.miya.service.room.basicmgr.RoomEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.LinkedList

/**
 * The gift ticker's presenter: the gifts sent in the room wait in turn; the ticker shows once a
 * gift came in this room and plays them while there are any.
 */
class GiftTipsPresenter : BasePresenter<GiftTipsContract>() {
    private val waiting = LinkedList<GiftAnimBean>()
    private var playing = false
    private var tipVisible = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGiftTips(event: RoomEvent.RoomGiftTipsEvent) {
        waiting.add(event.animBean)
        tipVisible = true
        if (!playing) {
            playing = true
            mView?.show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomJoinSuccess(event: RoomEvent.RoomJoinSuccess) {
        waiting.clear()
        tipVisible = false
        mView?.refreshVisibility()
    }

    /** The next gift to show, or null when none waits (the ticker then keeps the last one). */
    fun getGiftAnimBean(): GiftAnimBean? {
        val next = waiting.poll()
        playing = next != null
        return next
    }

    fun isTipVisible(): Boolean = tipVisible
}
