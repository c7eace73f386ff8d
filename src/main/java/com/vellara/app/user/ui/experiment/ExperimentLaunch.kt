package com.vellara.app.user.ui.experiment

import androidx.lifecycle.LifecycleOwner
import com.dalvenix.core.ui.baseview.launch as launchOnScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** The experiment screen's coroutines, started after delayMillis and cancelled with the screen. */
internal fun LifecycleOwner.launch(delayMillis: Long = 0L, block: suspend CoroutineScope.() -> Unit): Job =
    launchOnScreen(delayMillis, block)
