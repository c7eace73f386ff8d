/*
 * Builds a title and one row per entry of gameResultPlayerList, each showing that player's id
 * through the result string. Cancelling the dialog runs the callback if one was set.
 */
package com.talrelin.miya.game.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.LinearLayout
import android.widget.TextView
import com.dalvenix.core.util.PopDialog
import com.vellara.skin.R
import proto.model.ProtoGame

/** The result of an in-room game: its players in their finishing order. */
class GameResultDialog(activity: Activity, gameResult: ProtoGame.GameResult) : Dialog(activity), PopDialog {
    private var onCancel: (() -> Unit)? = null

    init {
        val list = LinearLayout(activity)
        list.orientation = LinearLayout.VERTICAL
        list.addView(TextView(activity).apply { setText(R.string.game_result_title) })
        gameResult.gameResultPlayerList.forEach { player ->
            list.addView(TextView(activity).apply { text = activity.getString(R.string.game_result_player, player.playerId) })
        }
        setContentView(list)
        // Only a cancel (back or an outside tap) runs the callback; a plain dismiss() does not.
        setOnCancelListener { onCancel?.invoke() }
    }

    /**
     * Replaces any earlier callback, and it may be set after construction because the listener
     * reads onCancel only when it fires.
     */
    fun setOnCancelCallback(callback: () -> Unit) {
        onCancel = callback
    }
}
