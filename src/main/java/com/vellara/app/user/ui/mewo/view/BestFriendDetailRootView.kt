/*
 * Shows a two-page swipeable view whose pages are built from the classes in fragmentClasses and
 * labelled by the matching entries in titles. setView fills the titles and then calls
 * setupViewPager, which creates the pager adapter once and wires a page-change listener. On each
 * page selection the listener is told the position first, then the page is reported.
 * setCurrentItem lets outside code switch pages.
 */
package com.vellara.app.user.ui.mewo.view

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.garradex.miya.service.report.Report
import com.vellara.app.modules.user.R
import com.vellara.app.user.ui.mewo.bestFriendHistory.BestFriendHistoryPresenter
import com.vellara.app.user.ui.mewo.intimate.IntimateFriendFragment
import com.vellara.app.user.ui.mewo.intimate.IntimateMemoryFragment
import com.vellara.app.utils.ViewUtils.ActivityLauncher
import com.vellara.app.widgets.adapter.SoftReferencePagerAdapter
import com.dalvenix.core.ui.baseview.BaseFragment
import com.dalvenix.core.ui.mvp.MvpBaseView
import kotlinx.android.synthetic.main.best_friend_view_layout.*

class BestFriendDetailRootView : MvpBaseView<Any, BestFriendHistoryPresenter> {

    // Indexed by page position in getPageTitle, so it must hold one entry per class in
    // fragmentClasses and in the same order.
    private val titles = mutableListOf<String>()

    // Built lazily on the first setupViewPager call and reused on later calls.
    private var pagerAdapter: SoftReferencePagerAdapter? = null

    // The array order fixes the page positions and getCount returns its size, so adding a class
    // here also needs a title in setView.
    private val fragmentClasses = arrayOf<Class<*>>(
        IntimateFriendFragment::class.java,
        IntimateMemoryFragment::class.java
    )

    // Called on every page selection, before the report is sent.
    var listener: PageSelectListener? = null

    constructor(context: Context) : super(context) {
        onCreate()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        onCreate()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        onCreate()
    }

    override fun createPresenter(): BestFriendHistoryPresenter {
        return BestFriendHistoryPresenter()
    }

    override fun getContentViewId(): Int {
        return R.layout.best_friend_view_layout
    }

    override fun setView() {
        // Clearing first keeps exactly two titles however often setView runs.
        titles.clear()

        titles.add("我的挚友")
        titles.add("回忆")

        setupViewPager()
    }

    private fun setupViewPager() {
        // Only the first call builds the adapter; later calls keep the existing one and its cached
        // pages.
        if (pagerAdapter == null) {
            val fragmentManager =
                ActivityLauncher.getFragmentManager(context)

            pagerAdapter = object : SoftReferencePagerAdapter(fragmentManager) {

                override fun getPageTitle(position: Int): CharSequence? {
                    return titles[position]
                }

                override fun getItem(position: Int): BaseFragment? {
                    try {
                        val clazz = fragmentClasses[position]
                        // Each page class needs a public no-argument constructor. If it has none,
                        // the error is printed and getItem returns null instead of throwing.
                        // Each page gets the best-friend tab's arguments (the zone's "playerId").
                        return (clazz.newInstance() as BaseFragment).apply {
                            // findFragment throws IllegalStateException when this view is not
                            // hosted in a fragment; the catch below then makes the page null.
                            arguments = FragmentManager.findFragment<Fragment>(this@BestFriendDetailRootView).arguments
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    return null
                }

                override fun getCount(): Int {
                    return fragmentClasses.size
                }
            }
        }

        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Receives the zero-based position, unlike the report codes below.
                listener?.onPositionSelected(position)

                // Page 1 is the best friend list, page 2 the memories
                if (position == 0) {
                    // Position 0 reports 1 and any other position reports 2, so swiping to
                    // position 1 reports 2.
                    Report.showFriendDetailPage(1)
                } else {
                    Report.showFriendDetailPage(2)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })


        // If the layout has no viewPager, these safe calls do nothing and no pages appear.
        viewPager?.adapter = pagerAdapter
        // Each setup call returns the pager to the first page.
        viewPager?.currentItem = 0

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun setCurrentItem(index: Int) {
        // ViewPager clamps the index into the adapter's range, so 5 with two pages selects
        // position 1.
        viewPager?.currentItem = index
    }

    interface PageSelectListener {
        fun onPositionSelected(position: Int)
    }
}
