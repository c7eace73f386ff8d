package com.vellara.app.hall.hall.yule.fragment.bounty

import android.os.Bundle
import com.vellara.app.hall.hall.yule.fragment.HallYulePageFragment
import com.vellara.app.modules.hall.R
import proto.nano.hall.HallNav

/** The bounty page: the mods of the bounty navigation (home type 8), or its default tab's sub tabs (BountySubNavAdapter). */
class BountyFragment : HallYulePageFragment() {
    init {
        arguments = Bundle().apply { putInt("type", 8) }
    }

    override fun getContentViewId() = R.layout.fragment_hall_page

    override fun subNavAdapter(tab: HallNav) = BountySubNavAdapter(childFragmentManager, tab.id, tab.name, tab.style, tab.subNavs.toList())

    companion object {
        /** A bounty page of the sub tab subNavId of navigation tab navType; extraInfo is the sub tab's. */
        @JvmStatic
        fun createFragment(navType: Int, subNavId: Int, navName: String, subNavName: String, navStyle: Int, extraInfo: String, position: Int): BountyFragment {
            val page = BountyFragment()
            page.arguments!!.apply {
                putInt("navId", navType)
                putInt("subNavId", subNavId)
                putString("navName", navName)
                putString("subNavName", subNavName)
                putInt("navStyle", navStyle)
                putString("extraInfo", extraInfo)
                putInt("position", position)
            }
            return page
        }
    }
}
