package com.dalvenix.core.service

import com.dalvenix.core.log.Log2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Runs the services' coroutines: on the main thread unless the context says otherwise, after
 * delayMillis, in a scope that outlives any one of them. A failure is logged under the owner.
 */
object CoroutineLauncher {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @JvmStatic
    fun launch(
        owner: Any,
        context: CoroutineContext = EmptyCoroutineContext,
        delayMillis: Long = 0,
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        val onError = CoroutineExceptionHandler { _, e -> Log2.error(owner, "coroutine failed", e) }
        return scope.launch(context + onError) {
            if (delayMillis > 0) delay(delayMillis)
            block()
        }
    }
}

/** [CoroutineLauncher.launch] owned by this service. */
fun BaseService.launchCoroutine(
    context: CoroutineContext = EmptyCoroutineContext,
    delayMillis: Long = 0,
    block: suspend CoroutineScope.() -> Unit
): Job = CoroutineLauncher.launch(this, context, delayMillis, block)
