package com.vellara.app.user.ui.mewo.zone

import com.dalvenix.core.service.SC
import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.im.IImService
import com.garradex.miya.service.im.basicmgr.FriendShipCtrl
import com.garradex.miya.service.im.event.ImEvent
import com.garradex.miya.service.user.IUserService
import com.garradex.miya.service.user.bean.UserBean
import com.garradex.miya.service.user.event.EventProfile
import com.google.protobuf.nano.MessageNano
import com.vellara.service.protocol.suspends.FriendProtocol
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import proto.nano.IntimateProto

/**
 * Presenter of a user's zone: loads the profile of the zone's player (with whether the user
 * follows them) and their accompany rank, and follows or unfollows them.
 */
class ZonePresenter : BasePresenter<IMyZoneView>() {
    private val scope = MainScope()

    override fun onCreate() {
        super.onCreate()
        queryUserInfo()
        mView?.let { queryAccompanyRank(it.getPlayerId()) }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /** The level rows show for every player. */
    fun isCharmEnabled() = true

    fun isWealthEnabled() = true

    fun queryUserInfo() {
        val id = mView?.getPlayerId() ?: return
        SC.get(IUserService::class.java).userBasicMgr.profileManager.asyncGetProfile(QUERY_FROM_ZONE, id)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfile(event: EventProfile.GetProfileRsp) {
        val view = mView ?: return
        if (event.queryFrom != QUERY_FROM_ZONE || event.id != view.getPlayerId()) return
        val player = event.userProfile
        if (player is UserBean) {
            player.isFollowed = SC.get(IImService::class.java).iImSession.friendIdSet.contains(player.id)
        }
        view.onUserLoaded(player)
    }

    /** followStatus 2 (followed) unfollows, any other follows. */
    fun changeFollow(playerId: Long, followStatus: Int) {
        val oper = if (followStatus == 2) FriendShipCtrl.OPER_UNFOLLOW else FriendShipCtrl.OPER_FOLLOW
        SC.get(IImService::class.java).iImBasicMgr.iFriendShipCtrl.modifyFriendShip(playerId, oper)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFocus(event: ImEvent.FocusEvent) {
        val view = mView ?: return
        if (event.id == view.getPlayerId()) view.onFollowChanged(event.isFocus)
    }

    fun queryAccompanyRank(playerId: Long) {
        scope.launch {
            val result = FriendProtocol.INSTANCE.getPlayerAccompanyRank(playerId, 0L, 1L, this@ZonePresenter)
            val res = result.res
            if (result.isSuccess && res != null) {
                mView?.onAccompanyRank(MessageNano.mergeFrom(IntimateProto.GetPlayerAccompanyRankResp(), MessageNano.toByteArray(res)))
            }
        }
    }

    /** The visitor count, covers, skills and best-friend invite have no request in the tree. */
    fun queryVisitorNum() {
    }

    fun queryCovers() {
    }

    fun querySkillInfo() {
    }

    fun queryIntimateInvite(playerId: Long) {
    }

    companion object {
        const val QUERY_FROM_ZONE = 3
    }
}
