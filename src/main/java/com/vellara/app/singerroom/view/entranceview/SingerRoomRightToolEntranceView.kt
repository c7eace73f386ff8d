/*
 * Specializes the right-side tool entrance view for singer rooms by supplying its own layout.
 * After the base class sets up its view and listeners, it starts a Lottie animation on the
 * order-song view and sends clicks on it to the shared flutter dialog listener.
 */
package com.vellara.app.singerroom.view.entranceview

import android.content.Context
import android.util.AttributeSet
import com.lansabex.utils.lottie.LottieUtils
import com.vellara.app.room.activitys.dyactivityentrance.RoomRightToolEntranceView
import com.vellara.app.singerroom.R
import kotlinx.android.synthetic.main.singer_room_view_right_tools_view.view.*

class SingerRoomRightToolEntranceView : RoomRightToolEntranceView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getContentViewId(): Int {
        return R.layout.singer_room_view_right_tools_view
    }

    override fun setView() {
        super.setView()
        LottieUtils.playAnimation(orderSongLottie, "singer_room/order_anim/data.json", -1, 0, 0, true)

    }

    override fun setListener() {
        // The base listeners are set first, and then the order-song click is attached on top of
        // them.
        super.setListener()
        orderSongLottie.setOnClickListener(OpenFlutterDialogListener)

    }

    // The empty overrides mean this view does nothing of its own on visibility changes or
    // detachment.
    override fun onVisibilityChanged(isVisible: Boolean) {
    }

    override fun onViewDetached() {

    }
}
