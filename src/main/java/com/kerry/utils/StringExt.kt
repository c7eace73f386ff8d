package com.kerry.utils

/** The string as an Int, or 0 when it is no number. */
fun String?.toIntSafe(): Int = this?.trim()?.toIntOrNull() ?: 0
