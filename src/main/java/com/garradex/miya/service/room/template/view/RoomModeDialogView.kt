/*
 * A vertical list for the room mode dialog: showRoomModes fills one TextView row per mode, and the
 * two setters wire row taps and the cancel button to the caller.
 */
package com.garradex.miya.service.room.template.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.garradex.miya.service.room.template.dialog.IRoomModeDialog
import com.vellara.app.R
import proto.nano.RoomExt

/** The room modes, one row each (an unavailable one dimmed), and a cancel button. */
class RoomModeDialogView(context: Context) : LinearLayout(context), IRoomModeDialog {
    private var onItemClick: ((RoomExt.RoomModelListV2) -> Unit)? = null
    private val modeList: LinearLayout

    init {
        // Inflated with attachToRoot true, so the layout's children become this view's own and the
        // findViewById calls can reach them.
        LayoutInflater.from(context).inflate(R.layout.room_mode_dialog_view, this, true)
        orientation = VERTICAL
        modeList = findViewById(R.id.llRoomModes)
    }

    fun setOnItemClick(listener: (RoomExt.RoomModelListV2) -> Unit) {
        onItemClick = listener
    }

    fun setOnCancelClick(listener: () -> Unit) {
        findViewById<TextView>(R.id.tvRoomModeCancel).setOnClickListener { listener() }
    }

    override fun showRoomModes(modes: Array<RoomExt.RoomModelListV2>) {
        // Emptied first, so a second call replaces the rows instead of adding to them.
        modeList.removeAllViews()
        for (mode in modes) {
            // Inflated against modeList without attaching, to get its layout params; addView
            // attaches it below.
            val row = LayoutInflater.from(context).inflate(R.layout.room_mode_dialog_item, modeList, false) as TextView
            row.text = mode.name
            // An unavailable mode stays tappable: the dialog shows why.
            row.alpha = if (mode.success) 1f else 0.4f
            // onItemClick is read at tap time, so a listener set after the rows are built still
            // works; with none set, a tap does nothing.
            row.setOnClickListener { onItemClick?.invoke(mode) }
            modeList.addView(row)
        }
    }
}
