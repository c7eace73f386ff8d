package com.garradex.miya.service.im.local

import com.dalvenix.core.EventBus
import com.garradex.miya.service.im.event.ImEvent
import com.tencent.qcloud.local.ReadStatus
import java.util.concurrent.ConcurrentHashMap

/**
 * The unread count of each chat partner on this device, for the logged-in account: a new message
 * counts unless its chat is the open one; opening a chat reads it. Cleared at logout and account
 * switch.
 */
class LocalReadStatusCtrl : ILocalReadStatusCtrl {
    private val statuses = ConcurrentHashMap<Long, ReadStatus>()

    @Volatile
    private var currentSessionId = 0L

    override fun setCurrentSessionId(id: Long) {
        currentSessionId = id
        if (id != 0L) {
            statuses[id]?.let { it.unReadNum = 0 }
            EventBus.post(ImEvent.OnImReadEvent(id))
        }
    }

    override fun getCurrentSessionId(): Long = currentSessionId

    override fun onNewMessage(id: Long) {
        if (id == currentSessionId) return
        statuses.getOrPut(id) { ReadStatus(id) }.unReadNum++
        EventBus.post(ImEvent.UpdateMsgCountEvent())
    }

    override fun onChangeLogin() = clear()

    override fun onLogin() = clear()

    override fun onLogOut() = clear()

    private fun clear() {
        statuses.clear()
        currentSessionId = 0L
    }

    override fun markAllMessageAsRead() {
        statuses.values.forEach { it.unReadNum = 0 }
        EventBus.post(ImEvent.UpdateMsgCountEvent())
    }

    override fun getReadStatus(id: Long): ReadStatus = statuses[id] ?: ReadStatus(id)

    override fun setUserStatusAsync(status: ReadStatus) {
        statuses[status.id] = status
    }

    override suspend fun setUserStatus(status: ReadStatus) = setUserStatusAsync(status)

    override suspend fun getUserStatus(id: Long): ReadStatus = getReadStatus(id)

    override suspend fun getAllStatus(): List<ReadStatus> = statuses.values.toList()

    override fun getTotalUnReadNum(): Int = statuses.values.sumOf { it.unReadNum }

    override fun delete(id: Long) {
        statuses.remove(id)
    }
}
