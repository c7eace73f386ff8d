package com.vellara.app.mate.view

import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.CoroutineLauncher
import com.garradex.miya.service.room.basicmgr.RoomEvent
import com.vellara.api.mate.data.event.MateRefreshEvent
import com.vellara.api.mate.data.event.SnatchCpEvent
import com.vellara.app.room.home.chair.userchair.RoomChairsPresenter
import com.vellara.service.protocol.suspends.MakeFriendApi
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import proto.nano.MakeFriendExt

/**
 * The mate seats' presenter: the host's seat 0 and the mate seats 1 to 6 (view index and seat id
 * are the same), shown again when the room's seats or the mate seats change; a snatch-CP push asks
 * the seated player, whose answer goes to the server.
 */
class MateChairsPresenter : RoomChairsPresenter() {
    private val callback: MateChairsViewCallback?
        get() = mView as? MateChairsViewCallback

    fun toViewIndex(chairId: Int): Int = if (chairId in 0..6) chairId else -1

    fun toChairId(viewIndex: Int): Int = viewIndex

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onRoomJoinSuccess(event: RoomEvent.RoomJoinSuccess) {
        mView?.refreshAllChairs()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onChairPlayerChange(event: RoomEvent.ChairPlayerChange) {
        mView?.refreshAllChairs()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMateRefresh(event: MateRefreshEvent) {
        mView?.refreshAllChairs()
        callback?.dismissHoldDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSnatchCp(event: SnatchCpEvent) {
        callback?.showSnatchCpDialog(event.push)
    }

    /** The seat's up/down item: its player leaves it, or the given player takes the free seat. */
    fun chairOperationUp(uid: Long, seat: Int, chairNum: Int) {
        val chair = getChairInfo(seat)?.chair
        if (chair?.player != null && chair.player.id > 0) {
            standUp(seat)
        } else {
            sitChair(seat, uid)
        }
    }

    fun showChairOperation(seat: Int, chairNum: Int) {
        optChair(seat)
    }

    fun replySnatchCp(accept: Boolean, noTipsMore: Boolean, info: MakeFriendExt.BroadCastSnatchCP) {
        CoroutineLauncher.launch(this) {
            val result = MakeFriendApi.INSTANCE.snatchMakeFriendCp(noTipsMore, accept, info.robbedId, info.cpId, null)
            if (!result.isSuccess) {
                Log2.error("MateChairsPresenter", "snatch cp reply failed: " + result.code + " " + result.msg)
            }
        }
    }
}
