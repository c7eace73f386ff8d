/*
 * Restyles the room's right-side entrance for this room type, swaps in its own presenter, and
 * turns rank updates into a menu dialog. The base class supplies the entrance views. setView
 * resizes and reskins them, and showEntrance always makes the dating layout visible before it
 * refreshes the queue text. refreshQueueText reads the presenter's state: the owner and
 * super-admin flags with the ranking size, or else the current user's queue index. updateRank
 * keeps a single dialog behind a weak reference and pushes each new count into it before showing
 * it.
 */
package com.vellara.app.mate.view.roomrighttoolentranceview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.vellara.app.mate.view.dialog.MateMenuHelper
import com.vellara.app.room.activitys.dyactivityentrance.RoomEntrancePresenter
import com.vellara.app.room.activitys.dyactivityentrance.RoomRightToolEntranceView
import com.vellara.app.utils.ScreenUtils
import com.vellara.skin.R
import com.dalvenix.core.ui.mvp.BasePresenter
import java.lang.ref.WeakReference

class MateRoomRightToolEntranceView : RoomRightToolEntranceView {

    /**
     * Held weakly so the dialog can be collected once it is no longer used, and updateRank builds
     * a new one whenever the reference has been cleared.
     */
    private var rankDialogRef: WeakReference<MateMenuHelper>? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        int: Int
    ) : super(context, attributeSet, int)

    /**
     * createPresenter delegates here, so both creation paths yield the same presenter type.
     */
    override fun newPresenter(): RoomEntrancePresenter {
        return MateRoomEntrancePresenter()
    }

    override fun createPresenter(): BasePresenter<*> {
        return newPresenter()
    }

    override fun setView() {
        super.setView()
        // The icon is forced to 71 dp square and the label gets a 49 dp top margin, both converted
        // to pixels through ScreenUtils.
        heartEntranceView.setImageResource(R.drawable.mate_icon_mic_rank)
        val LayoutParams = heartEntranceView.layoutParams
        LayoutParams.width = ScreenUtils.dp2px(71f)
        LayoutParams.height = ScreenUtils.dp2px(71f)
        heartEntranceView.layoutParams = LayoutParams
        datingEntranceText.setTextSize(11f)
        val datingEntranceTextParams =
            datingEntranceText.layoutParams as ViewGroup.MarginLayoutParams
        datingEntranceTextParams.topMargin = ScreenUtils.dp2px(49f);
        datingEntranceText.layoutParams = datingEntranceTextParams;
        datingEntranceText.setBackgroundResource(R.drawable.mate_shape_mic_rank_num_bg);
    }

    /**
     * isOpen is ignored, so the entrance stays visible in every case and only the queue text
     * changes.
     */
    override fun showEntrance(isOpen: Boolean) {
        datingLayout?.visibility = View.VISIBLE
        refreshQueueText()
    }


    /**
     * The existing dialog is reused while the reference still holds it, so repeated updates reset
     * the count on one instance before calling show again.
     */
    override fun updateRank(num: Int) {
        if (rankDialogRef?.get() == null) {
            rankDialogRef = WeakReference(MateMenuHelper())
        }
        rankDialogRef?.get()?.setRankCount(num)
        rankDialogRef?.get()?.show(getActivity())
    }

    override fun refreshQueueText() {
        // Room owners and super admins see the queue size; other users see their own place in the queue
        if ((presenter as RoomEntrancePresenter).isMeRoomOwner || (presenter as RoomEntrancePresenter).isSuperRoomAdmin) {
            datingEntranceText.text = "排队人数"
            val rankingSize = (presenter as RoomEntrancePresenter).rankingSize
            // A ranking size of 0 hides the number and leaves only the label.
            if (rankingSize == 0) {
                datingNumText.visibility = View.GONE
            } else {
                datingNumText.visibility = View.VISIBLE
                datingNumText.text = rankingSize.toString()
            }
            return
        }

        // The index is zero-based, so an index of 0 displays "1". A negative value means the user
        // is not queued and switches the label to the join text.
        val num: Int = (mPresenter as RoomEntrancePresenter).getMyQueueIndex()
        if (num >= 0) {
            datingEntranceText.text = "排队人数"
            datingNumText.visibility = View.VISIBLE
            datingNumText.text = (num + 1).toString()
        } else {
            datingNumText.visibility = View.GONE
            datingEntranceText.text = "我要参加"
        }
    }

}
