package com.vellara.app.loading

import android.app.Activity

/** Shows this screen's loading dialog (see LoadingHelper). */
fun Activity.showLoading(cancelable: Boolean) = LoadingHelper.showLoading(this, cancelable)

fun Activity.dismissLoading() = LoadingHelper.dismissLoading(this)
