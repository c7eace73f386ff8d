/*
 * Builds its rows in code rather than from a layout: a title first, then, once the game service
 * returns the room's game list, one text row per game name. A tap on a row asks the game service
 * to create a game room for the current room and closes the dialog, so the dialog never holds a
 * chosen game itself.
 */
package com.talrelin.miya.game.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.LinearLayout
import android.widget.TextView
import com.dalvenix.core.service.SC
import com.garradex.miya.service.game.IGameService
import com.garradex.miya.service.room.IRoomService
import com.vellara.skin.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** The games the room can play; picking one makes the room's game room for it. */
class GameListDialog(activity: Activity) : Dialog(activity) {
    init {
        val list = LinearLayout(activity)
        list.orientation = LinearLayout.VERTICAL
        list.addView(TextView(activity).apply { setText(R.string.game_list_title) })
        setContentView(list)
        MainScope().launch {
            // If the service returns no list, or a list without games, only the title is shown.
            val games = SC.get(IGameService::class.java).getRoomGameList()?.gameInfoList ?: emptyArray()
            run {
                games.forEach { game ->
                    list.addView(TextView(activity).apply {
                        text = game.gameName
                        setOnClickListener {
                            // The room id is read when the row is tapped, not when the dialog
                            // opens.
                            val roomId = SC.get(IRoomService::class.java).roomSession.roomBaseInfo.roomId
                            // The robot flag is the service's current needRobot, which the
                            // map-mode dialog's checkbox sets.
                            SC.get(IGameService::class.java).createGameRoomAsync(game, roomId, 0, SC.get(IGameService::class.java).needRobot)
                            dismiss()
                        }
                    })
                }
            }
        }
    }
}
