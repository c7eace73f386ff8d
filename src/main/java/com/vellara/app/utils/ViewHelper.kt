package com.vellara.app.utils

import android.view.View
import com.dalvenix.core.log.Log2

/** What the hall's views tell when they show. */
object ViewHelper {
    /** The view shows its data (logged under its class). */
    @JvmStatic
    fun onViewShow(view: View) {
        Log2.info("ViewHelper", "shown: ${view.javaClass.simpleName}")
    }
}
