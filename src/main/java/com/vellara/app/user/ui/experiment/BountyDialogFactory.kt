/*
 * Turns a BountyInfo into a KingGloryCloseDialog for PopManager to show.
 */
package com.vellara.app.user.ui.experiment

import android.app.Activity
import com.talrelin.miya.module.bounty.dialog.KingGloryCloseDialog
import com.dalvenix.core.util.PopDialog
import com.dalvenix.core.util.PopDialogFactory
import proto.nano.GangUpProto

class BountyDialogFactory(val bounty: GangUpProto.BountyInfo) : PopDialogFactory() {
    override fun createDialog(activity: Activity): PopDialog {
        // Copies only roomId, title (as roomName) and personNum (as playerNum) into a new
        // KingGloryClosePush room; tip and anchorItem are not read.
        return KingGloryCloseDialog(activity, GangUpProto.KingGloryClosePush().apply { room = GangUpProto.RoomInfo().apply { roomId = bounty.roomId; roomName = bounty.title; playerNum = bounty.personNum } })
    }
}
