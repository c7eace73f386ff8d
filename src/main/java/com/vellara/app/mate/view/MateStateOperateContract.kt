package com.vellara.app.mate.view

/** What the mate room's stage bar's presenter asks of its view. */
interface MateStateOperateContract {
    /** Shows the round's stage, time left and the host's buttons from the session's config. */
    fun initStateInfo()

    fun showExpand()
}
