package com.vellara.app.ext

import com.dalvenix.core.app.BaseApp

/** Strings of the app's resources. */
object StringExt {
    fun getString(resId: Int): String = BaseApp.getApplication().getString(resId)
}
