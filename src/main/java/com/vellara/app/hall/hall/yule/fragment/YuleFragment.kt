package com.vellara.app.hall.hall.yule.fragment

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvenix.core.util.PreferenceHelper
import com.vellara.app.modules.hall.R
import proto.nano.hall.HallNav

/**
 * The entertainment page: the mods of the entertainment navigation (home type 1), or its default tab's
 * sub tabs (DefaultSubNavAdapter). The first time
 * it shows, it opens the page's guide (IndicatePageActivity, which remembers it was shown).
 */
class YuleFragment : HallYulePageFragment() {
    init {
        arguments = Bundle().apply { putInt("type", 1) }
    }

    override fun getContentViewId() = R.layout.fragment_hall_page

    override fun subNavAdapter(tab: HallNav) = DefaultSubNavAdapter(childFragmentManager, tab.id, tab.name, tab.style, tab.subNavs.toList())

    override fun setView() {
        super.setView()
        val context = context ?: return
        if (!PreferenceHelper.getInstance(context).getBoolean("hall_indicate$TAB", false)) {
            ARouter.getInstance().build("/hall/indicatepage/IndicatePageActivity").withString("tabName", TAB).navigation(context)
        }
    }

    companion object {
        private const val TAB = "yule"
    }
}
