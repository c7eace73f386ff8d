/*
 * Shows the room backdrop: the presenter loads a static image and may return an MP4 animation
 * view, which this view places in a container and swaps for the previous one. A separate chair
 * animation loops only in rooms of pattern 104, and its top margin tracks a position given from
 * outside. Room type comes from the room session each time, so `showBackground` reflects whatever
 * room is current when called. Views are looked up once and kept in a lazily built cache, and
 * `onDestroy` stops any animation still held.
 */
package com.vellara.app.room.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.garradex.miya.service.room.IRoomService
import com.vellara.app.modules.room.R
import com.vellara.app.utils.ScreenUtils
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.mvp.MvpBaseView
import com.tencent.qgame.animplayer.AnimView
import java.util.HashMap

class RoomBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MvpBaseView<RoomBackgroundContract, RoomBackgroundPresenter>(context, attrs, defStyleAttr),
    RoomBackgroundContract {
    /**
     * Created on first lookup; entries stay for the life of this view, so a view replaced in the
     * layout under the same id would not be seen.
     */
    private var viewCache: HashMap<Int, View>? = null
    fun findCachedViewById(id: Int): View? {
        val cache = viewCache ?: HashMap<Int, View>().also {
            viewCache = it
        }
        // On a cache miss the result of `findViewById` is stored, so later calls skip the tree
        // search.
        return cache[id] ?: findViewById<View>(id).also {
            cache[id] = it
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.room_background_view
    }

    override fun createPresenter(): RoomBackgroundPresenter {
        return RoomBackgroundPresenter()
    }

    /**
     * 调整椅子动画距离顶部的距离
     */
    override fun updateChairTopMargin(top: Int) {
        // Offset scales with screen width against a 375 base: on a 750-pixel-wide screen, 750 * 74
        // / 375 = 148, so top 400 gives a margin of 252. The division is integer, so fractions are
        // dropped.
        val topMargin = top - ScreenUtils.getScreenWidth() * 74 / 375
        with((findCachedViewById(R.id.mateChairAnimView) as AnimView).layoutParams as ViewGroup.MarginLayoutParams) {
            // Assigning the params back is needed for the layout to pick up the new margin.
            this.topMargin = topMargin
            (findCachedViewById(R.id.mateChairAnimView) as AnimView).layoutParams = this
        }
    }

    override fun showBackground() {
        // Runs before the container check, so the chair state updates even when no animation
        // container exists.
        refreshMateChair()
        if (findCachedViewById(R.id.flMp4AnimationViewContainer) == null) {
            return
        }
        // The presenter fills the image view itself; a non-null return means an animated
        // background must be placed as well.
        val mp4AnimView: AnimView? = presenter.loadBackground(findCachedViewById(R.id.ivRoomBg) as ImageView)
        if (mp4AnimView != null) {
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // Changed in place and not reassigned, so the new constraints take effect on the
            // container's next layout pass.
            val containerParams =
                (findCachedViewById(R.id.flMp4AnimationViewContainer) as FrameLayout).layoutParams as ConstraintLayout.LayoutParams
            val roomInfo = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo
            // 房间类型106时动画贴底显示，其余贴顶显示
            if (roomInfo.roomPattern == 106) {
                // Clearing the opposite constraint keeps only one anchor active; leaving both set
                // would stretch the container between top and bottom.
                containerParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                containerParams.topToTop = ConstraintLayout.LayoutParams.UNSET
                layoutParams.gravity = Gravity.BOTTOM
            } else {
                containerParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                containerParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
                layoutParams.gravity = Gravity.TOP
            }
            (findCachedViewById(R.id.flMp4AnimationViewContainer) as FrameLayout).addView(mp4AnimView, layoutParams)
        }

        // 移除上一个背景动画
        if (this.mp4AnimView != null) {
            // The new animation is already added at this point, so the old one is removed
            // afterwards and the container never empties in between. An exception here is logged,
            // and the new view is still recorded.
            try {
                this.mp4AnimView?.stopPlay()
                (findCachedViewById(R.id.flMp4AnimationViewContainer) as FrameLayout).removeView(this.mp4AnimView)
            } catch (e: Exception) {
                Log2.error("RoomBackgroundView", "showBackground exception", e)
            }
        }
        // May become null, and the old animation is removed either way, so a room without an MP4
        // ends with no animation.
        this.mp4AnimView = mp4AnimView
    }

    /**
     * The animation currently in the container, kept so the next `showBackground` or `onDestroy`
     * can stop and remove it.
     */
    private var mp4AnimView: AnimView? = null
    private fun refreshMateChair() {
        val roomSession =
            ServiceCenter.get(IRoomService::class.java).roomSession
        val roomInfo = roomSession.roomBaseInfo
        // 房间类型104时循环播放椅子动画
        if (104 == roomInfo.roomPattern) {
            (findCachedViewById(R.id.mateChairAnimView) as AnimView).visibility = VISIBLE
            (findCachedViewById(R.id.mateChairAnimView) as AnimView).setLoop(Int.MAX_VALUE)

            // `Int.MAX_VALUE` loops make the asset effectively repeat for as long as the room
            // stays open.
            ViewVisibilityUtils.playAsset(findCachedViewById(R.id.mateChairAnimView) as AnimView, "room_mate_chair_bg.mp4")
        } else {
            (findCachedViewById(R.id.mateChairAnimView) as AnimView).stopPlay()
            (findCachedViewById(R.id.mateChairAnimView) as AnimView).clearAnimation()
            (findCachedViewById(R.id.mateChairAnimView) as AnimView).visibility = GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Only the background animation is released here; the chair animation is not stopped.
            if (mp4AnimView != null) {
                mp4AnimView!!.stopPlay()
                mp4AnimView!!.removeAllViews()
                mp4AnimView = null
            }
        } catch (e: Exception) {
            Log2.error("RoomBackgroundView", "onDestroy exception ", e)
        }
    }


}
