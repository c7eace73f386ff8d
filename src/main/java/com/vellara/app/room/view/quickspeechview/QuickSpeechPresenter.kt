/*
 * Loads the room's preset chat lines into speechList, which the view reads once showSpeechList is
 * called. A load starts on create if the room is already entered, and again on each join. A close
 * time stored per user id holds it off for a day.
 */
package com.vellara.app.room.view.quickspeechview

import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.time.server.ServerClock
import com.dalvenix.core.ui.mvp.BasePresenter
import com.dalvenix.core.util.PreferenceHelper
import com.garradex.miya.service.room.IRoomService
import com.garradex.miya.service.room.basicmgr.RoomEvent
import com.vellara.service.protocol.suspends.RoomSuspends
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import proto.nano.ChairMessages

/**
 * The quick speech bar's presenter: the room's preset chat lines, asked of the server when the
 * room is joined, unless the player closed the bar within the last day.
 */
class QuickSpeechPresenter : BasePresenter<QuickSpeechContract>() {
    /**
     * Replaced whole only when a response succeeds and the view is still attached; otherwise it
     * keeps its previous lines.
     */
    val speechList = ArrayList<ChairMessages.SpeechMessage>()
    private var loading: Job? = null

    fun getMyUserId(): Long = ServiceCenter.get(IRoomService::class.java).roomSession.masterInfo.myId

    override fun onCreate() {
        super.onCreate()
        if (ServiceCenter.get(IRoomService::class.java).roomSession.isEnterRoom) {
            load()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomJoinSuccess(event: RoomEvent.RoomJoinSuccess) {
        load()
    }

    private fun load() {
        // The key carries the user id so each account keeps its own close time; the default 0
        // makes the gap huge, so an account that never closed the bar always loads.
        val closedAt = PreferenceHelper.getInstance(BaseApp.getContext()).getLong("QUICK_SPEECH_LAST_CLOSE_TIME_" + getMyUserId(), 0L)
        // Example: closed 10 hours ago gives 36,000,000 ms, below 86,400,000, so the load is
        // skipped.
        if (ServerClock.currentTimeMillis() - closedAt < HIDDEN_AFTER_CLOSE_MS) {
            return
        }
        val roomId = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomId
        // Cancelling the earlier request keeps a slow older answer from overwriting the list after
        // a newer join.
        loading?.cancel()
        loading = CoroutineLauncher.launch(this) {
            val rsp = RoomSuspends.instance.getQuickSpeech(roomId, null)
            // Read after the suspend, since the view may have detached while the request was out.
            val view = mView
            if (rsp.isSuccess && view != null) {
                speechList.clear()
                speechList.addAll(rsp.res.speechList)
                view.showSpeechList()
            }
        }
    }

    override fun onDestroy() {
        loading?.cancel()
        super.onDestroy()
    }

    companion object {
        private const val HIDDEN_AFTER_CLOSE_MS = 24 * 60 * 60 * 1000L
    }
}
