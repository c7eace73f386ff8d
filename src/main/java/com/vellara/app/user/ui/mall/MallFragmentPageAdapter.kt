/*
 * Mirrors the dress-tab adapter for MallTab pages, building each page reflectively and passing the
 * tab's dressType as an argument. In addition, every instantiated fragment gets this adapter, cast
 * to LifecycleObserver, registered on its lifecycle. When the superclass reports a destroyed
 * fragment through onFragmentDestroy, the matching weak reference is emptied and the observer is
 * removed. destroy clears every entry and drops the FragmentManager, so the adapter should not be
 * used afterwards.
 */
package com.vellara.app.user.ui.mall

import android.os.Bundle
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleObserver
import com.vellara.app.widgets.adapter.SoftReferencePagerAdapter
import com.dalvenix.core.ui.baseview.BaseFragment
import proto.message.MallProto
import java.lang.ref.WeakReference

class MallFragmentPageAdapter(manager: FragmentManager?, private val titles: ArrayList<MallProto.MallTab>, private val fragmentClasses: ArrayList<Class<*>>) : SoftReferencePagerAdapter(manager) {
    private var fragmentManager: FragmentManager? = manager
    private val fragmentRefs = SparseArray<WeakReference<Fragment>>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment

        val lifecycle = fragment.lifecycle
        val observer = this as LifecycleObserver
        // Removing before adding leaves exactly one registration of this adapter on the fragment's
        // lifecycle, even when the same fragment is instantiated again.
        lifecycle.removeObserver(observer)
        fragment.lifecycle.addObserver(observer)

        fragmentRefs.put(position, WeakReference<Fragment>(fragment))
        return fragment
    }

    override fun getItem(position: Int): BaseFragment? {
        try {
            val fragment = fragmentClasses[position].newInstance() as BaseFragment
            val bundle = Bundle()
            bundle.putInt("dressType", titles[position].dressType)
            fragment.arguments = bundle
            return fragment
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    override fun onFragmentDestroy(obj: Any?) {
        super.onFragmentDestroy(obj)
        if (obj is Fragment) {
            // The size is read once; the loop only writes to a key that already exists and then
            // breaks, so the count stays valid.
            val size = fragmentRefs.size()
            var index = 0
            while(index < size) {
                val key = fragmentRefs.keyAt(index)
                val ref = fragmentRefs.valueAt(index)

                // This is an identity-style match on the referent; cleared or empty references
                // never match.
                if (ref?.get() == obj) {
                    // Storing null keeps the key but empties its slot; the ref?.get() check above
                    // tolerates such entries on later scans.
                    fragmentRefs.put(key, null)
                    obj.lifecycle.removeObserver(this as LifecycleObserver)
                    break
                }
                index++
            }
        }
    }

    override fun destroy() {
        super.destroy()
        fragmentRefs.clear()
        this.fragmentManager = null
    }

    override fun getCount(): Int {
        return titles!!.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        fragmentRefs.remove(position)
        super.destroyItem(container, position, obj)
    }
}
