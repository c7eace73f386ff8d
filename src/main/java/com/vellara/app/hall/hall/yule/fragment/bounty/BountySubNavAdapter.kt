/*
 * Supplies bounty pager pages, building a BountyFragment from the sub-nav entry at a position,
 * which also passes the entry's extraInfo and a fixed 0.
 */
package com.vellara.app.hall.hall.yule.fragment.bounty

import androidx.fragment.app.FragmentManager

import com.fenlario.module.hallpage.ui.home.adapter.HallSubNavAdapter
import com.dalvenix.core.ui.baseview.BaseFragment

import plugin_pb.nano.PhomeExt.PHomeEntrySubNav

class BountySubNavAdapter(fm: FragmentManager, navType: Int, navName:String, navStyle: Int, subNavs: List<Any?>?)
    : HallSubNavAdapter(fm, navType, navName, navStyle, subNavs) {

    override fun createFragment(position: Int): BaseFragment? {
        val subNavs = subNavs ?: return null
        // A missing list or a null entry produces no page instead of failing the cast below.
        if (subNavs[position] == null){return null}
        val bdBean = subNavs[position] as PHomeEntrySubNav
        return BountyFragment.createFragment(
                navType, bdBean.id,
                navName, bdBean.name, navStyle, bdBean.extraInfo, 0
        )
    }

}
