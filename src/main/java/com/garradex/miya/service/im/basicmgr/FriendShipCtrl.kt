package com.garradex.miya.service.im.basicmgr

import com.dalvenix.core.EventBus
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.CoroutineLauncher
import com.garradex.miya.service.im.IImSession
import com.garradex.miya.service.im.event.ImEvent
import com.vellara.service.protocol.suspends.FriendProtocol
import com.vellara.service.protocol.suspends.RpcResult
import proto.nano.FriendExt

/**
 * Follow, unfollow, block and unblock through the server's friend object. The result is posted as
 * ImEvent.FocusEvent / BlockEvent (ImHallPatchFllowEvent for a batch); the session's friend id
 * set follows follows and unfollows.
 */
class FriendShipCtrl(private val session: IImSession) : IFriendShipCtrl {

    override fun start() {
        Log2.info("im_log", "IM friendship ready, friends known: " + session.friendIdSet.size)
    }

    private suspend fun oper(userId: Long, oper: Int): RpcResult<FriendExt.FriendOperResp> =
        FriendProtocol.INSTANCE.friendOperWithOption(userId, oper, false, null)

    override fun modifyFriendShip(userId: Long, oper: Int) {
        CoroutineLauncher.launch(this) {
            val result = oper(userId, oper)
            if (result.code != 0) {
                Log2.info("im_log", "friend oper $oper on $userId failed: ${result.code} ${result.msg}")
                return@launch
            }
            when (oper) {
                OPER_FOLLOW -> {
                    session.friendIdSet.add(userId)
                    EventBus.post(ImEvent.FocusEvent(true, userId, ""))
                }
                OPER_UNFOLLOW -> {
                    session.friendIdSet.remove(userId)
                    EventBus.post(ImEvent.FocusEvent(false, userId, ""))
                }
                OPER_BLOCK -> EventBus.post(ImEvent.BlockEvent(true))
                OPER_UNBLOCK -> EventBus.post(ImEvent.BlockEvent(false))
            }
        }
    }

    override fun requestPatchFllow(userIds: LongArray, oper: Int) {
        CoroutineLauncher.launch(this) {
            var last = RpcResult<FriendExt.FriendOperResp>(0, "", null, false)
            for (id in userIds) {
                last = oper(id, oper)
                if (last.code != 0) break
                if (oper == OPER_FOLLOW) session.friendIdSet.add(id)
            }
            EventBus.post(ImEvent.ImHallPatchFllowEvent(last.code, last.msg))
        }
    }

    companion object {
        const val OPER_FOLLOW = 1
        const val OPER_UNFOLLOW = 2
        const val OPER_BLOCK = 3
        const val OPER_UNBLOCK = 4
    }
}
