/*
 * Supplies one fragment page per DressTab, building each page by reflection from the class at the
 * same index and passing that tab's dressType in its arguments. instantiateItem records a weak
 * reference to the returned fragment under its position, and destroyItem drops that entry before
 * the superclass runs, so an entry exists only between those two calls. The page count follows
 * titles, so titles and fragmentClasses must have the same length and matching order.
 */
package com.vellara.app.user.ui.decorate

import android.os.Bundle
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.vellara.app.widgets.adapter.SoftReferencePagerAdapter
import com.dalvenix.core.ui.baseview.BaseFragment
import proto.message.decorate.DressTab
import java.lang.ref.WeakReference

/**
 * 按装扮类型创建页面的tab适配器
 */
class DecoratorFragmentPageAdapter(fm: FragmentManager?, private val titles: ArrayList<DressTab>, private val fragmentClasses: ArrayList<Class<*>>) : SoftReferencePagerAdapter(fm) {

    /**
     * Keyed by page position; the weak references never keep a fragment alive on their own.
     */
    private val fragmentRefs = SparseArray<WeakReference<Fragment>>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment

        fragmentRefs.put(position, WeakReference<Fragment>(fragment))
        return fragment
    }

    override fun getItem(position: Int): BaseFragment? {
        try {
            // For position 2 this builds fragmentClasses[2] and tags it with titles[2].dressType;
            // a failed reflective construction falls through to the null return.
            val fragment = fragmentClasses[position].newInstance() as BaseFragment
            val bundle = Bundle()
            bundle.putInt("dressType", titles[position].dressType)
            fragment.arguments = bundle
            return fragment
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }

        return null
    }

    override fun getCount(): Int {
        return titles!!.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        fragmentRefs.remove(position)
        super.destroyItem(container, position, obj)
    }
}
