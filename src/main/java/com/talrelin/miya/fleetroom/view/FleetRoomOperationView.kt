/*
 * Room operation bar for the fleet room, built on StandardRoomOperationView with a plain
 * RoomOperationPresenter. Depending on presenter mode checks, tapping the rank icon either puts
 * the current user straight into seat 8 or queues them and opens the seat ranking sheet.
 * showToolsDialog measures the operation area and posts a guide highlight over EventBus.
 */
package com.talrelin.miya.fleetroom.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.vellara.app.room.home.operation.RoomOperationPresenter
import com.vellara.app.room.home.operation.StandardRoomOperationView
import com.vellara.app.room.home.roomguide.RoomGuideEvent
import com.vellara.app.utils.ScreenUtils
import com.talrelin.miya.fleetroom.R
import com.talrelin.miya.guide.model.GuidePage
import com.talrelin.miya.guide.model.HighLight
import com.talrelin.miya.guide.model.HighlightOptions
import com.dalvenix.core.EventBus
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.baseview.launch

public class FleetRoomOperationView : StandardRoomOperationView, FleetOperationView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun createPresenter(): RoomOperationPresenter {
        return RoomOperationPresenter()
    }


    public override fun showEntryDialog() {
        val tvMicRankTxt: TextView = findViewById(R.id.tvMicRankTxt)
        tvMicRankTxt.text = "互动"
    }

    public override fun showToolsDialog() {
        // Runs 300 ms later. The global visible rect of fl_operation supplies the left and right
        // edges that are sent with the highlight in RoomGuideEvent.
        launch(delay = 300L) {
            val def = HighlightOptions.Builder().build()
            val view = findViewById<View>(R.id.fl_operation)

            val rect = Rect()
            view.getGlobalVisibleRect(rect)
            val left = rect.left
            val right = rect.right

            val highLight = GuidePage.newInstance()
                .addHighLight(view, HighLight.Shape.ROUND_RECTANGLE, 100, ScreenUtils.dpToPx(5f), def)
            EventBus.post(RoomGuideEvent(left, right, highLight))
        }
    }

    public override fun showRankMicFragment(i: Int, showUniRoomGuide: Boolean, lightUpLetPkIcon: Boolean, lightUpRoomId: Int) {
        val rankMicFragmentBuilder = RankMicFragmentBuilder()
        var badgeId = i
        // A negative seat id falls back to seat 8, e.g. -1 opens the sheet for seat 8.
        if (badgeId < 0) {
            badgeId = 8
        }
        rankMicFragmentBuilder.setChairId(badgeId)
        rankMicFragmentBuilder.show(activity)
    }

    override fun onRankIconClick() {
        // When no rank mode, rank-only mode or clan seat limit applies, the user sits in seat 8
        // directly if it is empty. If someone already holds that seat, the user gets a toast and
        // stays put.
        if (!presenter!!.isRoomChairRankMode() && !presenter!!.isOnlyRank() && !presenter!!.isClanChairLimit()) {
            val chairInfo = presenter!!.getChairInfo(8)
            if (chairInfo.chair.player != null) {
                Toast2.show("正在接待其他老板，请稍等")
                return
            }

            // 直接坐上 8 号麦位
            presenter?.sitChair(8, presenter!!.getMyUserId())
            return
        }

        // 非房主、非管理员先申请麦序，再打开排麦列表
        if ((!presenter!!.isMeRoomOwner() && !presenter!!.isMeAdmin() && !presenter!!.isMeInMicQueue())) {
            presenter!!.applyMicQueue(true, presenter!!.getMyUserId())
        }
        showRankMicFragment(8)
    }
}
