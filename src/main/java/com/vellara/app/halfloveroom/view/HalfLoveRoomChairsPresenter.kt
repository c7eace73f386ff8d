package com.vellara.app.halfloveroom.view

import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.garradex.miya.service.room.IRoomService
import com.garradex.miya.service.room.basicmgr.RoomEvent
import com.vellara.api.halflove.event.HalfLoveEvent
import com.vellara.api.halflove.service.IHalfLoveRoomService
import com.vellara.app.room.home.chair.userchair.RoomChairsPresenter
import com.vellara.service.protocol.suspends.HalfLoveProtocol
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import proto.api.halflove.ChangeAnotherOneRsp
import proto.model.HalfLoveProto

/**
 * The half-love seats' presenter: seat 0 is the companion's, seat 1 the boss's. The round comes
 * from the half-love room service; the boss may change the companion and reveal himself.
 */
class HalfLoveRoomChairsPresenter : RoomChairsPresenter() {
    private var followed = false

    private fun halfLoveView(): HalfLoveRoomChairsContract? = mView as HalfLoveRoomChairsContract?

    private fun halfLoveRoom(): IHalfLoveRoomService = ServiceCenter.get(IHalfLoveRoomService::class.java)

    override fun onCreate() {
        super.onCreate()
        halfLoveView()?.onChairListChanged(chairList)
        halfLoveView()?.onHalfLoveInfoChanged()
        halfLoveView()?.updateCommunityButton()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onRoomJoinSuccess(event: RoomEvent.RoomJoinSuccess) {
        super.onRoomJoinSuccess(event)
        halfLoveView()?.onChairListChanged(chairList)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onChairPlayerChange(event: RoomEvent.ChairPlayerChange) {
        super.onChairPlayerChange(event)
        halfLoveView()?.onChairListChanged(chairList)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHalfLoveInfoUpdated(event: HalfLoveEvent.HalfLoveInfoUpdatedEvent) {
        halfLoveView()?.onHalfLoveInfoChanged()
        halfLoveView()?.updateCommunityButton()
    }

    /** The boss revealed himself (the round starts for the companion). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHalfLoveStart(event: HalfLoveEvent.HalfLoveStartEvent) {
        halfLoveView()?.onHalfLoveInfoChanged()
    }

    fun getHalfLoveInfo(): HalfLoveProto.HalfLoveInfo? = halfLoveRoom().halfLoveInfo

    fun isMe(playerId: Long): Boolean = playerId == myUserId

    fun getRoomId(): Long = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomId

    /** The player is the round's boss. */
    fun isBossMode(): Boolean {
        val boss = getHalfLoveInfo()?.boss ?: return false
        return isMe(boss.id)
    }

    fun isBossAnonymous(): Boolean = halfLoveRoom().isBossAnonymous

    /** The player sits on a seat of the round. */
    fun isCanPukeChairIndexPermission(): Boolean = findChairPositionByPlayerId(myUserId) >= 0

    /** The player follows the other seat's player already. */
    fun isFollowEnabled(): Boolean = followed

    fun getChairId(userId: Long): Int = findChairPositionByPlayerId(userId)

    fun getCommunityTrends(): List<HalfLoveProto.CommunityTrend> = getHalfLoveInfo()?.communityTrends?.toList() ?: emptyList()

    fun canChangePlayer(): Boolean = isBossMode()

    /** The boss reveals himself to the companion. */
    fun revealBossIdentity() {
        val info = getHalfLoveInfo() ?: return
        CoroutineLauncher.launch(this) {
            val result = HalfLoveProtocol.INSTANCE.getPublicIdentityPlayer(info.halfLoveId, null)
            if (result.isSuccess) {
                info.isAnonymous = false
                halfLoveView()?.updateBossAnonymousStatus()
                halfLoveView()?.updateFollowButtons()
            } else {
                Toast2.show(result.msg)
            }
        }
    }

    /** The boss changes the companion: the server's result page opens once the room is left. */
    fun changeChairPlayer() {
        val info = getHalfLoveInfo() ?: return
        CoroutineLauncher.launch(this) {
            val result = HalfLoveProtocol.INSTANCE.changeAnotherOne(info.halfLoveId, null)
            val changeRes = (result.res as ChangeAnotherOneRsp?)?.changeRes
            if (result.isSuccess && changeRes != null) {
                halfLoveView()?.openChangeResFlutterPage(changeRes)
            } else {
                Toast2.show(result.msg)
            }
        }
    }
}
