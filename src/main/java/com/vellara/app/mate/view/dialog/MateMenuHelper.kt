/*
 * Shows a dialog with the mic queue's length and, for a non-host, a button to join it. The setters
 * are meant to run before show: they fix the seat sent with the join request, whether the join
 * button appears, and an optional count that replaces the service's list size. A successful join
 * asks MateService to fetch the queue again, and a refusal toasts the server's message.
 */
package com.vellara.app.mate.view.dialog

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.vellara.app.mate.R
import com.vellara.app.mate.service.MateService
import com.vellara.service.protocol.suspends.MakeFriendApi

/**
 * The mate room's mic queue: how many wait to go on the seats; a player who is not the host asks to
 * join it for the seat picked (the mic position).
 */
class MateMenuHelper {
    private var micPosition = 0
    private var isMaster = 0
    /**
     * -1 means no count was given, so show falls back to the size of MateService's queue list.
     */
    private var rankCount = -1

    fun setMicPosition(micPosition: Int) {
        this.micPosition = micPosition
    }

    fun setIsMaster(isMaster: Int) {
        this.isMaster = isMaster
    }

    fun setRankCount(rankCount: Int) {
        this.rankCount = rankCount
    }

    fun show(activity: FragmentActivity?) {
        if (activity == null || activity.isFinishing) {
            return
        }
        val count = if (rankCount >= 0) rankCount else ServiceCenter.get(MateService::class.java).getMicRankList().size
        val builder = AlertDialog.Builder(activity)
            .setTitle(R.string.mate_mic_rank)
            .setMessage(activity.getString(R.string.mate_mic_rank_count, count))
        // Only an isMaster of exactly 1 hides the join button; any other value, including the
        // default 0, shows it.
        if (isMaster != 1) {
            builder.setPositiveButton(R.string.mate_mic_rank_attend) { _, _ -> attend() }
        }
        builder.show()
    }

    private fun attend() {
        CoroutineLauncher.launch(this) {
            val result = MakeFriendApi.INSTANCE.getMakeFriendAttend(micPosition, null)
            if (result.isSuccess) {
                ServiceCenter.get(MateService::class.java).requestMicRankList()
            } else {
                Toast2.show(result.msg)
            }
        }
    }
}
