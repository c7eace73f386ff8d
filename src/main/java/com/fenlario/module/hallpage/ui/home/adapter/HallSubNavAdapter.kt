/*
 * Adapts a nullable list of sub-navigation entries for a fragment pager, reading each page's title
 * and id from the entry at that position cast to PHomeEntrySubNav. The count, the title and the id
 * all index the same mSubNavs list, so a position means the same entry in each.
 */
package com.fenlario.module.hallpage.ui.home.adapter

import androidx.fragment.app.FragmentManager

import com.dalvenix.core.log.Log2

import plugin_pb.nano.PhomeExt.PHomeEntrySubNav

abstract class HallSubNavAdapter(fragmentManager: FragmentManager?, val navType:Int, val navName:String, val navStyle:Int, val mSubNavs: List<Any?>?) : BaseFragmentPagerAdapter(
    fragmentManager) {

    /** The sub tabs, under the name the bounty adapter reads them by. */
    val subNavs: List<Any?>?
        get() = mSubNavs

    override fun getCount(): Int {
        // A null list counts as zero pages.
        return mSubNavs?.size ?: 0
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // A null list or a null entry at this position gives a null title instead of reaching the
        // cast.
        if (mSubNavs == null || mSubNavs[position] == null) {
            return null
        }

        Log2.info("HallFunc", "page title name: " + (mSubNavs[position] as PHomeEntrySubNav).name)
        return (mSubNavs[position] as PHomeEntrySubNav).name
    }

    /**
     * Same checks and cast as getPageTitle, but returns the entry's id, or null for a null list or
     * entry.
     */
    fun getPageId(position: Int): Int? {
        if (mSubNavs == null || mSubNavs[position] == null) {
            return null
        }

        Log2.info("HallFunc", "page title id: " + (mSubNavs[position] as PHomeEntrySubNav).id)
        return (mSubNavs[position] as PHomeEntrySubNav).id
    }
}
