/*
 * Shows a level-up popup that plays a Lottie animation loaded from a URL, redrawing two of its
 * image assets as white text built from the level-up data. setGradeData must be called before the
 * view is bound, because onUpdate reads gradeData to load the composition on the IO dispatcher and
 * then sets up the view on Main. show and dismiss post a RoomEvent carrying true or false around
 * the scale-in and scale-out animations. When playback ends, a dismiss is scheduled 4000 ms later.
 */
package com.vellara.app.room.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.airbnb.lottie.ImageAssetDelegate
import com.airbnb.lottie.LottieImageAsset
import com.garradex.miya.service.room.basicmgr.RoomEvent
import com.lansabex.utils.lottie.LottieManager
import com.vellara.app.modules.room.R
import com.vellara.app.utils.BitmapUtils
import com.vellara.app.widgets.CommonLottieAnimationView
import com.vellara.app.widgets.dialog.DialogHelper
import com.vellara.app.widgets.dialog.ShowDialog
import com.vellara.app.widgets.dialog.animation.BaseAnimatorSet
import com.dalvenix.core.EventBus
import com.dalvenix.core.util.StringUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import proto.nano.UpdateProtocol

/**
 * 房间Lottie控件动画播放
 */
class UserGradeUpDialog(mContext: Context) : ShowDialog(mContext) {

    /**
     * Set only once onUpdate finds the view; dismiss cancels its animation and clears it, so later
     * callbacks reach it through safe calls.
     */
    private var lottieView: CommonLottieAnimationView? = null
    private var gradeData: UpdateProtocol.LevelUpPopup? = null

    /**
     * Returns this so it can be chained before show.
     */
    fun setGradeData(gradeInfo: UpdateProtocol.LevelUpPopup): UserGradeUpDialog {
        this.gradeData = gradeInfo
        return this
    }

    override fun getLayoutResId(): Int {
        return R.layout.user_grade_upgrade_dialog
    }

    override fun onUpdate(helper: DialogHelper?) {
        widthScale(1f)
        val view = helper?.getView<CommonLottieAnimationView>(R.id.lottieView)
        if (view != null) {
            lottieView = view

            if (gradeData != null) {
                // If no composition is loaded, the view gets no animation and no auto-dismiss is
                // scheduled.
                launch(Dispatchers.IO) {
                    val lottieInfo = LottieManager.loadLottieComposition(gradeData!!.resourceUrl)
                    withContext(Dispatchers.Main) {
                        if (lottieInfo != null) {
                            lottieView?.apply {
                                // 用等级文案替换Lottie中的图片素材
                                imageAssetDelegate = object : ImageAssetDelegate {
                                    override fun fetchBitmap(asset: LottieImageAsset): Bitmap? {
                                        // Each asset first comes from the loaded composition's own
                                        // delegate. Only when that yields a bitmap is it swapped
                                        // for a text bitmap of the same width and height; a null
                                        // bitmap is returned as is.
                                        var bitmap2 = lottieInfo.imageAssetDelegate?.fetchBitmap(asset)
                                        if (bitmap2 != null) {
                                            when (asset.fileName) {
                                                "room.png" -> {
                                                    var nickName = gradeData!!.nickname
                                                    // Names of length 5 or more go through cutString
                                                    // with 5 and get "..." appended, so a name of
                                                    // exactly five characters also gains "..."; shorter
                                                    // names stay unchanged.
                                                    nickName = if (nickName.length >= 5) "${StringUtil.cutString(nickName, 5)}..." else nickName
                                                    // The labeled this is needed because plain this
                                                    // inside the anonymous delegate refers to the
                                                    // delegate, not the dialog.
                                                    val desc = this@UserGradeUpDialog.context.resources.getString(com.vellara.skin.R.string.user_grade_desc, nickName, gradeData!!.newLevelDesc)
                                                    bitmap2 = BitmapUtils.createTextBitmap(bitmap2.width, bitmap2.height, 24, desc, "#FFFFFF")
                                                }
                                                "dengji.png" -> {
                                                    bitmap2 = BitmapUtils.createTextBitmap(bitmap2.width, bitmap2.height, 24, gradeData!!.newLevelDesc, "#FFFFFF")
                                                }
                                            }
                                            return bitmap2
                                        }
                                        return bitmap2
                                    }
                                }
                                // The non-null assertion relies on a non-null lottieInfo always
                                // carrying a composition.
                                setComposition(lottieInfo.composition!!)
                                addAnimatorListener(object : Animator.AnimatorListener {
                                    override fun onAnimationRepeat(animation: Animator?) {
                                    }

                                    override fun onAnimationEnd(animation: Animator?) {
                                        // Dismissal waits 4000 ms after the animation ends, and
                                        // any exception from dismiss is only printed.
                                        launch(delay = 4000L) {
                                            try {
                                                dismiss()
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }
                                    }

                                    override fun onAnimationCancel(animation: Animator?) {
                                    }

                                    override fun onAnimationStart(animation: Animator?) {
                                    }

                                })
                                playAnimation()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancels the animation and drops the view reference first, then runs the hide animation and
     * posts the false event before the base dismiss.
     */
    override fun dismiss() {
        lottieView?.apply {
            cancelAnimation()
        }
        lottieView = null
        dismissAnim(createHideAnimator())
        EventBus.post(RoomEvent.ShowUserGradeUpDialogEvent(false))
        super.dismiss()
    }

    override fun show() {
        // Posts the true event before the show animation and the base show, mirroring the false
        // event in dismiss.
        EventBus.post(RoomEvent.ShowUserGradeUpDialogEvent(true))
        showAnim(createShowAnimator())
        super.show()
    }

    private fun createShowAnimator(): BaseAnimatorSet {
        return ShowScaleInAnimator()
    }

    private fun createHideAnimator(): BaseAnimatorSet {
        // Shrinks the view from full scale to zero over 250 ms.
        return ShowScaleOutAnimator().duration(250L)
    }

    internal class ShowScaleOutAnimator : BaseAnimatorSet() {
        public override fun setAnimation(view: View) {
            animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0f), ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0f))
        }
    }

    internal class ShowScaleInAnimator : BaseAnimatorSet() {
        public override fun setAnimation(view: View) {
            // Grows the view from 0.2 to 1.2 and then settles at 1, which gives an overshoot; the
            // duration is left to BaseAnimatorSet.
            animatorSet.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0.2f, 1.2f, 1f), ObjectAnimator.ofFloat(view, "scaleY", 0.2f, 1.2f, 1f))
        }
    }
}
