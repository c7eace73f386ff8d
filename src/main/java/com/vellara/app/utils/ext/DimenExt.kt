package com.vellara.app.utils.ext

import android.content.res.Resources

/** dp as pixels of this screen. */
fun toPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
