package com.talrelin.miya.game.service

import com.garradex.miya.service.game.IGameSkinManager

/** The skins of the in-room games; none is offered to load ahead yet. */
class GameSkinManagerImpl : IGameSkinManager {
    override fun preloadSkinResource() {
    }
}
