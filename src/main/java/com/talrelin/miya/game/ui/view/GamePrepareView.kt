package com.talrelin.miya.game.ui.view

import proto.model.ProtoGame.GameRoomInfo
import proto.nano.game.PkMatchEvent

/** What the game room's prepare view shows for its presenter. */
interface GamePrepareView {
    fun updateRoomInfo(gameRoomInfo: GameRoomInfo, isRoomInfoChanged: Boolean)

    fun onLifeCardChange()

    fun setForegroundSelected(isSelected: Boolean)

    fun onHalfReturnClicked()

    fun onPkMatchStart()

    fun onRoomError(event: PkMatchEvent)
}
