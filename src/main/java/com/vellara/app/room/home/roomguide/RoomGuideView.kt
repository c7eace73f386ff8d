/*
 * Shows guide pages one at a time. Presenters fill guidePages by index. showGuide waits 800 ms,
 * shows the view and adds the first page, and each page's dismissal advances until the last slot
 * or maxPage is reached. dismissGuide, also bound to skip, removes the current page, records the
 * pattern as seen in local preferences and in the user's key-value store, and hides the view.
 * initPattern sets the page limit and clears isShowing, which otherwise blocks a second showGuide
 * run.
 */
package com.vellara.app.room.home.roomguide

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.garradex.miya.service.user.IUserService
import com.vellara.app.modules.room.R
import com.vellara.app.user.constants.UserConstants
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils
import com.vellara.app.widgets.button.GradientButton
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.baseview.launch
import com.dalvenix.core.ui.mvp.MvpBaseView
import com.dalvenix.core.util.PreferenceHelper
import com.talrelin.miya.guide.core.GuideLayout
import com.talrelin.miya.guide.model.GuidePage

class RoomGuideView : MvpBaseView<RoomGuideMvpView, RoomGuidePresenter>, RoomGuideMvpView {
    var maxPage = 4
    var current: Int = 0
    var curGuideLayout: GuideLayout? = null
    var isShowing = false
    /**
     * Five null slots to start. addGuidePage overwrites a slot or appends past the end, and
     * showPage passes a slot's value, null included, straight to GuideLayout.
     */
    val guidePages: ArrayList<GuidePage?> = arrayListOf<GuidePage?>(null, null, null, null, null)
    private var guidePattern = 0

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0) {}
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {}

    override fun createPresenter(): RoomGuidePresenter {
        return newPresenter()
    }

    protected fun newPresenter(): RoomGuidePresenter {
        return RoomGuidePresenter()
    }

    protected override fun setView() {
    }

    override fun getContentViewId(): Int {
        return R.layout.room_guide_view
    }

    override fun addGuidePage(index: Int, guidePage: GuidePage) {
        Log2.debug(TAG, "addGuidePage index:" + index)
        // Any index at or past the end appends, so with five slots both index 5 and index 7 land
        // at position 5.
        if (guidePages.size <= index) {
            guidePages.add(guidePage.setCancelable(true))
        } else {
            guidePages[index] = guidePage.setCancelable(true)
        }
    }

    fun showGuide(pattern: Int) {
        if (isShowing == true) {
            Log2.info(TAG, "isShowing")
            return
        }
        Log2.info(TAG, "start showGuide")
        isShowing = true
        guidePattern = pattern
        current = 0
        launch(delay = 800L) {
            ViewVisibilityUtils.visible(this@RoomGuideView)
            showPage()
        }
    }

    private fun showPage() {
        if (current < guidePages.size) {
            val page: GuidePage? = guidePages.get(index = current)
            val guideLayout = GuideLayout(activity, page, null)
            curGuideLayout = guideLayout
            guideLayout.setOnGuideLayoutDismissListener(object : GuideLayout.OnGuideLayoutDismissListener {
                override fun onGuideLayoutDismiss(guideLayout: GuideLayout?) {
                    this@RoomGuideView.nextPage()
                }
            })
            val param: FrameLayout.LayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(guideLayout, 0, param)
        }
    }

    fun nextPage() {
        // Stops at whichever limit comes first, the slots available or maxPage. For pattern 1,
        // maxPage is 4, so five slots show pages 0 to 3 and the fourth dismissal ends the guide.
        if (current < guidePages.size - 1 && current < maxPage - 1) {
            current++
            showPage()
        } else {
            dismissGuide()
        }
    }

    fun dismissGuide() {
        Log2.info(TAG, "remove")
        isShowing = false
        // Removes the current layout only if it is still attached, so calling this twice is
        // harmless here.
        if (null != curGuideLayout?.getParent()) {
            removeView(curGuideLayout)
        }
        // The key combines the user id and the pattern: user 42 with pattern 100 gives
        // room_guide_tips_key_42_100.
        PreferenceHelper.getInstance(BaseApp.getContext()).putBoolean(String.format("room_guide_tips_key_%d_%d", ServiceCenter.get<IUserService>(IUserService::class.java).getUserSession().getMasterProfile().getId(), guidePattern), true)
        ServiceCenter.get<IUserService>(IUserService::class.java).getKeyValueMgr().setKeyValue(UserConstants.KEY_ROOM_GUIDE + guidePattern, "1")
        ViewVisibilityUtils.gone(this)
    }

    protected override fun setListener() {
        findViewById<GradientButton>(R.id.tvSkip).setOnClickListener { v: View? -> dismissGuide() }
    }

    fun initPattern(pattern: Int) {
        Log2.info(TAG, "init pattern->$pattern")
        isShowing = false
        // Other patterns keep the previous maxPage.
        if (pattern == 1) {
            maxPage = 4
        } else if (pattern == 100) {
            maxPage = 5
        }
    }

    override fun onDestroy() {
        // After this, showGuide would still make the view visible, but showPage would add no page.
        guidePages.clear()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "RoomGuideView"
    }
}
