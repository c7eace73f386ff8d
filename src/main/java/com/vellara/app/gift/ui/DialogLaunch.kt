package com.vellara.app.gift.ui

import android.app.Dialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** Runs block on context for a dialog (a countdown's tick updating its labels). */
fun Dialog.launch(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit): Job =
    CoroutineScope(context).launch(block = block)
