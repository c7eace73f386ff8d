/*
 * Hall home page that reuses HallYulePageFragment without a header and hides or shows its toolbar
 * as its list scrolls. It subscribes to the EventBus in findView and unsubscribes in
 * onDestroyView. Each HallRvMoveEvent for this page's type starts a height animation on
 * ll_home_toolbar.
 */
package com.vellara.app.hall.hall.yule.fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.nineoldandroids.animation.ValueAnimator
import com.fenlario.easyfloat.utils.DisplayUtils
import com.fenlario.module.hallpage.hallapi.api.event.hall.HallRvMoveEvent
import com.vellara.app.modules.hall.R
import com.dalvenix.core.EventBus

import kotlinx.android.synthetic.main.fragment_hall_home.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/hall/HallHomeFragment")
class HallHomeFragment : HallYulePageFragment() {

    /**
     * Registering before super.findView lets scroll events raised during the parent's setup reach
     * this page.
     */
    override fun findView() {
        EventBus.register(this)
        super.findView()
    }

    override fun hasHeader() = false

    override fun header() = headerView()

    override fun getContentViewId() = R.layout.fragment_hall_home

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRvScroll(hallRvMoveEvent: HallRvMoveEvent) {
        // Only react to scroll events of this page's list
        if (hallRvMoveEvent.type != type()) return
        // Moving up hides the toolbar and moving down shows it.
        animateToolbarHeight(!hallRvMoveEvent.isMoveUp)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.unregister(this)
    }

    // Shows or hides the toolbar by animating its height between 0 and 31dp
    private fun animateToolbarHeight(show : Boolean) {
        // Showing runs the ratio from 0 to 1 and hiding runs it from 1 to 0, so each animation
        // starts from an end state rather than the current height.
        val valueAnimator =
            if (show) ValueAnimator.ofFloat(0.0f, 1.0f)
            else ValueAnimator.ofFloat(1.0f, 0.0f)
        val maxHeight = DisplayUtils.dp2px(context!!, 31.0f)
        valueAnimator?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                // The height is the ratio times maxHeight, truncated; with a maxHeight of 93 px, a
                // ratio of 0.5 gives 46 px.
                val ratio = animation.animatedValue as Float
                val toolbarLayoutParams = ll_home_toolbar?.layoutParams
                toolbarLayoutParams?.height = (ratio * maxHeight).toInt()
                ll_home_toolbar?.layoutParams = toolbarLayoutParams
            }
        })
        valueAnimator?.setDuration(400)?.start()
    }

    companion object

}
