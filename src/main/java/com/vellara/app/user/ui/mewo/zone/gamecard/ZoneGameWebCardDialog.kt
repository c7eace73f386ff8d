/*
 * Shows a bottom sheet with one user's stats for one game. The icon, title and close button are
 * set up at once; the coroutine then fetches the stats with ProtocolApi.getGameStats and fills in
 * level, play count and win rate. A failed response shows its message as a toast and leaves the
 * stat views untouched.
 */
package com.vellara.app.user.ui.mewo.zone.gamecard

import android.content.Context
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.user.IUserService
import com.vellara.app.modules.user.R
import com.vellara.app.utils.ViewUtils
import com.vellara.app.widgets.dialog.BottomDialog
import com.vellara.app.widgets.dialog.DialogHelper
import com.vellara.service.protocol.suspends.ProtocolApi
import com.dalvenix.core.service.SC
import com.dalvenix.core.ui.Toast2
import com.vellara.app.room.dialog.launch
import kotlinx.android.synthetic.main.dialog_zone_game_card_layout.*
import proto.nano.ZoneGameProto
import java.math.RoundingMode
import java.text.DecimalFormat

class ZoneGameWebCardDialog(context: Context, val userId: Long, val gameId: Long, private val gameName: String, private val gameIcon: String) : BottomDialog(context) {
    override fun getLayoutResId(): Int = R.layout.dialog_zone_game_card_layout

    override fun onUpdate(helper: DialogHelper?) {
        widthScale(1.0f)
        gameIv?.getLoadRequest(context)?.setUrl(PathData.getCdnImagePath(gameIcon))

        // ownerPrefix picks the first-person prefix when userId is 0 or matches the signed-in
        // profile id, and the third-person prefix otherwise.
        gameTitleTv?.text = "${ownerPrefix()} $gameName 战绩"
        closeIv?.setOnClickListener { dismiss() }

        launch {
            val resp = ProtocolApi.getGameStats(userId, gameId)
            if (resp.isSuccess) {
                val res = resp.res
                bindStats(res)
            } else
                Toast2.show(resp.msg)
        }
    }

    /**
     * Each field falls back to 0 when stats is null, so a null result hides the level row and
     * shows a count of 0 and a rate of 0%.
     */
    private fun bindStats(stats:ZoneGameProto.GameStats?){
        val lv = stats?.level ?:0
        // The level row is shown only for a positive level; a level of 0 or below hides it.
        if (lv > 0){
            lvLayout?.let { ViewUtils.ViewVisibilityUtils.show(it) }
            lvTv?.text = "LV:${lv}"
        }else{
            lvLayout?.let { ViewUtils.ViewVisibilityUtils.hide(it) }
        }

        countTv?.text = "${stats?.playCount ?: 0}"

        val rate = stats?.winRate ?:0f
        winTv?.text = "${formatRate(rate)}%"
    }

    private fun ownerPrefix() = if (userId == 0L || userId == SC.get(IUserService::class.java).userSession.masterProfile.id) "我的" else "TA的"

    /**
     * "0.##" keeps at most two decimals and drops trailing zeros, and FLOOR truncates instead of
     * rounding: 66.789 gives "66.78" and 50.0 gives "50". The value is not scaled before "%" is
     * appended.
     */
    private fun formatRate(rate:Float): String{
        val decimalFormat = DecimalFormat("0.##") // 设置保留两位小数
        decimalFormat.roundingMode = RoundingMode.FLOOR // 设置舍入模式为向下取整
        return decimalFormat.format(rate)
    }
}
