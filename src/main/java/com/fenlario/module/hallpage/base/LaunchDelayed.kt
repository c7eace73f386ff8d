package com.fenlario.module.hallpage.base

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Runs the block after delay ms on the dispatcher (the main thread unless given). */
fun launchDelayed(delay: Long = 0, dispatcher: CoroutineDispatcher = Dispatchers.Main, block: suspend CoroutineScope.() -> Unit): Job =
    GlobalScope.launch(dispatcher) {
        kotlinx.coroutines.delay(delay)
        block()
    }
