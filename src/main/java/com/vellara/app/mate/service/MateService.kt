/*
 * Handles the friend-making feature of a room: it maps seven push command ids to protobuf message
 * classes, then routes each incoming push either into the shared MateSession or onto the event bus
 * as a UI event. Requests for the chair queue list and the friend-making config run in coroutines,
 * store their results in the same MateSession, and record progress in the mutable flags and the
 * config job. Leaving a room clears the session and resets those fields, so the next room starts
 * with fresh requests. onStart must run first, because onPush casts each message to the class
 * registered for its id.
 */
package com.vellara.app.mate.service

import android.content.Context
import com.google.protobuf.nano.MessageNano
import com.garradex.miya.service.room.basicmgr.RoomEvent
import com.vellara.api.mate.data.event.BoxEndEvent
import com.vellara.api.mate.data.event.DismissEvent
import com.vellara.api.mate.data.event.FormFriendEndEvent
import com.vellara.api.mate.data.event.FormFriendEvent
import com.vellara.api.mate.data.event.MateRefreshEvent
import com.vellara.api.mate.data.event.SnatchCpEvent
import com.vellara.api.mate.service.IMateSession
import com.vellara.api.mate.service.MateDialogProvider
import com.vellara.app.mate.view.formfrienddialog.FormFriendDialog
import com.vellara.service.protocol.suspends.MakeFriendApi
import com.dalvenix.core.EventBus
import com.dalvenix.core.connect.PushListener
import com.dalvenix.core.connect.TransmitService
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.BaseService
import com.dalvenix.core.service.ModuleArgs
import com.dalvenix.core.service.launchCoroutine
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.Subscribe
import proto.nano.MakeFriendExt

class MateService : BaseService(), MateDialogProvider, PushListener {

    private val TAG = "MateService"

    /**
     * Created on first access, which can be a push, a queue lookup, a dialog provider call or a
     * room leave, so every path shares one instance for the service's lifetime.
     */
    val mateSession: MateSession by lazy {
        MateSession()
    }

    /**
     * 上麦排队列表是否请求成功过了
     */
    var isMicRankReqSuccess = false

    /**
     * 请求 [MakeFriendExt.MakeFriendConf] 的任务，只允许同时进行一次
     */
    var confReqJob: Job? = null

    /**
     * 是否第一次结交CP
     */
    var isFirstFormFriend = true

    override fun onStart(vararg args: ModuleArgs) {
        super.onStart(*args)
        // 初始化这些消息，保证这些推送的指令被正常解析
        TransmitService.getInstance().register(this,
                                               130001,
                                               MakeFriendExt.MakeFriendChairInfoList::class.java)
        // Each id registered here must match a branch in onPush, and the class given here is the
        // one onPush casts to for that id.
        TransmitService.getInstance().register(this,
                                               130002,
                                               MakeFriendExt.MakeFriendChairQueueListRes::class.java)
        TransmitService.getInstance().register(this,
                                               130003,
                                               MakeFriendExt.MakeFriendConf::class.java)
        TransmitService.getInstance().register(this,
                                               130004,
                                               MakeFriendExt.BroadCastBoxEndPush::class.java)
        TransmitService.getInstance().register(this,
                                               130005,
                                               MakeFriendExt.BroadCastSnatchCP::class.java)
        TransmitService.getInstance().register(this,
                                               130006,
                                               MakeFriendExt.BroadCastFormFriend::class.java)
        TransmitService.getInstance().register(this,
                                               130007,
                                               MakeFriendExt.BroadCastFormFriendEnd::class.java)
    }

