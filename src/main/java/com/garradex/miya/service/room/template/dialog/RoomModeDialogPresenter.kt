package com.garradex.miya.service.room.template.dialog

import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.mvp.BasePresenter
import com.vellara.service.protocol.suspends.RoomSuspends

/** Asks the server for the room modes the room may take when the dialog shows. */
class RoomModeDialogPresenter : BasePresenter<IRoomModeDialog>() {

    override fun onCreate() {
        super.onCreate()
        CoroutineLauncher.launch(this) {
            val rsp = RoomSuspends.instance.getRoomModelListV2(null)
            if (rsp.isSuccess) {
                view?.showRoomModes(rsp.res.modelList)
            } else {
                Toast2.show(rsp.msg)
            }
        }
    }
}
