/*
 * Fills the record page from getIntimateInviteMeApplyLog, called with 1 and PAGE_SIZE (20). The
 * answer arrives as an IntimateSendRecordEvent, and the main-thread handler passes its logs to
 * show.
 */
package com.vellara.app.user.ui.mewo.intimate.record

import com.dalvenix.core.service.SC
import com.garradex.miya.service.intimate.IIntimateService
import com.garradex.miya.service.intimate.IntimateEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The invitations other players sent to the user. */
class InvitedMeRecordFragment : IntimateApplyRecordFragment() {
    override fun load() {
        SC.get(IIntimateService::class.java).getIntimateInviteMeApplyLog(1, PAGE_SIZE)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRecords(event: IntimateEvent.IntimateSendRecordEvent) {
        // A null response or null logs reaches show as null, so the page keeps its text.
        show(event.intimateApplyLogRes?.logs)
    }
}
