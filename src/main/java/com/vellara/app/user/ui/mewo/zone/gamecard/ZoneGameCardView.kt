package com.vellara.app.user.ui.mewo.zone.gamecard

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * The zone's older game card slot. Its cards are the web game cards now
 * ([ZoneGameWebCardView] under it loads them), so this slot stays hidden.
 */
class ZoneGameCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun loadData(userId: Long) {
        visibility = GONE
    }
}
