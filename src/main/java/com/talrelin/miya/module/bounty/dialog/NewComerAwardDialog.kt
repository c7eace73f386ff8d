package com.talrelin.miya.module.bounty.dialog

import android.content.Context
import android.widget.TextView
import com.talrelin.miya.module.bounty.R
import com.vellara.app.widgets.dialog.DialogHelper
import com.vellara.app.widgets.dialog.ShowDialog
import proto.nano.GangUpProto

/**
 * The newcomer match's award progress: the match's name and a reminder button; remind puts the
 * match into the calendar (true) or asks for the permission (false, the dialog stays).
 */
class NewComerAwardDialog(context: Context, val message: GangUpProto.NewComerAwardPush, val remind: () -> Boolean) : ShowDialog(context) {
    override fun getLayoutResId(): Int = R.layout.dialog_new_comer_award

    override fun onUpdate(helper: DialogHelper?) {
        findViewById<TextView>(R.id.tvMatchName)?.text = message.matchInfo?.name
        findViewById<TextView>(R.id.tvRemind)?.setOnClickListener {
            if (remind()) dismiss()
        }
        findViewById<TextView>(R.id.tvClose)?.setOnClickListener { dismiss() }
    }
}
