package com.vellara.app.room.home.pk

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.vellara.app.modules.room.R
import com.vellara.app.utils.ViewUtils.ActivityLauncher
import com.dalvenix.core.ui.baseview.BaseLayout
import proto.nano.RoomExt

class RoomGamePKView : BaseLayout {

    private var pkInfo: RoomExt.PkInfo? = null
    private var pkRoomInfo: RoomExt.PkRoomInfo? = null
    private var viewState: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)

    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(context, attr, defStyleAttr)

    fun setState(state: Int) {
        viewState = state
        visibility = View.VISIBLE
    }

    private fun refreshPkView() {
        val info = pkInfo
        // Only a pkInfo with status 1 keeps the view shown. A null pkInfo or any other status
        // hides it through reset.
        if (info != null && 1 == info.status) {
            visibility = View.VISIBLE
            viewState = 1
        } else {
            reset()
        }
    }

    fun reset() {
        viewState = 0
        visibility = View.GONE
        // pkRoomInfo is left as is here; the next status notify overwrites it.
        pkInfo = null
    }

    /**
     * Returns a callback for this view; time is not read. A null response shows the view in state
     * 1. A non-null response only schedules a 300 ms delayed check.
     */
    fun pkRequestCallback(time: Int): (RoomExt.PkActionRes?) -> Unit = { res ->
        if (res != null) {
            launch(delay = 300L) {
                // The delayed check ends here whether or not the view is still alive
                if (!ActivityLauncher.isDestroyed(context) && findViewById<ConstraintLayout>(R.id.pkContentLayout) != null) {
                    return@launch
                }
            }
        }
        if (res == null) {
            setState(1)
        }
    }

    private val pkStatusListener: (RoomExt.PkStatusNotify?) -> Unit = { notify ->
        if (notify != null) {
            // The body runs through ActivityLauncher.runOnUiThread and is skipped once the context
            // reports destroyed.
            ActivityLauncher.runOnUiThread(this) {
                if (!ActivityLauncher.isDestroyed(context)) {
                    // Stored for every status, including the ones that reset the view.
                    pkRoomInfo = notify.roomInfo
                    // 2 and 3 defer to the status inside pkInfo. Any value not listed changes
                    // nothing but pkRoomInfo.
                    when (notify.status) {
                        1 -> setState(1)
                        2, 3 -> {
                            pkInfo = notify.pkInfo
                            refreshPkView()
                        }
                        0, 4, 5 -> reset()
                    }
                }
            }
        }
    }

    private val pkInfoListener: (RoomExt.PkInfoNotify?) -> Unit = { notify ->
        if (notify != null) {
            ActivityLauncher.runOnUiThread(this) {
                if (!ActivityLauncher.isDestroyed(context)) {
                    pkInfo = notify.pkInfo
                    refreshPkView()
                    val info = pkInfo
                    // refreshPkView already resets on this same condition, so the view ends hidden
                    // either way.
                    if (info == null || 1 != info.status) {
                        reset()
                    }
                }
            }
        }
    }

    private object PkNoopClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    private object PkDefaultClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }

}
