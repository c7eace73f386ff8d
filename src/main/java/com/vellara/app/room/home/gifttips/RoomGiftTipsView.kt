/*
 * Shows a one-line gift tip in a banner, taking gift records from the presenter once per second
 * until it returns none. Two text views alternate: mTipView is the one being filled and slid in,
 * and mPreviousTipView is the one on screen that slides out. The pair is swapped when the animator
 * set ends. The first tip has no outgoing view, so it appears without animation and the swap
 * happens at once. The swap listener and the 300 ms duration are attached to the set in setView,
 * so tips only rotate correctly after setView has run.
 */
package com.vellara.app.room.home.gifttips

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.garradex.miya.service.gift.data.GiftAnimBean
import com.vellara.app.anim.AnimationHelper
import com.vellara.app.utils.ScreenUtils
import com.vellara.app.widgets.view.HtmlSimpleTextView
import com.vellara.skin.R
import com.dalvenix.core.crash.CrashProxy
import com.dalvenix.core.log.Log2
import com.dalvenix.core.ui.baseview.launch
import com.dalvenix.core.ui.mvp.MvpBaseView
import com.dalvenix.core.util.StringUtil

class RoomGiftTipsView : MvpBaseView<GiftTipsContract, GiftTipsPresenter>, GiftTipsContract {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        // The format strings are loaded here because they have no initializer. The send-all
        // variant is given three arguments and the other is given four.
        contentFormat = context.resources.getString(R.string.room_gift_tips_content)
        contentFormatSendAll = context.resources.getString(R.string.room_gift_tips_content_send_all)
        // Starts hidden with the banner background until show or refreshVisibility makes it
        // visible.
        hideInitially()
    }

    private val contentFormat: String
    private val contentFormatSendAll: String

    private var mTipView: HtmlSimpleTextView? = null

    private var mPreviousTipView: HtmlSimpleTextView? = null

    /**
     * The incoming tip rises 18 dp into place while the outgoing one moves 18 dp further up.
     */
    private val slideInHolder = PropertyValuesHolder.ofFloat("translationY", ScreenUtils.dp2px(18f).toFloat(), 0f)

    /**
     * Keyframes 0, 1, 1 reach full opacity halfway through the 300 ms run and then hold it.
     */
    private val fadeInHolder = PropertyValuesHolder.ofFloat("Alpha", 0f, 1f, 1f)

    private val slideOutHolder = PropertyValuesHolder.ofFloat("translationY", 0f, ScreenUtils.dp2px(-18f).toFloat())

    /**
     * Keyframes 1, 1, 0 keep the outgoing tip opaque for the first half of the run, then fade it
     * out.
     */
    private val fadeOutHolder  = PropertyValuesHolder.ofFloat("Alpha", 1f, 1f, 0f)

    override fun createPresenter() = newPresenter()

    protected fun newPresenter() = GiftTipsPresenter()

    override fun findView() {

    }

    private fun hideInitially() {
        setBackgroundResource(R.drawable.room_gift_tips_bg)
        visibility = View.GONE
    }


    private var showAnimator: ObjectAnimator? = null
    private var hideAnimator: ObjectAnimator? = null
    private var animatorSet = AnimatorSet()

    override fun setView() {
        animatorSet.apply {
            AnimationHelper.addListener(this, object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) = Unit
                // Swapping on end makes the view that just slid out the one reused for the next
                // tip's text.
                override fun onAnimationEnd(animation: Animator) {
                    val previousTipViewTemp: HtmlSimpleTextView? = mPreviousTipView
                    mPreviousTipView = mTipView
                    mTipView = previousTipViewTemp
                }
                override fun onAnimationCancel(animation: Animator?) = Unit
                override fun onAnimationRepeat(animation: Animator?) = Unit
            })
            duration = 300L
        }
    }

    override fun setListener() {
        // A tap anywhere on the banner goes to RoomTabClickListener.
        setOnClickListener(RoomTabClickListener)
    }

    override fun show() {
        visibility = View.VISIBLE
        playAnimBean()
    }

    /**
     * Shows the next record and reschedules itself after 1000 ms. The loop ends as soon as the
     * presenter has no record left.
     */
    private fun playAnimBean() {
        val giftAnimBean = presenter.getGiftAnimBean()
        if (giftAnimBean != null) {
            setGiftText(giftAnimBean)
            launch(delay = 1000) {
                playAnimBean()
            }
        }
    }

    override fun refreshVisibility() {
        visibility = if (!presenter.isTipVisible()) View.GONE else View.VISIBLE
    }

    private fun setGiftText(giftAnimBean: GiftAnimBean) {
        // Names are shortened by StringUtil.cutString with limit 5 before formatting. The argument
        // order must match the placeholders in each string resource.
        val giftContent = if (giftAnimBean.isAll()) {
            String.format(contentFormatSendAll
                    , StringUtil.cutString(giftAnimBean.senderName, 5)
                    , giftAnimBean.giftName
                    , giftAnimBean.giftNum
            )
        } else {
            String.format(contentFormat
                    , StringUtil.cutString(giftAnimBean.senderName, 5)
                    , StringUtil.cutString(giftAnimBean.receiverName, 5)
                    , giftAnimBean.giftName
                    , giftAnimBean.giftNum
            )
        }
        createTipView().setHtmlText(giftContent)
        startAnimators()
    }

    private fun startAnimators() {
        if (mTipView?.parent == null) {
            Log2.info("HandInHandView addView ${childCount}")
            // A newly created tip view has no parent yet. If more than two children have built up,
            // all of them are removed before it is added.
            if (childCount > 2) {
                removeAllViews()
            }
            addView(mTipView)
        }

        mTipView?.visibility = View.VISIBLE

        // Both animators are built once and then retargeted on each call, since the two tip views
        // keep swapping roles.
        if (showAnimator == null) {
            //build showAnimator
            showAnimator = ObjectAnimator.ofPropertyValuesHolder(mTipView
                , fadeInHolder, slideInHolder)
        }
        //specify object to be animated
        showAnimator?.target = mTipView

        val previousTipView = mPreviousTipView
        if (previousTipView != null) {
            if (hideAnimator == null) {
                //build hideAnimator
                hideAnimator = ObjectAnimator.ofPropertyValuesHolder(previousTipView, fadeOutHolder, slideOutHolder)
            }
            //specify object to be animated
            hideAnimator?.target = previousTipView
        }

        // This is reached only before any outgoing view exists, on the first tip. That tip stays
        // shown without animation and becomes the outgoing view for the next one.
        if (hideAnimator == null) {
            val previousTipViewTemp: HtmlSimpleTextView? = mPreviousTipView
            mPreviousTipView = mTipView
            mTipView = previousTipViewTemp
            return
        }

        try {
            animatorSet.playTogether(showAnimator, hideAnimator)
            animatorSet.start()
        } catch (e: Exception) {
            CrashProxy.postCatchedException(e)
            e.printStackTrace()
            animatorSet.cancel()
            animatorSet = AnimatorSet()
            setView()
            animatorSet.playTogether(showAnimator, hideAnimator)
            animatorSet.start()
        }
    }

    /**
     * Reuses the current tip view when there is one; otherwise it creates one and stores it in
     * mTipView. After the second tip, the same two instances are just swapped.
     */
    private fun createTipView(): HtmlSimpleTextView {
        val tipView = mTipView
        if (tipView != null) return tipView
        val view = HtmlSimpleTextView(context)
        view.setTextSize(13f)
        view.setTextColor(Color.WHITE)
        view.setMaxLines(1)
        view.setGravity(Gravity.CENTER)
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT
            , ScreenUtils.dp2px(18.5f))
        layoutParams.gravity = Gravity.CENTER
        layoutParams.setMargins(ScreenUtils.dp2px(10f), 0, ScreenUtils.dp2px(10f), 0)
        view.setLayoutParams(layoutParams)
        mTipView = view
        return view
    }
}
