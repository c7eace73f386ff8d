/*
 * Turns a link into a game page: it reads the game id, asks the game service for that game in a
 * coroutine, and routes to the web-view screen with the game's address.
 */
package com.talrelin.miya.game.page

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.service.ServiceCenter
import com.garradex.miya.service.game.GameConstants
import com.garradex.miya.service.game.IGameService
import com.vellara.app.common.router.RouterAction

/**
 * The link action common_game_page: opens the page of the link's game (its gameid), the game's
 * web address in the web screen.
 */
class GamePage : RouterAction {
    override fun onAction(context: Context, uri: Uri) {
        // A missing or non-numeric id, such as "abc", returns before anything is launched or
        // logged.
        val gameId = uri.getQueryParameter(GameConstants.KEY_GAME_ID)?.toIntOrNull() ?: return
        CoroutineLauncher.launch(this) {
            val gameInfo = ServiceCenter.get(IGameService::class.java).getGameInfoById(gameId)
            // An unknown game, or one whose address is null or empty, is only logged.
            if (gameInfo == null || gameInfo.gameUrl.isNullOrEmpty()) {
                Log2.warn("GamePage", "no page for game $gameId")
                return@launch
            }
            ARouter.getInstance().build("/common/webview/XWebViewActivity")
                .withString("url", gameInfo.gameUrl).navigation(context)
        }
    }
}