    /**
     * 处理推送消息，更新 [MateSession]
     */
    override fun onPush(cmd: Int, msg: MessageNano?, cookies: MutableMap<String, String>?) {
        // Ids without a branch are ignored. No branch checks msg before casting, so each one
        // depends on the registration in onStart.
        when (cmd) {
            130001 -> {
                mateSession.updateChairInfoList(msg as MakeFriendExt.MakeFriendChairInfoList)
                EventBus.post(MateRefreshEvent())
            }

            130002 -> {
                mateSession.updateChairQueueList(msg as MakeFriendExt.MakeFriendChairQueueListRes)
            }

            130003 -> {
                Log2.info(TAG, "MakeFriendExt.BC_MFConf received!")
                val conf = msg as MakeFriendExt.MakeFriendConf
                // A status of 1 resets the first-time flag and dismisses any open dialog before
                // the new config is stored, so a refresh triggered afterwards sees the updated
                // session.
                if (conf.status == 1) {
                    isFirstFormFriend = true
                    EventBus.post(DismissEvent())
                }
                mateSession.updateMakeFriendConf(conf)
                EventBus.post(MateRefreshEvent())
            }

            130004 -> {
                val pushMsg = msg as MakeFriendExt.BroadCastBoxEndPush
                Log2.info("MateService", "BoxEndPush content: ${pushMsg.content} ,icon ${pushMsg.icon}")
                // Box-end and snatch-CP pushes leave MateSession untouched. The message is only
                // wrapped in an event and passed to dispatchEvent.
                dispatchEvent(BoxEndEvent(pushMsg))
            }

            130005 -> {
                val pushMsg = msg as MakeFriendExt.BroadCastSnatchCP
                Log2.info("MateService",
                      "MFSnatchCP push , cpId: ${pushMsg.cpId}  robbedId: ${pushMsg.robbedId}")
                dispatchEvent(SnatchCpEvent(pushMsg))
            }

            130006 -> {
                val broadCastFormFriend = msg as MakeFriendExt.BroadCastFormFriend
                // The session is not updated here. Subscribers receive the whole broadcast, and it
                // is the type that showMateDialog accepts.
                EventBus.post(FormFriendEvent(broadCastFormFriend))
            }

            130007 -> {
                val broadCastFormFriendEnd = msg as MakeFriendExt.BroadCastFormFriendEnd
                Log2.info("MateService", "FormFriendPush bluePlayerId: ${broadCastFormFriendEnd.bluePlayer?.id}  redPlayerId:${broadCastFormFriendEnd.redPlayer?.id} url: ${broadCastFormFriendEnd.url}")
                // The dismiss event is posted first, so any open dialog is asked to close before
                // the end-of-match event is delivered.
                EventBus.post(DismissEvent())
                EventBus.post(FormFriendEndEvent(broadCastFormFriendEnd))
            }
        }
    }

    @Subscribe
    fun onRoomLeaveSuccess(event: RoomEvent.RoomLeaveSuccess) {
        // 离开房间时清除 MateSession 的数据和恢复状态
        mateSession.clear()
        // Cancelling the pending config request stops a late result from writing conf back into
        // the session that was just cleared.
        confReqJob?.cancel()
        confReqJob = null
        // Resetting the flag makes the next getMicRankList call request the queue again for the
        // new room.
        isMicRankReqSuccess = false
        isFirstFormFriend = true
    }

    //--> 上麦排队
    fun requestMicRankList() {
        launchCoroutine {
            val result = MakeFriendApi.INSTANCE.getMakeFriendChairQueueList(null)
            // The flag becomes true only after a successful response has been stored. Calls made
            // while a request is still running see false and start another request.
            isMicRankReqSuccess = if (result.isSuccess) {
                mateSession.updateChairQueueList(result.res)
                true
            } else {
                false
            }
        }
    }

    /**
     * This does not wait for the request it may start. It returns whatever the session holds now,
     * which can be empty right after a room change.
     */
    fun getMicRankList(): List<MakeFriendExt.MakeFriendChair> {
        if (!isMicRankReqSuccess) {
            requestMicRankList()
        }
        return mateSession.getMicRankList()
    }
    //<-- 上麦排队

    //--> 交友配置
    /**
     * 请求交友配置信息，更新 [MateSession] 的 conf 和 confExtra
     */
    fun requestMakeFriendConf() {
        // Only the latest config request may finish. Any earlier one is cancelled before the new
        // job is stored.
        confReqJob?.cancel()
        confReqJob = launchCoroutine {
            val result = MakeFriendApi.INSTANCE.getMakeFriendConf(null)
            if (result.isSuccess) {
                // If res is null, both conf and confExtra become null. conf is then also passed
                // through updateMakeFriendConf, the same step the config push takes.
                mateSession.conf = result.res?.conf
                mateSession.confExtra = result.res?.confExtra
                mateSession.updateMakeFriendConf(result.res?.conf)
                EventBus.post(MateRefreshEvent())
            } else {
                Log2.error(TAG, "getMakeFriendConf error ,code:" + result.code + " msg:" + result.msg)
            }
        }
    }
    //<-- 交友配置

    //--> MateDialogProvider
    override fun getMateSession(): IMateSession = mateSession

    /**
     * Returns the concrete type rather than the IMateSession interface, so callers can reach
     * MateSession members that the interface does not expose.
     */
    fun getMateSessionImpl(): MateSession = mateSession

    override fun showMateDialog(context: Context,
                                info: MakeFriendExt.BroadCastFormFriend,
                                width: Float,
                                height: Float) {
        Log2.info(TAG, "showMateDialog()")
        val dialog = FormFriendDialog(context, info, width, height)
        // Touching outside the dialog or pressing back cannot close it, so it closes only through
        // its own controls or code.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }
    //<-- MateDialogProvider
}
