package com.vellara.app.room.plugin.yearceremony

import com.garradex.miya.service.activity.IActivityEvent
import proto.api.ActivityExt

/** The year-ceremony vote button as its presenter drives it: the room's heat, rank and votes, and the activity's state. */
interface CeremonyVoteView {
    fun onGetRoomVoteInfoResult(event: ActivityExt.RoomVoteInfo)

    fun onHotRankUpdate(event: ActivityExt.RoomHotRank)

    fun onVolumeUpdate(volume: Long)

    fun onNewVote(event: IActivityEvent.NewVoteEvent)

    fun onActivityStatusUpdate(event: ActivityExt.ActivityStatus)
}
