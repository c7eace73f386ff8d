package com.vellara.app.room.home.pk

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import proto.nano.ChairMessages

/** One rank row of the PK: the left room's top givers, the rank's icon, the right room's top givers. */
class RoomPkRankingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val left = TextView(context)
    private val icon = ImageView(context)
    private val right = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(left, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(icon)
        addView(right, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        right.gravity = Gravity.END
    }

    /** The rank's icon; first tells the top row from the second. */
    fun setRankIcon(resId: Int, first: Boolean) {
        icon.setImageResource(resId)
        icon.tag = first
    }

    fun setLeftData(players: Array<ChairMessages.PlayerInfo2>?) {
        left.text = names(players)
    }

    fun setRightData(players: Array<ChairMessages.PlayerInfo2>?) {
        right.text = names(players)
    }

    private fun names(players: Array<ChairMessages.PlayerInfo2>?): String =
        players?.take(3)?.joinToString(" ") { it.name ?: "" } ?: ""
}
