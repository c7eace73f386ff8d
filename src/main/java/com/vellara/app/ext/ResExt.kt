package com.vellara.app.ext

import com.dalvenix.core.app.BaseApp

/** The app's string resource of this id, its placeholders filled with args. */
fun Int.toTxt(vararg args: Any?): String = BaseApp.getApplication().getString(this, *args)
