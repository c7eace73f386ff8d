package com.vellara.app.room.fleet.fleetdialog

import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.ui.Toast2
import com.vellara.app.widgets.dialog.NormalTip
import com.vellara.app.widgets.dialog.SureListener
import com.vellara.service.protocol.suspends.FleetProtocol

/** Asks the captain to start the fleet without a full team; a yes confirms the start. */
class FleetStartDialog {
    fun showDialog() {
        val activity = BaseApp.gStack.topActivity ?: return
        val tip = NormalTip(activity)
        tip.setContent("车队未满员，确认发车吗？")
        tip.setSureListener(SureListener {
            CoroutineLauncher.launch(this) {
                val result = FleetProtocol.INSTANCE.confirmStartFleet(null)
                if (!result.isSuccess) Toast2.show(result.msg)
            }
        })
        tip.show()
    }
}
