/*
 * Builds styled text. colorText wraps one piece in a foreground colour span over its whole length,
 * and a null piece becomes empty text. concat appends the pieces in order into one builder, and
 * each piece keeps its own spans.
 */
package com.vellara.app.utils

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * Coloured text pieces joined into one text.
 */
class ColorTextBuilder {
    fun colorText(text: CharSequence?, color: Int): CharSequence {
        val span = SpannableString(text ?: "")
        span.setSpan(ForegroundColorSpan(color), 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    fun concat(vararg parts: CharSequence): CharSequence {
        val builder = SpannableStringBuilder()
        parts.forEach { builder.append(it) }
        return builder
    }
}
