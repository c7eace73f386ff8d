/*
 * Adds to the room seats' view contract the calls that HalfLoveRoomChairsPresenter makes when the
 * seats, the round, the boss's anonymity or the follow state change, and the call that opens the
 * change-result page.
 */
package com.vellara.app.halfloveroom.view

import com.garradex.miya.service.room.bean.ChairBean
import com.vellara.app.room.home.chair.userchair.RoomChairsContract
import proto.model.HalfLoveProto

/** What the half-love seats' presenter asks of its view. */
interface HalfLoveRoomChairsContract : RoomChairsContract {
    fun openChangeResFlutterPage(changeRes: HalfLoveProto.HalfLoveChangeResult)

    fun onChairListChanged(chairList: List<ChairBean>)

    fun onHalfLoveInfoChanged()

    fun onChairSelected(position: Int)

    fun updateBossAnonymousStatus()

    fun updateFollowButtons()

    fun showChatMessage(userId: Long, content: String?)

    fun updateCommunityButton()

    fun updateVoiceTips(isCanPukeChairIndexPermission: Boolean)
}
