package com.vellara.app.room.home.chair.intimatechair.dialog

import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.intimate.IIntimateService

/** The intimate friends list's presenter: the player's intimate friends as the intimate service holds them. */
class IntimateListPresenter : BasePresenter<IIntimateListView>() {
    fun getData() {
        mView?.updateItems(ServiceCenter.get(IIntimateService::class.java).intiFriendList?.toMutableList())
    }
}
