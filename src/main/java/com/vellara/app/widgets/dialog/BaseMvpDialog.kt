package com.vellara.app.widgets.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.ui.mvp.BasePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * A dialog with a presenter. The view from onCreateDialogView is the presenter's view (it
 * implements V); the presenter starts when the dialog shows and is destroyed, with the coroutines
 * the dialog launched, when it goes. The window takes the subclass's size, gravity, dim and
 * animation.
 */
abstract class BaseMvpDialog<V, P : BasePresenter<V>>(act: Activity) : Dialog(act) {
    var activity: Activity? = act
        private set
    protected var presenter: P? = null
    private val jobs = ArrayList<Job>()
    private var contentView: View? = null

    abstract fun onCreateDialogView(): View

    abstract fun createPresenter(): P

    open fun getWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun getHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    open fun getDialogGravity(): Int = Gravity.CENTER

    open fun getAnimationType(): DialogAnimation.Type = DialogAnimation.Type.NONE

    open fun getDimAmount(): Float = 0.5f

    /** Runs block on the main thread for as long as the dialog is up. */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job =
        CoroutineLauncher.launch(this, block = block).also { jobs.add(it) }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = onCreateDialogView()
        contentView = view
        setContentView(view)
        window?.run {
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(getWidth(), getHeight())
            setGravity(getDialogGravity())
            setDimAmount(getDimAmount())
        }
        presenter = createPresenter().also { it.attachView(view as V) }
    }

    override fun onStart() {
        super.onStart()
        presenter?.onCreate()
        if (getAnimationType() == DialogAnimation.Type.BOTTOM) {
            contentView?.startAnimation(TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f).apply { duration = 250 })
        }
    }

    override fun onStop() {
        jobs.forEach { it.cancel() }
        jobs.clear()
        presenter?.onDestroy()
        activity = null
        super.onStop()
    }
}
