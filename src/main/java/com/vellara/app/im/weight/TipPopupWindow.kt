package com.vellara.app.im.weight

import android.content.Context
import android.view.LayoutInflater
import android.widget.PopupWindow
import android.widget.TextView
import com.vellara.app.im.R

/**
 * Tells that the chat partner is in a room; a tap runs onClick (go there) and closes the tip.
 */
class TipPopupWindow(context: Context, val roomId: Long, val uid: Long, name: String?, private var onClick: (() -> Unit)?) :
    PopupWindow(LayoutInflater.from(context).inflate(R.layout.im_tip_popup, null), dp(context, 215), dp(context, 40)) {

    init {
        contentView.findViewById<TextView>(R.id.tv_tip).text = context.getString(R.string.im_tip_in_room, name ?: "")
        contentView.setOnClickListener {
            onClick?.invoke()
            dismiss()
        }
        isOutsideTouchable = true
    }

    fun release() {
        onClick = null
        dismiss()
    }

    companion object {
        private fun dp(context: Context, value: Int): Int = (value * context.resources.displayMetrics.density).toInt()
    }
}
