/*
 * Fills the record page from getIntimateApplyLog, called with 1 and PAGE_SIZE (20). The answer
 * arrives as an IntimateRecordEvent, and the main-thread handler passes its logs to show; a null
 * response leaves the page unchanged.
 */
package com.vellara.app.user.ui.mewo.intimate.record

import com.dalvenix.core.service.SC
import com.garradex.miya.service.intimate.IIntimateService
import com.garradex.miya.service.intimate.IntimateEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The invitations the user sent. */
class MyInviteRecordFragment : IntimateApplyRecordFragment() {
    override fun load() {
        SC.get(IIntimateService::class.java).getIntimateApplyLog(1, PAGE_SIZE)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecords(event: IntimateEvent.IntimateRecordEvent) {
        show(event.intimateApplyLogRes?.logs)
    }
}
