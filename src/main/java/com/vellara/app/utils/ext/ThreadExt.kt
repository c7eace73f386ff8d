package com.vellara.app.utils.ext

import android.os.Handler
import android.os.Looper

private val mainHandler = Handler(Looper.getMainLooper())

/** Runs block on the main thread (at once when already there); owner names who asks. */
fun runOnUi(@Suppress("UNUSED_PARAMETER") owner: Any, block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
}
