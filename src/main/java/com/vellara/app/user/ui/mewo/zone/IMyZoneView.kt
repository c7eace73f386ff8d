/*
 * Calls from the zone presenter into the zone screen. Nearly all members are one-way updates that
 * return Unit; getPlayerId and hasTabNamed are the only ones that return a value to the caller.
 */
package com.vellara.app.user.ui.mewo.zone

import com.garradex.miya.service.user.IUserBean
import com.vellara.app.me.bean.ImageBean
import proto.message.SkillProto
import proto.nano.IntimateProto
import proto.nano.UpdateProtocol
import java.util.ArrayList

/** What the zone presenter tells the zone screen. */
interface IMyZoneView {
    fun getPlayerId(): Long
    fun onUserLoaded(player: IUserBean)
    fun onVisitorCount(visitorNum: UpdateProtocol.VisitorNumRes, id: Long)
    fun onFollowChanged(follow: Boolean)
    fun onBannerImageRemoved(position: Int)
    fun setBannerImages(covers: ArrayList<ImageBean>)
    fun setVisitorVisible(visible: Boolean)
    fun setCharmEnabled(enabled: Boolean)
    fun setWealthEnabled(enabled: Boolean)
    fun updateRoomInfo()
    /**
     * res is nullable, so an implementation must handle a call that carries no skill list.
     */
    fun onSkillInfoLoaded(res: SkillProto.SkillListRes?)
    fun refreshOrderTab()
    fun refreshCommunityTab()
    fun refreshIntimateTab()
    fun setTrendCount(count: Int)
    fun hideRoomInfo()
    fun setFollowState(follow: Boolean)
    fun refreshProfileDataStub()
    fun onInviteEvent(event: IntimateProto.InviteState)
    fun updateTrendUnread()
    fun updateFriendNoRead()
    fun hasTabNamed(name: String): Boolean
    /**
     * resp is nullable too, so the rank display has to cope with a missing answer.
     */
    fun onAccompanyRank(resp: IntimateProto.GetPlayerAccompanyRankResp?)
}
