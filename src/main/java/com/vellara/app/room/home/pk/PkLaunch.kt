package com.vellara.app.room.home.pk

import android.view.View
import com.dalvenix.core.service.CoroutineLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Runs block for the PK panel's view on the main thread (or context), after delay ms. */
fun View.launch(context: CoroutineContext? = null, delay: Long = 0L, block: suspend CoroutineScope.() -> Unit): Job =
    CoroutineLauncher.launch(this, context ?: EmptyCoroutineContext, delay, block)
