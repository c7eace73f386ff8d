/*
 * Base for banner tracks: subclasses supply showFlyScreen and adjustTopMargin, while this class
 * binds the view to a lifecycle owner and reports finished tracks to an optional listener.
 * onCreate picks the owner and registers this observer; attach registers again and detach removes
 * it. A pause of that owner reports the track finished through the listener, the same call a
 * subclass makes when its animation ends. Exceptions during visibility dispatch are logged and
 * reported instead of thrown.
 */
package com.vellara.app.gift.track

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.View
import android.view.ViewParent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.garradex.miya.service.gift.data.FlyScreenBean
import com.vellara.app.utils.ScreenUtils
import com.dalvenix.core.app.ActivityStack
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.crash.CrashProxy
import com.dalvenix.core.log.Log2
import com.dalvenix.core.ui.baseview.BaseLayout

abstract class Track(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :  BaseLayout(context, attrs, defStyleAttr), LifecycleObserver {

    /**
     * Set through setTrackListener; when null, finish events are dropped.
     */
    protected var mTrackListener : TrackListener? = null
    companion object{
        /**
         * 375 dp converted to pixels once, when the companion is first used.
         */
        val defaultWidth: Int = ScreenUtils.dp2px(375f)

        /** The design's screen width in dp that text sizes are scaled from. */
        fun getDesignWidth(): Float = 375f
    }

    /**
     * Owner chosen in onCreate; stays null when none is found, and then no lifecycle events
     * arrive.
     */
    private var lifecycleOwner: LifecycleOwner? = null

    abstract fun showFlyScreen(flyScreenBean: FlyScreenBean)

    abstract fun adjustTopMargin(highPosition: Boolean)

    override open fun onCreate() {
        super.onCreate()

        // Prefers the top activity of the app stack, then the view's own context, then the base
        // context of a wrapping context; only one level of wrapper is unwrapped.
        var fragmentActivity: LifecycleOwner? = null
        val stack: ActivityStack = BaseApp.gStack
        val topActivity: Activity? = stack.getTopActivity()

        if ((topActivity != null) && (topActivity is LifecycleOwner)) {
            fragmentActivity = topActivity as LifecycleOwner?
        } else if (this.context is LifecycleOwner) {
            fragmentActivity = context as LifecycleOwner?
        } else if (this.context is ContextWrapper) {
            val contextWrapper: ContextWrapper = context as ContextWrapper
            if (contextWrapper.baseContext is LifecycleOwner) {
                fragmentActivity = contextWrapper.baseContext as LifecycleOwner?
            }
        }
        lifecycleOwner = fragmentActivity
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering again after a re-attach restores the observation that detach removed; adding
        // an observer that is already registered has no effect.
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        lifecycleOwner?.lifecycle?.removeObserver(this)
        super.onDetachedFromWindow()
    }

    interface TrackListener {
        //通知Track消失
        fun onTrackFinished(parent: ViewParent)
    }

    fun setTrackListener(listener: TrackListener?) {
        mTrackListener = listener
    }

    override fun dispatchVisibilityChanged(changedView: View, visibility: Int) {
        try {
            // Exceptions thrown while visibility changes are dispatched are logged and sent to the
            // crash reporter instead of propagating.
            super.dispatchVisibilityChanged(changedView, visibility)
        } catch (ex: Exception) {
            Log2.info("Track", "dispatchVisibilityChanged Exception", ex)
            CrashProxy.postCatchedException(ex)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onActivityPause() {
        Log2.info("track", "onActivityPause()")
        // On pause the listener is told the track finished, even while an animation is still
        // running.
        if (mTrackListener != null) {
            mTrackListener!!.onTrackFinished(parent)
        }
    }

    fun clearTrackAnimation() {
        // Clears only an animation set on this view itself; animations started on its children
        // keep running.
        this.clearAnimation()
    }
}
