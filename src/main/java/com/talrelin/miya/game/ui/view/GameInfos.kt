package com.talrelin.miya.game.ui.view

import proto.model.ProtoGame.GameInfo

/** The game's id, under the name the prepare view reads it by (the message calls it gameid). */
internal val GameInfo.gameId: Long
    get() = gameid
