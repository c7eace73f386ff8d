package com.vellara.app.resources

import com.dalvenix.core.app.BaseApp

/** The app's string of the id. */
fun getStringCompat(resId: Int): String = BaseApp.getContext().getString(resId)
