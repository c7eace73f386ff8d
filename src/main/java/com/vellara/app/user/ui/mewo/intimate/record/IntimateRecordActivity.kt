/*
 * Shows two pages of records in a ViewPager and keeps it in sync with a BestFriendTabView: the
 * first page lists invitations made to the user, the second lists the user's own invitations.
 * onCreate must call setupViewPager before initTabs, because setupViewPager fills titles and
 * initTabs builds one tab per title. Selecting a tab moves the pager, and a page change selects
 * the matching tab. The close icon finishes the activity.
 */
package com.vellara.app.user.ui.mewo.intimate.record

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.garradex.miya.service.report.Report
import com.lansabex.utils.ActivityStatusBar
import com.vellara.app.modules.user.R
import com.vellara.app.user.ui.mewo.view.BestFriendTabView
import com.vellara.app.utils.fragment.FragmentUtils
import com.vellara.app.widgets.adapter.SoftReferencePagerAdapter
import com.talrelin.miya.lib.qigsaw.activity.SplitSupportActivity
import com.dalvenix.core.ui.baseview.BaseFragment

/**
 * ARouter resolves this path to the activity.
 */
@Route(path = "/user/ui/IntimateRecordActivity")
class IntimateRecordActivity : SplitSupportActivity() {
    private var tabView: BestFriendTabView? = null
    private var pagerAdapter: SoftReferencePagerAdapter? = null
    private val titles: MutableList<String> = ArrayList()
    /**
     * Index order must match the titles added in setupViewPager: the first class goes with the
     * first title and the second with the second.
     */
    private val fragmentClasses = arrayOf<Class<*>>(InvitedMeRecordFragment::class.java, MyInviteRecordFragment::class.java)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.intimate_record_activity_layout)
        ActivityStatusBar.setDrakStatusBar(this)

        tabView = findViewById(R.id.best_friend_tab_view)
        findViewById<ImageView?>(R.id.closeIv)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        setupViewPager()
        initTabs()
    }


    private fun initTabs() {
        for (t in titles) {
            tabView?.addTab(t)
        }

        // Selecting the first tab matches currentItem 0 set in setupViewPager, and a show event is
        // reported with argument 1.
        tabView?.selectTab(0)
        Report.showFriendDetailPage(1)
    }


    private fun setupViewPager() {
        // Clearing first keeps repeated calls from duplicating the two titles.
        titles.clear()
        titles.add("邀请我的")
        titles.add("我的邀请")


        // The adapter is built once; later calls reuse the existing instance.
        if (pagerAdapter == null) {
            pagerAdapter = object : SoftReferencePagerAdapter(FragmentUtils.getFragmentManager(this)) {
                override fun getPageTitle(position: Int): CharSequence {
                    return titles[position]
                }
                override fun getItem(position: Int): BaseFragment? {
                    return try {
                        // A page that fails to construct yields null.
                        fragmentClasses[position].newInstance() as BaseFragment
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                override fun getCount(): Int {
                    // The count comes from fragmentClasses, and getPageTitle indexes titles, so
                    // both lists must hold two entries.
                    return fragmentClasses.size
                }
            }
        }

        // Tab to pager; together with the listener below, this keeps both views on the same index.
        tabView?.setOnSelectTabListener(object : BestFriendTabView.OnSelectTabListener {
            override fun onTabSelected(position: Int) {
                findViewById<ViewPager>(R.id.viewPager)?.setCurrentItem(position)
            }
        })

        findViewById<ViewPager>(R.id.viewPager)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(arg0: Int) {}
            override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}
            override fun onPageSelected(arg0: Int) {
                tabView?.selectTab(arg0)
            }
        })

        findViewById<ViewPager>(R.id.viewPager)?.adapter = pagerAdapter
        // This starts on page 0, matching the tab selected in initTabs.
        findViewById<ViewPager>(R.id.viewPager)?.currentItem = 0
    }



}
