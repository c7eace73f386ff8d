package com.vellara.app.coroutine

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** Runs block in context (a dispatcher) for as long as the view stays attached. */
fun View.launch(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job {
    val job = CoroutineScope(context).launch(block = block)
    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {}

        override fun onViewDetachedFromWindow(v: View) {
            job.cancel()
            v.removeOnAttachStateChangeListener(this)
        }
    })
    return job
}
