/*
 * Holds routing paths, extra keys and fixed game ids; the private constructor leaves INSTANCE as
 * the only instance.
 */
package com.garradex.miya.service.game;

public final class GameConstants {

    public static final GameConstants INSTANCE = new GameConstants();

    public static final String ROUTER_TO_GAME_PAGE = "/game/game_page";
    public static final String GAME_PAGE = "common_game_page";

    public static final String KEY_GAME_URL = "KEY_GAME_URL";
    public static final String KEY_GAME_ID = "gameid";

    public static final String KEY_LOAD_FROM_NET = "fromnet";
    public static final int ZHUOQIU_2V2_PK_MODE = 2;

    /**
     * The game ids use mixed types: these two are long, while GAME_ID_ZHUANG_YUAN is int.
     */
    public static final long ZHUOQIU_GAME_ID = 2;

    public static final long PPDZZ_GAME_ID = 6;

    public static final int GAME_ID_ZHUANG_YUAN = 7;

    private GameConstants() {
    }
}
