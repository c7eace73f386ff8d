package com.dalvenix.core.util

import android.app.ActivityManager
import android.content.Context
import com.dalvenix.core.app.BaseApp

object MemoryUtils {
    /** Whether the system reports it is low on memory. */
    fun isLowMemory(): Boolean {
        val info = ActivityManager.MemoryInfo()
        (BaseApp.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        return info.lowMemory
    }
}
