package com.vellara.app.mate.view

import com.vellara.app.room.home.chair.userchair.RoomChairsContract
import proto.nano.MakeFriendExt
import proto.nano.RoomExt

/** What the mate seats' presenter asks of its view beyond the room seat grid's contract. */
interface MateChairsViewCallback : RoomChairsContract {
    fun getSpanSize(position: Int)

    /** The matchmaker's box moved (or went): its icon follows the session's box seat. */
    fun dismissHoldDialog()

    fun showSnatchCpDialog(info: MakeFriendExt.BroadCastSnatchCP)

    fun showChairEffect(ce: RoomExt.ChairEffect?, details: RoomExt.ChairEffectDetail?, whichChair: Int)

    fun updateChairInfo(info: RoomExt.ShareRoomZeroChair?)
}
