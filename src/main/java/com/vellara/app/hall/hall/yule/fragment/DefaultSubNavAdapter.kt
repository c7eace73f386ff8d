/*
 * Supplies the pages of a hall sub-navigation pager, turning the sub-nav entry at a position into
 * a HallYulePageFragment built from that entry's id and name plus the adapter's nav type, name and
 * style.
 */
package com.vellara.app.hall.hall.yule.fragment

import androidx.fragment.app.FragmentManager

import com.fenlario.module.hallpage.ui.home.adapter.HallSubNavAdapter
import com.dalvenix.core.ui.baseview.BaseFragment

import plugin_pb.nano.PhomeExt.PHomeEntrySubNav

class DefaultSubNavAdapter(fm: FragmentManager, navType: Int, navName:String, navStyle: Int, subNavs: List<Any?>?)
    : HallSubNavAdapter(fm, navType, navName, navStyle, subNavs) {

    override fun createFragment(position: Int): BaseFragment? {
        val subNavs = mSubNavs ?: return null
        // A missing list or a null entry yields no fragment; a non-null entry must be a
        // PHomeEntrySubNav or the cast throws.
        val bdBean = subNavs[position] ?: return null
        return HallYulePageFragment.createFragment(
                navType, (bdBean as PHomeEntrySubNav).id,
                navName, bdBean.name, navStyle
        )
    }
}
