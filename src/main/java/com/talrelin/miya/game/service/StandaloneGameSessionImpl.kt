package com.talrelin.miya.game.service

import com.garradex.miya.service.game.IStandaloneGameSession

/** The game played outside a room: the runtime's state of it, dropped at logout or account change. */
class StandaloneGameSessionImpl : IStandaloneGameSession {
    override fun clearGame() {
        com.dalvenix.core.service.SC.get(com.garradex.miya.service.cocos.ICocosService::class.java).destroy()
    }
}
