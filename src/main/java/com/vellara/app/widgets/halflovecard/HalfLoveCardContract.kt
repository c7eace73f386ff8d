package com.vellara.app.widgets.halflovecard

/** What a half-love card stack does for its presenter: loads its cards (more of them) and redraws. */
interface HalfLoveCardContract {
    fun reqData(clear: Boolean = false)

    fun refresh() {}

    fun refreshView() {}
}
