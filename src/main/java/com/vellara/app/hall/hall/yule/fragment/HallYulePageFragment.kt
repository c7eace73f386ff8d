package com.vellara.app.hall.hall.yule.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.dalvenix.core.EventBus
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.baseview.BaseFragment
import com.fenlario.module.hallpage.hallapi.api.IHallService
import com.fenlario.module.hallpage.hallapi.api.bean.HallNavBean
import com.fenlario.module.hallpage.hallapi.api.event.hall.HallModsEvent
import com.fenlario.module.hallpage.hallapi.api.event.hall.HallNavEvent
import com.fenlario.module.hallpage.ui.home.adapter.HallSubNavAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.f.c as OnRefreshListener
import com.vellara.app.hall.hall.yule.commonbase.HallCardListAdapter
import com.vellara.app.modules.hall.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import proto.nano.hall.HallNav

/**
 * A hall page of one navigation type (argument "type"): the mods of its navigation tab (argument
 * "navId", else the navigation's default tab) and sub tab ("subNavId") as cards; a pull refreshes
 * them. A page may put a header above its list, and page the default tab's sub tabs (subNavAdapter).
 */
open class HallYulePageFragment : BaseFragment() {
    private var adapter: HallCardListAdapter? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var navId = -1

    open fun hasHeader() = false

    open fun header(): View? = null

    /** The header this page's layout holds, if any. */
    fun headerView(): View? = null

    fun type(): Int = arguments?.getInt("type") ?: 0

    override fun getContentViewId() = R.layout.fragment_hall_page

    /** The pager of a navigation tab's sub tabs, or null: the page shows the tab's own mods. */
    open fun subNavAdapter(tab: HallNav): HallSubNavAdapter? = null

    private fun hall() = ServiceCenter.get(IHallService::class.java)

    override fun findView() {
        EventBus.register(this)
        val list = mContentView?.findViewById<RecyclerView>(R.id.rv_hall_cards) ?: return
        list.layoutManager = LinearLayoutManager(context)
        adapter = HallCardListAdapter(this)
        list.adapter = adapter
        refreshLayout = mContentView?.findViewById(R.id.srl_hall_page)
        refreshLayout?.a(OnRefreshListener { hall().requestRefresh(navId, subNavId()) })
    }

    override fun setView() {
        navId = arguments?.getInt("navId", -1) ?: -1
        if (navId >= 0) {
            hall().requestHallMods(navId, subNavId(), 1, false)
            return
        }
        val nav = hall().getHallNavigation(type())
        if (nav != null) showNav(nav) else hall().requestHallNavigation(false, type())
    }

    private fun subNavId(): Int = arguments?.getInt("subNavId") ?: 0

    private fun showNav(nav: HallNavBean) {
        if (nav.navList.isEmpty()) return
        val tab = nav.navList[nav.defaultPos]
        navId = tab.id
        val pages = if (tab.subNavs.isEmpty()) null else subNavAdapter(tab)
        val pager = mContentView?.findViewById<ViewPager>(R.id.vp_hall_sub_navs)
        if (pages != null && pager != null) {
            // The tab's sub tabs, a page each, under their titles.
            refreshLayout?.visibility = View.GONE
            pager.visibility = View.VISIBLE
            pager.adapter = pages
            mContentView?.findViewById<TabLayout>(R.id.tl_hall_sub_navs)?.apply {
                visibility = View.VISIBLE
                setupWithViewPager(pager)
            }
            return
        }
        hall().requestHallMods(navId, subNavId(), 1, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHallNav(event: HallNavEvent) {
        if (navId < 0 && event.navBean != null && event.homeType == type()) showNav(event.navBean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHallMods(event: HallModsEvent) {
        if (event.navId != navId || event.subNavId != subNavId()) return
        refreshLayout?.g()
        val tab = event.data
        if (tab == null) {
            Toast2.show(event.error)
            return
        }
        adapter?.setMods(tab.modList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.unregister(this)
        adapter?.onDestroy()
    }

    companion object {
        /** A page of the sub tab subNavId of navigation tab navId. */
        @JvmStatic
        fun createFragment(navType: Int, subNavId: Int, navName: String, subNavName: String, navStyle: Int): BaseFragment {
            val page = HallYulePageFragment()
            page.arguments = Bundle().apply {
                putInt("navId", navType)
                putInt("subNavId", subNavId)
                putString("navName", navName)
                putString("subNavName", subNavName)
                putInt("navStyle", navStyle)
            }
            return page
        }
    }
}
