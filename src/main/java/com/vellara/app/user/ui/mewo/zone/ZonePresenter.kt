package com.vellara.app.user.ui.mewo.zone

import com.dalvenix.core.service.SC
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.im.IImService
import com.garradex.miya.service.im.basicmgr.FriendShipCtrl
import com.garradex.miya.service.im.event.ImEvent
import com.garradex.miya.service.user.IUserService
import com.garradex.miya.service.user.bean.UserBean
import com.garradex.miya.service.user.event.EventProfile
import com.google.protobuf.nano.MessageNano
import com.vellara.app.me.bean.ImageBean
import com.vellara.service.protocol.suspends.FriendProtocol
import com.vellara.service.protocol.suspends.OrderApi
import com.vellara.service.protocol.suspends.PlayerRequests
import com.vellara.service.protocol.suspends.RpcResult
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import proto.nano.IntimateProto

/**
 * Presenter of a user's zone: loads the profile of the zone's player (with whether the user
 * follows them), their accompany rank, and once the profile is in their visitor count and covers;
 * their skills and the user's intimate invitation to them when the zone asks; follows or
 * unfollows them. A refused query shows the server's message.
 */
class ZonePresenter : BasePresenter<IMyZoneView>() {
    private val scope = MainScope()

    /** The visitor count and covers were asked for the zone's first profile (a refresh asks them itself). */
    private var opened = false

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
        // The zone drops a visitor count that comes before its player, so the count and the covers
        // are asked once he is in.
        if (!opened) {
            opened = true
            queryVisitorNum()
            queryCovers()
        }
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

    fun queryVisitorNum() {
        val id = mView?.getPlayerId() ?: return
        ask({ PlayerRequests.INSTANCE.getVisitorNum(id, this) }) { mView?.onVisitorCount(it, id) }
    }

    /** The covers as the banner's images, in the server's order. */
    fun queryCovers() {
        val id = mView?.getPlayerId() ?: return
        ask({ PlayerRequests.INSTANCE.getPlayerCovers(id, this) }) { res ->
            mView?.setBannerImages(res.covers.mapTo(ArrayList()) { ImageBean(it) })
        }
    }

    /** The player's order skills; a refusal tells the zone there are none. */
    fun querySkillInfo() {
        val id = mView?.getPlayerId() ?: return
        scope.launch {
            val result = OrderApi.INSTANCE.getSkillList(id, this@ZonePresenter)
            if (!result.isSuccess) Toast2.show(result.msg)
            mView?.onSkillInfoLoaded(if (result.isSuccess) result.res else null)
        }
    }

    /** Whether the user's invitation to the player waits for his answer, or cannot be made. */
    fun queryIntimateInvite(playerId: Long) {
        ask({ FriendProtocol.INSTANCE.getIntimateInviteState(playerId, this) }) {
            if (playerId == mView?.getPlayerId()) mView?.onInviteEvent(it)
        }
    }

    /** Sends the query and hands its answer on; a refusal shows the server's message. */
    private fun <T> ask(request: suspend () -> RpcResult<T>, answer: (T) -> Unit) {
        scope.launch {
            val result = request()
            val res = result.res
            if (result.isSuccess && res != null) {
                answer(res)
            } else if (!result.isSuccess) {
                Toast2.show(result.msg)
            }
        }
    }

    companion object {
        const val QUERY_FROM_ZONE = 3
    }
}
