package com.talrelin.miya.game.service

import com.dalvenix.core.EventBus
import com.dalvenix.core.service.SC
import com.garradex.miya.service.game.IGameService

/** Starts the game service: it hears the room, seat and game events from then on. */
class GameServiceStarter : Runnable {
    override fun run() {
        EventBus.register(SC.get(IGameService::class.java))
    }
}
