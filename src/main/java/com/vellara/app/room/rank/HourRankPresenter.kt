package com.vellara.app.room.rank

import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.room.IRoomService
import com.garradex.miya.service.room.basicmgr.RoomEvent
import com.vellara.service.protocol.suspends.ReqBuilder
import com.vellara.service.protocol.suspends.RpcResult
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import proto.nano.ChairMessages
import kotlin.coroutines.suspendCoroutine

/**
 * The hour-rank chip's presenter: the chip shows while the view lives in a room (again when one is
 * joined); each refresh asks
 * the server for the room's place on the hour rank and schedules the next one.
 */
class HourRankPresenter : BasePresenter<HourRankContract>() {
    override fun onCreate() {
        super.onCreate()
        mView?.setRankVisible(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomJoinSuccess(event: RoomEvent.RoomJoinSuccess) {
        mView?.setRankVisible(true)
    }

    fun refresh() {
        CoroutineLauncher.launch(this) {
            val req = ChairMessages.HourRankRequest()
            req.roomId = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomId
            val result = suspendCoroutine<RpcResult<ChairMessages.HourRankResponse>> {
                ReqBuilder(this, it).req(req).rsp(ChairMessages.HourRankResponse()).funcName("HourRank")
                    .objName("room.RoomExtObj").send()
            }
            val view = mView
            if (result.isSuccess && view != null) {
                view.bindRank(result.res)
                view.updateTimer(result.res)
            }
        }
    }
}
