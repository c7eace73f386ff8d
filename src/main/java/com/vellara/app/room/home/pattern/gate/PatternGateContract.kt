package com.vellara.app.room.home.pattern.gate

/** The room mode gate as its presenter drives it. */
interface PatternGateContract {
    fun applyEnabledState(enabled: Boolean)

    fun setText(text: String?)
}
