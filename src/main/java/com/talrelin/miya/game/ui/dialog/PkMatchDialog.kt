package com.talrelin.miya.game.ui.dialog

import android.content.Context
import com.vellara.app.widgets.dialog.BaseDialog
import com.vellara.app.widgets.dialog.NormalTip
import com.talrelin.miya.game.R
import proto.nano.game.PkMatchEvent

/** Tells the players on the game's seats why the room's PK match stopped. */
class PkMatchDialog(private val context: Context, private val event: PkMatchEvent) {
    fun show(): BaseDialog<*> {
        val tip = NormalTip(context)
        tip.setTitle(context.getString(R.string.game_pk_match_title))
        tip.setContent(event.msg)
        tip.setOnlySure(true)
        tip.show()
        return tip
    }
}
