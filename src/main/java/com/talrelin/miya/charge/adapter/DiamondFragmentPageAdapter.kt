/*
 * Pager adapter that builds each page by reflectively instantiating the class at the same index of
 * fragmentClasses, while the page count comes from the titles list. instantiateItem and
 * destroyItem keep fragmentRefs in step with the pages the superclass currently holds, so a
 * position maps to its fragment only between those two calls.
 */
package com.talrelin.miya.charge.adapter

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.vellara.app.widgets.adapter.SoftReferencePagerAdapter
import com.dalvenix.core.ui.baseview.BaseFragment
import java.lang.ref.WeakReference

class DiamondFragmentPageAdapter(
    fm: FragmentManager?,
    private val titles: List<String>?,
    private val fragmentClasses: Array<Class<*>>
) : SoftReferencePagerAdapter(fm) {
    /**
     * Weak references keyed by position, so an entry here never keeps a fragment alive by itself.
     */
    private val fragmentRefs = SparseArray<WeakReference<Fragment>>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        fragmentRefs.put(position, WeakReference(fragment))
        return fragment
    }

    override fun getItem(position: Int): BaseFragment? {
        try {
            // The class needs a no-arg constructor and must be a BaseFragment subtype; only the
            // two reflection exceptions are caught, and they give null.
            return fragmentClasses.get(position).newInstance() as BaseFragment
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        return null
    }

    override fun getCount(): Int {
        return titles?.size ?: 0
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        fragmentRefs.remove(position)
        super.destroyItem(container, position, `object`)
    }
}
