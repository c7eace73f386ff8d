package com.garradex.miya.service.game

/** Where an in-room game stands: its resources loading, or every player ready. */
enum class GameLifeStatus {
    GAME_LOADING,
    GAME_ALL_READY
}
