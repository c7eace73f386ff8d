/*
 * Runs friend operations as coroutine calls to the server's friend protocol and reports them by
 * event. A single operation posts a follow or block event only on success. A batch runs its ids
 * one by one and posts one event at the end. Follows and unfollows also update the session's
 * friend id set; blocks leave it alone.
 */
package com.garradex.miya.service.im.basicmgr

import com.dalvenix.core.EventBus
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.data.exception.DataException
import com.garradex.miya.service.im.IImSession
import com.garradex.miya.service.im.callback.IMGreetCallBack
import com.garradex.miya.service.im.imElem.BroadcastGreet
import com.vellara.service.protocol.IntimateFunction
import com.garradex.miya.service.im.event.ImEvent
import com.vellara.service.protocol.suspends.FriendProtocol
import com.vellara.service.protocol.suspends.RpcResult
import proto.nano.FriendExt
import proto.nano.IntimateProto

/**
 * Follow, unfollow, block and unblock through the server's friend object. The result is posted as
 * ImEvent.FocusEvent / BlockEvent (ImHallPatchFllowEvent for a batch); the session's friend id
 * set follows follows and unfollows.
 */
class FriendShipCtrl(private val session: IImSession) : IFriendShipCtrl {

    override fun start() {
        Log2.info("im_log", "IM friendship ready, friends known: " + session.friendIdSet.size)
    }

    /**
     * inviteBack defaults to false, which batch calls rely on.
     */
    private suspend fun oper(userId: Long, oper: Int, inviteBack: Boolean = false): RpcResult<FriendExt.FriendOperResp> =
        FriendProtocol.INSTANCE.friendOperWithOption(userId, oper, inviteBack, null)

    override fun modifyFriendShip(userId: Long, oper: Int) {
        // The short form sends no follow-back invitation and passes empty from and remark values.
        modifyFriendShip(userId, oper, false, "", "")
    }

    /** The server sends the invitation to follow back along with the follow. */
    override fun modifyFriendShip(userId: Long, oper: Int, inviteBack: Boolean, from: String, remark: String) {
        CoroutineLauncher.launch(this) {
            val result = oper(userId, oper, inviteBack)
            // A non-zero code is only logged. No event is posted and the friend id set stays as it
            // was.
            if (result.code != 0) {
                Log2.info("im_log", "friend oper $oper on $userId failed: ${result.code} ${result.msg}")
                return@launch
            }
            // Only the four known codes post an event; any other code succeeds without one.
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

    /** The players whose cells the chat list leaves out. */
    private val notDisplayedIds = HashSet<Long>()

    override fun setFriendNotDisplayInIm(userId: Long, notDisplay: Boolean) {
        if (notDisplay) notDisplayedIds.add(userId) else notDisplayedIds.remove(userId)
    }

    override fun replyGreet(roomId: Long, callback: IMGreetCallBack) {
        val req = IntimateProto.ReplyGreetReq()
        req.roomId = roomId
        object : IntimateFunction.ReplyGreet(req) {
            override fun onResponse(response: IntimateProto.ReplyGreetResp, isFromCache: Boolean) {
                val info = BroadcastGreet.GreetInfo()
                info.roomId = roomId
                // On success, the callback gets a greet info holding only the room id, code 0 and
                // an empty message.
                callback.onSuccess(info, 0, "")
            }

            override fun onError(error: DataException, isFromCache: Boolean) {
                // A null error message is passed on as an empty string.
                callback.onError(error.code, error.message ?: "")
            }
        }.execute()
    }

    override fun requestPatchFllow(userIds: LongArray, oper: Int) {
        CoroutineLauncher.launch(this) {
            // This starting value is what an empty id array reports: code 0 and an empty message.
            var last = RpcResult<FriendExt.FriendOperResp>(0, "", null, false)
            for (id in userIds) {
                last = oper(id, oper)
                // The batch stops at the first failure, and ids done before it stay applied.
                // Example: ids 7, 8, 9 with 8 failing with code 5 adds 7, never sends 9, and posts
                // code 5.
                if (last.code != 0) break
                if (oper == OPER_FOLLOW) session.friendIdSet.add(id)
                if (oper == OPER_UNFOLLOW) session.friendIdSet.remove(id)
            }
            EventBus.post(ImEvent.ImHallPatchFllowEvent(last.code, last.msg))
        }
    }

    companion object {
        /**
         * These are the operation codes passed to the server's friend operation.
         */
        const val OPER_FOLLOW = 1
        const val OPER_UNFOLLOW = 2
        const val OPER_BLOCK = 3
        const val OPER_UNBLOCK = 4
    }
}
