package com.vellara.app.hall.hall.yule.fragment

import android.os.Bundle
import com.vellara.app.modules.hall.R

/** The hall's main page on its own: the mods of the navigation of a home type and sub tab. */
class HallMainFragment : HallYulePageFragment() {

    override fun getContentViewId() = R.layout.fragment_hall_page

    companion object {
        @JvmStatic
        fun newInstance(type: Int, subNavId: Int): HallMainFragment {
            val page = HallMainFragment()
            page.arguments = Bundle().apply {
                putInt("type", type)
                putInt("subNavId", subNavId)
            }
            return page
        }
    }
}
