package com.vellara.app.room.home.roomguide

import com.dalvenix.core.ui.mvp.BasePresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The room guide's presenter: collects the pages the room's panels post. */
class RoomGuidePresenter : BasePresenter<RoomGuideMvpView>() {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGuideMessage(message: RoomGuideMessage) {
        view?.addGuidePage(message.index, message.guidePage)
    }
}
