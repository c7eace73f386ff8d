/*
 * Batches player ids into room-status requests on a looper thread and throttles them with a fuse.
 * Ids arrive as MSG_ADD_ID messages and are collected in a set. A delayed MSG_REQ, or reaching 50
 * ids, sends the whole set to the controller and empties it. Too many requests close together trip
 * the fuse, and ids are then dropped until a cool-down passes.
 */
package com.garradex.miya.service.room.basicmgr

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.collection.ArraySet
import com.dalvenix.core.time.server.ServerClock
import com.dalvenix.core.log.Log2

class RoomStatusHandler(private val ctrl: RoomStatusCtrl, looper: Looper) :
    Handler(looper) {
    companion object {
        const val MSG_ADD_ID = 0
        const val MSG_REQ = 1
        const val FUSE_REQ_COUNT = 5
        const val FUSE_COOL_DOWN = 1600
        const val FUSE_INTERVAL = 800
    }

    private val playerIdArray: ArraySet<Long> = ArraySet()
    private var fuseIntervalAccumulative = 0
    private var fuseIntervalStart: Long = 0
    private var fuseCoolDownStart: Long = 0

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        val what = msg?.what
        when (what) {
            MSG_ADD_ID -> addPlayerId(msg)
            MSG_REQ -> requestPlayersRoomStatus()
        }
    }

    private fun addPlayerId(msg: Message?) {
        val playerId = msg?.obj
        if (playerId != null) {
            Log2.debug("RoomStatusCtrl", "addPlayerId: $playerId")
            // obj must be a Long, and the set drops duplicate ids.
            playerIdArray.add(playerId as Long)
        }
        // Only one MSG_REQ is queued at a time, so ids added before it fires share one request.
        if (!hasMessages(MSG_REQ)) {
            sendEmptyMessageDelayed(MSG_REQ, TIME_REQ_DELAY)
        }
        if (playerIdArray.size >= 50) {
            requestPlayersRoomStatus()
        }
    }

    private fun requestPlayersRoomStatus() {
        if (isInCoolDownTime()) {
            Log2.error("RoomStatusCtrl", "requestPlayersRoomStatus fuse cool down!!!")
            playerIdArray.clear()
            return
        }

        if (isFuse()) {
            Log2.error("RoomStatusCtrl", "requestPlayersRoomStatus fuse occur!!!")
            fuseCoolDownStart = ServerClock.currentTimeMillis()
            fuseIntervalAccumulative = 0
            playerIdArray.clear()
            return
        }

        ctrl.requestPlayersRoomStatus(playerIdArray.toLongArray())
        fuseIntervalAccumulative++
        playerIdArray.clear()
    }

    // 熔断中
    private fun isInCoolDownTime(): Boolean {
        // fuseCoolDownStart starts at 0, so this stays false until the fuse first trips.
        return ServerClock.currentTimeMillis() - fuseCoolDownStart < FUSE_COOL_DOWN
    }

    //metric：FUSE_INTERVAL 内调用请求大于等于 FUSE_REQ_COUNT 次
    private fun isFuse(): Boolean {
        // For example, the window opens at the first request, t=0. Sends at t=0, 100, 200, 300 and
        // 400 raise the count to 5, so a sixth at t=500 trips the fuse and requests are dropped
        // until t=2100. Had it come at t=900, the window would restart at count 0 and the request
        // would be sent.
        val serverTime = ServerClock.currentTimeMillis()
        fuseIntervalStart = if (fuseIntervalStart == 0L) serverTime else fuseIntervalStart

        val trick0 = fuseIntervalAccumulative >= FUSE_REQ_COUNT
        val trick1 = serverTime - fuseIntervalStart < FUSE_INTERVAL

        if (!trick1) {
            fuseIntervalAccumulative = 0
            fuseIntervalStart = serverTime
        }

        return trick1 && trick0
    }
}
