package com.vellara.app.room.home.chair.userchair.chairlinkanimview

import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.intimate.IntimateEvent
import com.garradex.miya.service.room.IRoomService
import com.garradex.miya.service.room.basicmgr.RoomEvent
import com.lansabex.utils.lottie.LottieManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import proto.nano.ChairMessages
import java.util.concurrent.ConcurrentHashMap

/**
 * The seat-link animation's presenter: the links of the seats' intimate friends, asked again when
 * the room is joined or a seat's intimate pair changes (push 100128).
 */
class ChairLinkAnimPresenter : BasePresenter<ChairLinkAnimContract>() {

    /** The links show in a room that has been joined. */
    fun isChairLinkEnabled(): Boolean =
        ServiceCenter.get(IRoomService::class.java).roomSession.isEnterRoom

    /** Hands the view each linked seat's intimacy and relation, by seat id. */
    fun intimateChairListUpdate(list: ChairMessages.IntimateChairList) {
        val map = ConcurrentHashMap<Long, ChairMessages.ChairAnim>()
        list.chairs?.forEach {
            map[it.chairId.toLong()] = ChairMessages.ChairAnim().apply {
                intimacy = it.intimacy
                relationId = it.relationId
            }
        }
        mView?.updateAnimDataMap(map)
    }

    /** Downloads and unzips a relation's animation package, for the next time the links show. */
    fun fetchAnimSource(url: String) {
        CoroutineLauncher.launch(this) {
            LottieManager.loadLottieComposition(PathData.getCdnImagePath(url))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomJoinSuccess(event: RoomEvent.RoomJoinSuccess) {
        mView?.getChairLinkData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIntimateChair(event: IntimateEvent.IntimateChairEvent) {
        mView?.getChairLinkData()
    }
}
