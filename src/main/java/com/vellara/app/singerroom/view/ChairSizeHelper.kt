package com.vellara.app.singerroom.view

import com.vellara.app.utils.ScreenUtils

/** The singer room's seat cell: a quarter of the screen's width, as the four-column grid lays it out. */
object ChairSizeHelper {
    @JvmStatic
    fun getChairItemWidth(): Float = ScreenUtils.getScreenWidth() / 4f
}
