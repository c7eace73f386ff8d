package com.vellara.app.ext

import android.view.View
import com.dalvenix.core.ui.baseview.launch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** Coroutines of a view: they run on the main thread while the view stays attached. */
object CoroutineExt {
    fun launch(view: View, block: suspend CoroutineScope.() -> Unit): Job = view.launch(block = block)
}
