/*
 * Shows a loading bar: the constructor inflates the layout, starts two Lottie animations outside
 * the layout editor and draws the current progress. setProgress clamps its input to 0..100 and
 * rebuilds the layout parameters of both animation views, sliding lottieSaw to the right and
 * lottieProgress in from the left. It then writes the same percentage into the label.
 */
package com.talrelin.miya.game.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.lansabex.utils.lottie.LottieUtils
import com.vellara.app.utils.ScreenUtils
import com.vellara.app.widgets.CommonLottieAnimationView
import com.talrelin.miya.game.R
import com.dalvenix.core.ui.baseview.BaseLayout
import com.vellara.skin.R as SkinR

/**
 * 游戏 Loading
 */
class GameLoadingView : BaseLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The shorter constructors delegate here, and property initializers run before this body, so
     * the first draw shows 100.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        LayoutInflater.from(context).inflate(R.layout.view_game_loading, this, true)
        if (!isInEditMode) {
            startAnimations()
        }
        setProgress(progress)
    }

    private fun startAnimations() {
        LottieUtils.playAnimation(
            findViewById(R.id.lottieSaw), "loading_sawd/data.json", -1
        )

        LottieUtils.playAnimation(
            findViewById(R.id.lottieProgress), "loading_progress/data.json", -1
        )
    }

    private var progress = 100

    @SuppressLint("SetTextI18n")
    fun setProgress(progress: Int) {

        // 限制在 0..100
        this.progress = if (progress < 0) {
            0
        } else if (progress > 100) {
            100
        } else {
            progress
        }
        val lottieSaw: CommonLottieAnimationView = findViewById(R.id.lottieSaw)

        val sawLayoutParams = FrameLayout.LayoutParams(ScreenUtils.dp(44f), ScreenUtils.dp(44f))
        // This is integer math: at 50 the margin is half of 242 dp, and at 0 it is zero.
        sawLayoutParams.marginStart = (ScreenUtils.dp(242f) * this.progress)  / 100
        lottieSaw.layoutParams = sawLayoutParams

        val lottieProgress = findViewById<CommonLottieAnimationView>(R.id.lottieProgress)
        val progressLayoutParams = FrameLayout.LayoutParams(ScreenUtils.dp(234f), LayoutParams.MATCH_PARENT)
        // The negative margin hides the missing share of the 234 dp track: at 50 the track shifts
        // left by 117 dp, and at 100 it does not shift.
        progressLayoutParams.marginStart = -((100 - this.progress) * ScreenUtils.dp(234f))  / 100
        lottieProgress.layoutParams = progressLayoutParams

        findViewById<TextView>(R.id.tvProgress).text =
            context.getString(SkinR.string.game_loading_progress) + " ${this.progress}%"

    }
}
