package com.vellara.app.room.home.pattern.dialog

import androidx.recyclerview.widget.GridLayoutManager

/** Each mode and game of the sheet takes one of its three columns. */
class PatternSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = 1
}
