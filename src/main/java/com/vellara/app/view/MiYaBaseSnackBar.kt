/*
 * Shows a top-of-screen snack bar inside an Activity's window and removes it on touch, on a timer
 * or when a higher-priority bar takes its place. show(interval) inflates the subclass layout into
 * a content FrameLayout, and the caller's show() then slides it in. When the slide-in ends, a
 * delayed dismiss is scheduled for the residence time. dismiss() slides it out and then detaches
 * it. The last bar and its data are kept in static weak references so that one instance can decide
 * whether to replace another's bar. On an activity change the bar is rebuilt in the new top
 * activity.
 */
package com.vellara.app.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.PointF
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout

import androidx.interpolator.view.animation.FastOutSlowInInterpolator as b_2

import com.garradex.miya.service.app.notify.BaseNotificationView
import com.vellara.app.util.setAnimationListener
import com.vellara.skin.R
import com.dalvenix.core.app.AppEvents
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.ui.baseview.launch

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class MiYaBaseSnackBar<T>(context: Context) : BaseNotificationView<T>(context) {
    /**
     * Raw screen point of the last ACTION_DOWN, used to tell a tap from a swipe.
     */
    private val mFirstP = PointF()
    /**
     * Milliseconds to stay after slide-in; 0 means no automatic dismiss.
     */
    private var residenceTime: Long = 0
    /**
     * Bar inflated by createView; null until then, and both animations return early while it is
     * null.
     */
    private var view: View? = null
    // 弱引用的新数据
    var newData: WeakReference<T>? = null

    abstract fun getLayout(): Int

    abstract fun bindData(v: View?)

    abstract fun onItemClick(v: View?)

    /**
     * 创建view并添加到content中
     * @param rootView 根view
     */
    protected fun createView(rootView: View) {
        try {
            if (oldView != null && oldView!!.get() != null) {
                val oView = oldView!!.get()
                if (oldData != null && oldData!!.get() != null) {
                    val data = oldData!!.get()
                    // 旧数据权重更大时不替换
                    if (snackBarWeight(data as? T) > snackBarWeight()) {
                        return
                    }
                }
                if (oView != null && oView.parent != null) {
                    onRemoveBefore(oView)
                    (oView.parent as ViewGroup?)?.removeView(oView)
                }
            }
            val container = findContentGroup(rootView)
            if (container != null) {
                // Inflated with no parent, so the layout params are given in addView below.
                view = LayoutInflater.from(rootView.context).inflate(getLayout(), null)
                if (view != null) {
                    container.addView(view, ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT))
                    bindData(view)
                    setListener(view)
                    // These statics are shared by every subclass instance, so only the newest bar
                    // is tracked. The data stored here is this instance's inherited data, not the
                    // local one from the weight check.
                    oldView = WeakReference(view)
                    oldData = WeakReference<Any>(data)
                }
            }
        } catch (e: Exception) {
            // Failures are only printed, so on error no bar is added and the old references stay
            // as they were.
            e.printStackTrace()
        }
    }

    /**
     * 监听view的点击滑动事件
     */
    @SuppressLint("ClickableViewAccessibility")
    protected fun setListener(v: View?) {
        // 设置点击事件
        if (v != null) {
            v.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        // 按下记录X,Y
                        mFirstP[event.rawX] = event.rawY
                    } else if (event.action == MotionEvent.ACTION_UP) {
                        dismiss()
                        // 移动距离很小时视为点击，不是滑动
                        if (Math.abs(event.rawX - mFirstP.x) < 15f && Math.abs(event.rawY - mFirstP.y) < 15f) {
                            onItemClick(v)
                        }
                    } else if (event.action == MotionEvent.ACTION_CANCEL) {
                        dismiss()
                    }
                    // Returning true consumes every event, so all feedback for this view comes
                    // through this listener.
                    return true
                }
            })
        }
    }

    /**
     * 设置停留时间
     */
    protected fun setDuration(duration: Long) {
        // A negative value is clamped to 0, which turns off the auto-dismiss in animateViewIn.
        residenceTime = if (duration < 0) 0 else duration
    }

    /**
     * 显示view
     */
    fun show() {
        animateViewIn()
    }

    /**
     * 隐藏view
     */
    open fun dismiss() {
        animateViewOut()
    }

    private fun getAnimationInFromTopToDown(): Animation {
        return AnimationUtils.loadAnimation(view?.context, R.anim.snack_in)
    }

    private fun getAnimationOutFromTopToDown(): Animation {
        return AnimationUtils.loadAnimation(view?.context, R.anim.snack_out)
    }

    private fun animateViewIn() {
        if (view == null) {
            return
        }
        val animIn = getAnimationInFromTopToDown()
        animIn.interpolator = b_2()
        animIn.duration = 300
        setAnimationListener(animIn, object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // Clears pending work first, so at most one timed dismiss is queued.
                mHandler.removeCallbacksAndMessages(null)
                // 设置显示时间
                if (residenceTime > 0) {
                    mHandler.postDelayed(mRunnable, residenceTime)
                }
            }
        })
        view?.startAnimation(animIn)
        // Runs right after the animation starts, so any dismiss left from an earlier show is
        // cancelled before the end callback schedules a new one.
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun animateViewOut() {
        if (view == null) {
            return
        }
        val mAnimOut = getAnimationOutFromTopToDown()
        mAnimOut.interpolator = b_2()
        mAnimOut.duration = 300
        setAnimationListener(mAnimOut, object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // The view is detached only after the slide-out finishes.
                removeSnackBarView()
            }
        })
        view?.startAnimation(mAnimOut)
        mHandler.removeCallbacksAndMessages(null)
    }

    // 移除view
    protected fun removeSnackBarView() {
        try {
            // 置空旧的view与data
            oldView = null
            oldData = null
            if (view != null && view!!.parent != null) {
                (view!!.parent as ViewGroup?)?.removeView(view)
                mHandler.removeCallbacksAndMessages(null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 停留时间结束后隐藏
    private var mRunnable = Runnable { dismiss() }
    /**
     * 显示的权重值，越大显示在前面
     */
    protected open fun snackBarWeight(data: T? = this.data): Int {
        // Default weight. Subclasses override it, and the check in createView uses the old bar's
        // data as the argument.
        return 99
    }

    /**
     * 移除view之前的回调
     */
    protected open fun onRemoveBefore(view: View?) {

    }

    override fun show(interval: Int) {
        launch {
            // Nothing is shown unless the context is a live Activity.
            if (context != null && context is Activity) {
                val ab = context as Activity
                if (!ab.isDestroyed) {
                    val dContent = ab.findViewById<View>(android.R.id.content) as ViewGroup
                    // rootView has no View parent, so findContentGroup only checks that one view.
                    // It returns the view if it is a FrameLayout, otherwise null.
                    createView(dContent.rootView)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityChangeEvent(event: AppEvents.ActivityChangeEvent) {
        // Uses the stack's top activity, not this view's context, so the bar follows the user to
        // the new screen.
        val ab = BaseApp.gStack.topActivity
        if (ab != null) {
            val data = isThrowShow()
            if (data != null && !ab.isDestroyed) {
                // The old bar is dropped before rebinding, so createView finds no old bar and
                // never skips.
                removeSnackBarView()
                bindView(data)
                val dContent = ab.findViewById<View>(android.R.id.content) as ViewGroup
                createView(dContent.rootView)
            }
        }
    }

    companion object {
        // 弱引用的老的view与data
        private var oldView: WeakReference<View>? = null
        private var oldData: WeakReference<Any>? = null
        fun getOldData(): WeakReference<Any>? {
            return oldData
        }

        // 向上查找id为content的FrameLayout，找不到时返回最外层的FrameLayout
        private fun findContentGroup(view: View?): ViewGroup? {
            var contentGroup: ViewGroup? = null
            var v = view
            while (v != null) {
                if (v is FrameLayout) {
                    if (v.id == android.R.id.content) {
                        return v
                    }
                    contentGroup = v
                }
                v = if (v.parent is View) v.parent as View else null
            }
            return contentGroup
        }
    }
}
