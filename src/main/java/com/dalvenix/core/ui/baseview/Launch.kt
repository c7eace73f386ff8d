package com.dalvenix.core.ui.baseview

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Runs block on the main thread after delay ms, as long as the view stays attached: leaving the
 * window cancels it.
 */
fun View.launch(delay: Long = 0L, block: suspend CoroutineScope.() -> Unit): Job {
    val job = MainScope().launch {
        if (delay > 0) {
            kotlinx.coroutines.delay(delay)
        }
        block()
    }
    val listener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}

        override fun onViewDetachedFromWindow(v: View) {
            job.cancel()
            v.removeOnAttachStateChangeListener(this)
        }
    }
    addOnAttachStateChangeListener(listener)
    job.invokeOnCompletion { removeOnAttachStateChangeListener(listener) }
    return job
}

/** Runs block on the main thread after delay ms while the dialog's window stays attached. */
fun android.app.Dialog.launch(delay: Long = 0L, block: suspend CoroutineScope.() -> Unit): Job =
    window!!.decorView.launch(delay, block)
