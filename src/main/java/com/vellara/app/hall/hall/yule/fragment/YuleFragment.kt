package com.vellara.app.hall.hall.yule.fragment

import android.os.Bundle
import com.vellara.app.modules.hall.R

/** The entertainment page: the mods of the entertainment navigation (home type 1). */
class YuleFragment : HallYulePageFragment() {
    init {
        arguments = Bundle().apply { putInt("type", 1) }
    }

    override fun getContentViewId() = R.layout.fragment_hall_page
}
