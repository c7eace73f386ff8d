/*
 * Draws the PK bar as a read-only SeekBar out of 100, with both sides' scores written on top of
 * it. The left score starts at the left padding and the right score ends at the right padding.
 */
package com.vellara.app.room.home.pk

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.SeekBar

/** The PK bar: the left room's share as progress, the right's as secondary progress, each side's score written on it. */
class RoomPkSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SeekBar(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        // The text is 10 sp, so it scales with the user's font size setting.
        textSize = 10 * resources.displayMetrics.scaledDensity
    }
    var leftValue: String = ""
        private set
    var rightValue: String = ""
        private set

    init {
        max = 100
        // Disabling the bar keeps the user from dragging it.
        isEnabled = false
    }

    fun setLeftValue(value: String) {
        leftValue = value
        invalidate()
    }

    fun setRightValue(value: String) {
        rightValue = value
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Setting the baseline a third of the text size below centre roughly centres the digits: a
        // height of 40 and a size of 30 give y = 30.
        val y = height / 2f + paint.textSize / 3
        canvas.drawText(leftValue, paddingLeft.toFloat(), y, paint)
        // Subtracting the measured width right-aligns the right score against the right padding.
        canvas.drawText(rightValue, width - paddingRight - paint.measureText(rightValue), y, paint)
    }
}
