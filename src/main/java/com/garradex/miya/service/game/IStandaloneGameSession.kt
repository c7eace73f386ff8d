package com.garradex.miya.service.game

/** The game played outside a room (its state on this device). */
interface IStandaloneGameSession {
    fun clearGame()
}
