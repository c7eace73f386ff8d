/*
 * Full-screen guide that shows three overlay images over a background, one per tap, then closes.
 * The step field counts down: setView shows step 3 and leaves it at 2, and each tap on the root
 * shows the current step and decrements it. A tap at step 0 finishes, and the skip button finishes
 * at any time. Showing the guide is recorded in preferences under a key built from tabName.
 */
package com.vellara.app.hall.hall.indicatepage

import android.os.Bundle
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.lansabex.utils.StatusBarUtil
import com.vellara.app.modules.hall.R
import com.vellara.app.utils.ScreenUtils
import com.vellara.app.utils.ViewUtils
import com.vellara.app.widgets.button.GradientButton
import com.talrelin.miya.lib.qigsaw.activity.SplitSupportMVPActivity
import com.dalvenix.core.util.PreferenceHelper
import com.vellara.skin.R as SkinR

@Route(path = "/hall/indicatepage/IndicatePageActivity")
class IndicatePageActivity : SplitSupportMVPActivity<Any, IndicatePagePresenter>() {
    @JvmField
    var tabName: String? = null
    private var screenWidth = 0

    /**
     * The next step to show, running from 3 down to 0; setView overwrites the initial 1.
     */
    private var step = 1

    override fun createPresenter(): IndicatePagePresenter {
        return IndicatePagePresenter()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_indicate_page
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setDarkMode(this)
    }

    override fun setView() {
        super.setView()
        screenWidth = ScreenUtils.getScreenWidth()
        ViewUtils.ActivityLauncher.loadImage(findViewById<ImageView>(R.id.ivBg), SkinR.drawable.hall_indicate_bg_yule1)
        step = 3
        advanceStep()
        // If tabName is null, string concatenation makes the key suffix "null".
        PreferenceHelper.getInstance(this).putBoolean("hall_indicate" + tabName, true)
    }

    override fun setListener() {
        findViewById<ConstraintLayout>(R.id.rootView).setOnClickListener {
            if (step == 0) {
                finish()
            } else {
                advanceStep()
            }
        }
        findViewById<GradientButton>(R.id.btnSkip).setOnClickListener { finish() }
    }

    private fun advanceStep() {
        showStepImage()
        step--
    }


    private fun showStepImage() {
        when (step) {
            // Sizes scale from a design 375 or 750 units wide, so on a 1080 px screen topMargin is
            // 1080*40/375 = 115 after integer division and height is 1080*1176/750 = 1693.
            3 -> setStepLayout(SkinR.drawable.hall_indicate_yule_1, true, screenWidth * 40 / 375, screenWidth * 1176 / 750)
            2 -> {
                ViewUtils.ActivityLauncher.loadImage(findViewById<ImageView>(R.id.ivBg), SkinR.drawable.hall_indicate_bg_yule2)
                setStepLayout(SkinR.drawable.hall_indicate_yule_2, true, screenWidth * 40 / 375, screenWidth * 1176 / 750)
            }
            1 -> setStepLayout(SkinR.drawable.hall_indicate_yule_3, true, screenWidth * 40 / 375, screenWidth * 1176 / 750)
        }
    }

    private fun setStepLayout(imageRes: Int, toTop: Boolean, topMargin: Int, height: Int) {
        val ivStep = findViewById<ImageView>(R.id.ivStep)
        val layoutParams = ivStep.layoutParams as ConstraintLayout.LayoutParams
        if (toTop) {
            // 0 is ConstraintLayout's parent id and -1 its unset value, so the image pins to the
            // parent's top and drops any bottom constraint; every call here passes toTop as true.
            layoutParams.topToTop = 0
            layoutParams.bottomToBottom = -1
        } else {
            layoutParams.bottomToBottom = 0
            layoutParams.topToTop = -1
        }

        layoutParams.topMargin = topMargin
        layoutParams.height = height
        ivStep.layoutParams = layoutParams
        ViewUtils.ActivityLauncher.loadImage(ivStep, imageRes)
    }
}
