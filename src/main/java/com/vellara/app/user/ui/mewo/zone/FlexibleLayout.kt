package com.vellara.app.user.ui.mewo.zone

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/** The space the zone's banner takes in the scrolling head: as tall as the header bound to it. */
class FlexibleLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var header: View? = null

    fun bindHeader(header: View?) {
        this.header = header
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = header?.layoutParams?.height ?: 0
        if (height > 0) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
