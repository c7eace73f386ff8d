/*
 * The room's hour rank entry shows either a plain label or an animated badge, chosen from the rank
 * in an HourRankResponse, and opens the rank detail dialog when tapped. The presenter fetches the
 * ranking. bindRank picks the display, and updateTimer schedules the next fetch. setRankVisible
 * requests a fetch each time the view is shown.
 */
package com.vellara.app.room.rank

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.lansabex.utils.lottie.LottieUtils
import com.fenlario.easyfloat.utils.DisplayUtils
import com.vellara.app.modules.room.R
import com.vellara.app.utils.ScreenUtils
import com.vellara.app.utils.ViewUtils
import com.dalvenix.core.ui.baseview.launch
import com.dalvenix.core.ui.mvp.MvpBaseView

import kotlinx.android.synthetic.main.room_hour_rank_view.view.*

import proto.nano.ChairMessages

/**
 * @description 房间小时榜入口
 */
class RoomHourRankView : MvpBaseView<HourRankContract, HourRankPresenter>, HourRankContract {

    constructor(ctx: Context) : super(ctx)
    constructor(ctx: Context, attr: AttributeSet?) : super(ctx, attr)
    constructor(ctx: Context, attr: AttributeSet?, def: Int) : super(ctx, attr, def)


    override fun createPresenter(): HourRankPresenter {
        return HourRankPresenter()
    }

    override fun getContentViewId(): Int = R.layout.room_hour_rank_view

    override fun setView() {
        // Lets child views draw outside this view's bounds.
        clipChildren = false
    }

    override fun setListener() {
        setOnClickListener(ShowRankDialogListener)
    }

    override fun updateTimer(response: ChairMessages.HourRankResponse) {
        // 延时 refreshSeconds 秒后重新拉取排行
        launch(delay = response.refreshSeconds.toLong() * 1000) {
            presenter.refresh()
        }
    }

    override fun setRankVisible(isVisible: Boolean) {
        visibility = if (isVisible) {
            // A fetch is requested only when the entry is shown; hiding it requests nothing.
            mPresenter.refresh()
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun bindRank(response: ChairMessages.HourRankResponse) {
        // A missing rankInfo and a rank of 0 are both treated as unranked.
        if (response.rankInfo == null || response.rankInfo!!.rank == 0) {
            showNoRank(response)
        } else {
            showRank(response)
        }
    }

    private fun showNoRank(response: ChairMessages.HourRankResponse) {
        // The label and the top badge are shown one at a time; this branch hides the badge and
        // stops its animation.
        ViewUtils.visible(hourRoomRank)
        ViewUtils.gone(clHourRankTop)
        hourRankAnim.stopAnimation()
        val dp8 = DisplayUtils.dp2px(context, 8F)
        hourRoomRank.setPadding(dp8, 0, dp8, 0)
        hourRoomRank.setText(com.vellara.skin.R.string.room_hour_rank)
    }

    private fun showRank(response: ChairMessages.HourRankResponse) {
        // rankInfo is non-null here because bindRank sends a null rankInfo to showNoRank.
        val rank = response.rankInfo!!.rank
        ViewUtils.gone(hourRoomRank)
        ViewUtils.visible(clHourRankTop)
        val score = RankTextUtils.formatRankScore(response.rankInfo!!.score)
        // First place gets an 89 dp top1 animation with no index or score text.
        if (rank == 1) {
            val lp = hourRankAnim.layoutParams
            lp.width = ScreenUtils.dp2px(89F)
            hourRankAnim.layoutParams = lp
            LottieUtils.playAnimation(hourRankAnim, "room_hour_rank_effect/top1/data.json", -1, autoPlay = true)
            ViewUtils.gone(ivIndexBg)
            ViewUtils.gone(tvIndex)
            ViewUtils.gone(tvRankValue)
        } else if (rank in 2..9) {
            val lp = hourRankAnim.layoutParams
            lp.width = ScreenUtils.dp2px(100F)
            hourRankAnim.layoutParams = lp
            LottieUtils.playAnimation(hourRankAnim, "room_hour_rank_effect/top2/data.json", -1, autoPlay = true)
            ViewUtils.visible(ivIndexBg)
            ViewUtils.visible(tvIndex)
            ViewUtils.visible(tvRankValue)
            tvIndex.text = rank.toString()
            tvRankValue.text = context.getString(com.vellara.skin.R.string.score_to_pre_one, score)
            tvRankValue.isSelected = true
        } else {
            showNoRank(response)
        }
    }
}
