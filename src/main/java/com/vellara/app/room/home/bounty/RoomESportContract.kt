package com.vellara.app.room.home.bounty

import proto.nano.GangUpProto

/** The e-sport room's match widget as its presenter sees it. */
interface RoomESportContract {
    /** Asks the server for the room's match again. */
    fun getESportConfig()

    /** Opens the match's game area page. */
    fun openGameArea()

    fun onPlayerBountyUpdate(playerBountyInfo: GangUpProto.PlayerBountyInfo)
}
