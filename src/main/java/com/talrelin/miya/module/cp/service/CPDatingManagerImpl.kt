package com.talrelin.miya.module.cp.service

import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.garradex.miya.service.cp.ICPDatingManager
import com.garradex.miya.service.cp.ICPService

/** Shows the room's dating results: the next queued result's words as its banner. */
class CPDatingManagerImpl : ICPDatingManager {
    override fun reset() {
    }

    override fun showBlindDataBanner() {
        val next = ServiceCenter.get(ICPService::class.java).cpDatingSession.pollCpSceneInfoAndBanner() ?: return
        val words = next.result?.getMsg
        if (!words.isNullOrEmpty()) Toast2.show(words)
    }
}
