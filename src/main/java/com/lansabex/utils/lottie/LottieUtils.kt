package com.lansabex.utils.lottie

import android.animation.Animator
import android.graphics.Bitmap
import com.airbnb.lottie.LottieImageAsset
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieOnCompositionLoadedListener
import com.dalvenix.core.log.Log2
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/** Plays a Lottie animation from the app's assets on a view. */
object LottieUtils {

    /**
     * repeatCount as LottieAnimationView takes it (-1 for ever); minFrame and maxFrame bound the
     * frames played when not negative; a missing or broken animation is logged and not played.
     * Cancelling the job returned stops the animation.
     */
    fun playAnimation(view: LottieAnimationView?, assetPath: String, repeatCount: Int = 0, minFrame: Int = -1,
                      maxFrame: Int = -1, autoPlay: Boolean = false, listener: Animator.AnimatorListener? = null): Job {
        val job = Job()
        view ?: return job.apply { complete() }
        job.invokeOnCompletion {
            if (job.isCancelled) view.cancelAnimation()
            listener?.let { view.removeAnimatorListener(it) }
        }
        view.setFailureListener { Log2.warn("LottieUtils", "cannot play %s: %s", assetPath, it.message) }
        if (assetPath.contains(".zip")) {
            // A url's package: fetched and unzipped once, then played from the animation folder.
            MainScope().launch(job) {
                val info = LottieManager.loadLottieComposition(assetPath) ?: return@launch
                info.imageAssetDelegate?.let { view.setImageAssetDelegate(it) }
                info.composition?.let { view.setComposition(it) }
                play(view, repeatCount, minFrame, maxFrame, autoPlay, listener)
            }
            return job
        }
        view.setAnimation(assetPath)
        play(view, repeatCount, minFrame, maxFrame, autoPlay, listener)
        return job
    }

    private fun play(view: LottieAnimationView, repeatCount: Int, minFrame: Int, maxFrame: Int, autoPlay: Boolean,
                     listener: Animator.AnimatorListener?) {
        view.repeatCount = repeatCount
        if (minFrame >= 0) view.setMinFrame(minFrame)
        if (maxFrame >= 0) view.setMaxFrame(maxFrame)
        listener?.let { view.addAnimatorListener(it) }
        if (autoPlay) view.playAnimation()
    }

    /** Takes the pictures of an animation: onComposition gets the loaded animation first. */
    interface ImageDelegate {
        fun onComposition(dataInfo: LottieManager.LottieDataInfo)
        fun fetchBitmap(asset: LottieImageAsset?): Bitmap?
    }

    /** As above, the animation's pictures coming from the delegate. */
    @JvmName("playAnimationWithImages")
    fun playAnimation(view: LottieAnimationView?, assetPath: String, repeatCount: Int, minFrame: Int,
                      maxFrame: Int, autoPlay: Boolean, delegate: ImageDelegate): Job {
        view?.setImageAssetDelegate { delegate.fetchBitmap(it) }
        val onLoaded = LottieOnCompositionLoadedListener { delegate.onComposition(LottieManager.LottieDataInfo().apply { composition = it }) }
        view?.addLottieOnCompositionLoadedListener(onLoaded)
        return playAnimation(view, assetPath, repeatCount, minFrame, maxFrame, autoPlay, null as Animator.AnimatorListener?)
            .apply { invokeOnCompletion { view?.removeLottieOnCompositionLoadedListener(onLoaded) } }
    }
}
