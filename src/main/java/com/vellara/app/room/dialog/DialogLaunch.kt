package com.vellara.app.room.dialog

import android.app.Dialog
import com.dalvenix.core.service.CoroutineLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Runs block for this dialog (on the main thread unless context says otherwise), after delay ms. */
fun Dialog.launch(context: CoroutineContext = EmptyCoroutineContext, delay: Long = 0L,
                  block: suspend CoroutineScope.() -> Unit): Job = CoroutineLauncher.launch(this, context, delay, block)
