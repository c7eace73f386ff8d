/*
 * Hosts a single hall tab page chosen by the tab route parameter. The tab string picks both the
 * fragment and a numeric scene type. The fragment is added to the container with the tab as its
 * tag, and the hall entrance view is then set up with that scene type.
 */
package com.vellara.app.hall.hall.submore

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.talrelin.miya.lib.qigsaw.activity.SplitSupportMVPActivity
import com.vellara.app.hall.hall.yule.fragment.HallMainFragment
import com.vellara.app.hall.hall.yule.fragment.YuleFragment
import com.vellara.app.hall.hall.yule.fragment.bounty.BountyFragment
import com.vellara.app.hall.view.HallEntranceView
import com.vellara.app.modules.hall.R

@Route(path = "/hall/submore/TabMoreActivity")
class TabMoreActivity : SplitSupportMVPActivity<Any, TabMorePresenter>() {
    @JvmField
    var tab: String? = ""

    override fun createPresenter(): TabMorePresenter {
        return TabMorePresenter()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_tab_more
    }

    override fun setView() {
        showTabFragment()
    }

    private fun showTabFragment() {
        var sceneType = 0
        // An unmatched or null tab gives no fragment, so nothing is added and the entrance view is
        // not set up.
        val selectedFragment: Fragment? = when (tab) {
            "ent" -> {
                sceneType = 7
                HallMainFragment.newInstance(0, 0)
            }
            "community" -> {
                sceneType = 4
                // The community page is fetched by route path rather than constructed, and the
                // result is cast to Fragment.
                ARouter.getInstance().build("/ui/homepage/CommunityFragment").navigation(this) as Fragment
            }
            "yule" -> {
                sceneType = 1
                YuleFragment()
            }
            "bounty" -> {
                sceneType = 8
                BountyFragment()
            }
            else -> null
        }

        if (selectedFragment != null) {
            val fm = supportFragmentManager
            val transaction = fm.beginTransaction()
            transaction.add(R.id.flContainer, selectedFragment, tab)
            transaction.commit()
            val hallEntranceView = findViewById<HallEntranceView>(R.id.hallEntranceView)
            hallEntranceView.setup("", sceneType)
        }
    }
}
