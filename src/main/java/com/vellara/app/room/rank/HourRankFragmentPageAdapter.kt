/*
 * Supplies pager pages from a fixed array of fragments, with the page count taken from the titles
 * list. Each page created by the superclass is recorded in fragmentRefs under its position as a
 * weak reference, and that entry is removed before the superclass destroys the page.
 */
package com.vellara.app.room.rank

import android.util.SparseArray
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.vellara.app.widgets.adapter.SoftReferencePagerAdapter
import com.dalvenix.core.ui.baseview.BaseFragment

import java.lang.ref.WeakReference

class HourRankFragmentPageAdapter(fragmentManager: FragmentManager,
                                  private val titles: List<String>?,
                                  private val fragmentClasses: Array<BaseFragment?>) : SoftReferencePagerAdapter(fragmentManager) {

    /**
     * Keyed by page position; weak references mean an entry here does not keep a destroyed
     * fragment in memory.
     */
    private val fragmentRefs: SparseArray<WeakReference<Fragment>> = SparseArray()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        fragmentRefs.put(position, WeakReference(fragment))
        return fragment
    }

    override fun getItem(index: Int): BaseFragment? {
        return try {
            fragmentClasses[index] as BaseFragment
        } catch (e: InstantiationException) {
            e.printStackTrace()
            null
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            null
        }

    }

    override fun getCount(): Int {
        // Count follows titles, not fragmentClasses: three titles with four fragments gives three
        // pages, and null titles gives none.
        return if (titles != null) titles.size else 0
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        fragmentRefs.remove(position)
        super.destroyItem(container, position, `object`)
    }
}
