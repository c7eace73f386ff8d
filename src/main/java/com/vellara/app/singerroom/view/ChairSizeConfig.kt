package com.vellara.app.singerroom.view

import com.vellara.app.utils.ScreenUtils

/** The singer room seat's head area: 64dp, as the room's seats have it. */
object ChairSizeConfig {
    @JvmStatic
    fun getFloatLayoutSize(): Int = ScreenUtils.dp2px(64.0f)
}
