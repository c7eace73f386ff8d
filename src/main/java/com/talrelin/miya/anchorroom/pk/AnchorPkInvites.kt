package com.talrelin.miya.anchorroom.pk

import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.garradex.miya.service.room.IRoomService
import com.talrelin.miya.anchorroom.pk.data.event.PkInviteReplyEvent
import com.talrelin.miya.anchorroom.pk.data.event.PkPushEvent
import com.vellara.service.protocol.suspends.PkSuspends
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The anchor room's PK invites (the room's PK panel is not in the tree): an invite push (type 1)
 * shows AnchorPkInviteDialog over the screen on top, and the anchor's answer goes to the server.
 */
object AnchorPkInvites {
    const val PUSH_INVITE = 1
    private var pkType = 0

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPkPush(event: PkPushEvent) {
        val push = event.push
        if (push.pushType != PUSH_INVITE) return
        val top = BaseApp.gStack.topActivity ?: return
        pkType = push.pkType
        AnchorPkInviteDialog(top, push.pkInfo, push.durationMinutes).show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReply(event: PkInviteReplyEvent) {
        val roomId = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomId
        CoroutineLauncher.launch(this) {
            val result = PkSuspends.instance.respondToInvitedPk(roomId, event.respondType, pkType, null)
            if (!result.isSuccess) {
                Log2.info("AnchorPkInvites", "respondToInvitedPk failed, code:" + result.code)
                Toast2.show(result.msg)
            }
        }
    }
}
