package com.vellara.app.hall.hall.yule.widget

/** What the half-love banner does for its presenter: loads and shows its cards. */
interface HalfLoveBannerContract {
    fun showView()
}
