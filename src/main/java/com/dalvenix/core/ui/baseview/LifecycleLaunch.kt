package com.dalvenix.core.ui.baseview

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Runs block on the main thread after initialDelay ms, as long as the screen (activity or fragment)
 * lives: its destruction cancels it.
 */
fun LifecycleOwner.launch(initialDelay: Long = 0L, block: suspend CoroutineScope.() -> Unit): Job {
    val job = MainScope().launch {
        if (initialDelay > 0) {
            kotlinx.coroutines.delay(initialDelay)
        }
        block()
    }
    val observer = object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                job.cancel()
                source.lifecycle.removeObserver(this)
            }
        }
    }
    lifecycle.addObserver(observer)
    job.invokeOnCompletion { lifecycle.removeObserver(observer) }
    return job
}
