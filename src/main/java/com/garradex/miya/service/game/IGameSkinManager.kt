package com.garradex.miya.service.game

/** The skins of the in-room games (the game service's part). */
interface IGameSkinManager {
    /** Loads the skins ahead, once the hall's data is in. */
    fun preloadSkinResource()
}
