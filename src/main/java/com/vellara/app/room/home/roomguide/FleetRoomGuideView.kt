/*
 * Shows a guide for the fleet room. showGuidePage places a GuideLayout beneath this view's own
 * children, moves the bottom icon under the highlighted span and starts a looping network
 * animation; dismissing the guide layout hides the view. The sit button either joins the chair
 * queue or sits on chair 8 through the presenter, and every branch of it hides the guide.
 */
package com.vellara.app.room.home.roomguide

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garradex.miya.service.room.bean.ChairBean
import com.vellara.app.modules.room.R
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils
import com.vellara.app.widgets.button.GradientButton
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.mvp.MvpBaseView
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.source.NetDataSource
import com.talrelin.miya.guide.core.GuideLayout
import com.talrelin.miya.guide.model.GuidePage

class FleetRoomGuideView : MvpBaseView<FleetRoomGuideMvpView, FleetRoomGuidePresenter>, FleetRoomGuideMvpView {
    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0) {}
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {}

    override fun createPresenter(): FleetRoomGuidePresenter {
        return newPresenter()
    }

    protected fun newPresenter(): FleetRoomGuidePresenter {
        return FleetRoomGuidePresenter()
    }

    override fun getContentViewId(): Int {
        return R.layout.fleet_room_guide_view
    }

    protected override fun setListener() {
        // In rank or clan-limit modes, users who are not owner, admin or already queued join the
        // chair queue instead of sitting directly; owners, admins and queued users only close the
        // guide.
        findViewById<GradientButton>(R.id.btnSitChair).setOnClickListener { v: View? ->
            val presenter: FleetRoomGuidePresenter = getPresenter()
            if (presenter.isRoomChairRankMode() || presenter.isOnlyRank() || presenter.isClanChairLimit()) {
                if (!presenter.isMeRoomOwner() && !presenter.isMeAdmin() && !presenter.isMeInChairQueue()) {
                    presenter.applyChairQueue(true, presenter.getMyUserId())
                }
                ViewVisibilityUtils.gone(this@FleetRoomGuideView)
                return@setOnClickListener
            }
            // Chair 8 is the fixed target; if a player is already on it, a busy toast is shown
            // instead of sitting.
            val chairInfo: ChairBean = presenter.getChairInfo(8)
            if (null != chairInfo.getChair().player) {
                Toast2.show("正在接待其他老板，请稍等")
                ViewVisibilityUtils.gone(this@FleetRoomGuideView)
                return@setOnClickListener
            }
            presenter.sitChair(8, presenter.getMyUserId())
            ViewVisibilityUtils.gone(this@FleetRoomGuideView)
        }
    }

    override fun showGuidePage(left: Int, right: Int, guidePage: GuidePage) {
        val guideLayout = GuideLayout(activity, guidePage, null)
        guideLayout.setOnGuideLayoutDismissListener(object : GuideLayout.OnGuideLayoutDismissListener {
            override fun onGuideLayoutDismiss(guideLayout: GuideLayout?) {
                ViewVisibilityUtils.gone(this@FleetRoomGuideView)
            }
        })
        val param: FrameLayout.LayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Index 0 puts the guide layout beneath the button and icon already in this view.
        addView(guideLayout, 0, param)
        val ivBottomIcon: ImageView = findViewById<ImageView>(R.id.ivBottomIcon)
        val params: ConstraintLayout.LayoutParams = ivBottomIcon.getLayoutParams() as ConstraintLayout.LayoutParams
        // Centres the icon over the span from left to right. With left 100, right 160 and icon
        // width 100, realWidth is 60, offset is 20 and the margin is 80, so the icon's centre,
        // 130, matches the span's centre.
        val realWidth: Int = right - left
        val offset: Int = (params.width - realWidth) / 2
        params.leftMargin = left - offset
        val ivBottomIcon2: ImageView = findViewById<ImageView>(R.id.ivBottomIcon)
        ivBottomIcon2.setLayoutParams(params)
        ViewVisibilityUtils.visible(this@FleetRoomGuideView)

        // 动态影像
        findViewById<AnimView>(R.id.fleetRoomGuideAnimView).setLoop(Int.MAX_VALUE)
        val url = "https://cdn.example/prod/resources/map4/video.mp4"
        findViewById<AnimView>(R.id.fleetRoomGuideAnimView).startPlay(NetDataSource(url))
    }

    companion object
}
