package com.vellara.app.hall.hall.yule.fragment.bounty

import android.os.Bundle
import com.vellara.app.hall.hall.yule.fragment.HallYulePageFragment
import com.vellara.app.modules.hall.R

/** The bounty page: the mods of the bounty navigation (home type 8). */
class BountyFragment : HallYulePageFragment() {
    init {
        arguments = Bundle().apply { putInt("type", 8) }
    }

    override fun getContentViewId() = R.layout.fragment_hall_page
}
