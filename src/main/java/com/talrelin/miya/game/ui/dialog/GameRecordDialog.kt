/*
 * Each onUpdate starts a coroutine that fetches the match records of the logged-in user's master
 * profile. It then replaces the list's rows with one text per record. The empty-state label shows
 * only when no record came back.
 */
package com.talrelin.miya.game.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.garradex.miya.service.user.IUserService
import com.vellara.app.widgets.dialog.DialogHelper
import com.vellara.app.widgets.dialog.ShowDialog
import com.vellara.service.protocol.suspends.ZhuoqiuRequests
import com.talrelin.miya.game.R
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.baseview.launch

/** The player's last billiards matches (GetUserMatchRecords): the opponent, won or lost, the score. */
class GameRecordDialog(context: Context) : ShowDialog(context) {
    override fun getLayoutResId(): Int = R.layout.dialog_game_record

    override fun onUpdate(helper: DialogHelper) {
        widthScale(0.85f)
        val list = helper.getView<LinearLayout>(R.id.llRecords)
        launch {
            val uid = ServiceCenter.get(IUserService::class.java).userSession.masterProfile.id
            // A failed request or missing data gives an empty array, so the empty-state label
            // shows instead of an error.
            val records = ZhuoqiuRequests.INSTANCE.getUserMatchRecords(uid, null).data?.records ?: emptyArray()
            // Rows are cleared only after the request returns, so earlier rows stay visible while
            // it runs.
            list.removeAllViews()
            for (record in records) {
                val row = LayoutInflater.from(context).inflate(R.layout.game_mode_choice_item, list, false) as TextView
                // The win or lose template is filled with the opponent's nickname, then the score.
                row.text = context.getString(if (record.win) R.string.game_record_win else R.string.game_record_lose,
                        record.nickname, record.score)
                list.addView(row)
            }
            helper.setVisibility(R.id.tvNoRecord, if (records.isEmpty()) android.view.View.VISIBLE else android.view.View.GONE)
        }
    }
}
