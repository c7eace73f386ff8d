package com.talrelin.miya.game.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import com.dalvenix.core.util.PopDialog
import com.vellara.skin.R
import proto.model.ProtoGame

/** The user's game grade went up with this result. */
class GameLevelDialog(activity: Activity, gameResult: ProtoGame.GameResult) : Dialog(activity), PopDialog {
    init {
        setContentView(TextView(activity).apply { setText(R.string.game_level_up) })
    }
}
