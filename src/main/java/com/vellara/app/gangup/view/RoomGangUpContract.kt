package com.vellara.app.gangup.view

import proto.nano.GangUpProto

/** The gang-up room's bounty match panel as its presenter sees it. */
interface RoomGangUpContract {
    /** Asks the server for the room's bounty match again. */
    fun getESportConfig()

    fun onPlayerBountyInfo(playerBountyInfo: GangUpProto.PlayerBountyInfo)
}
