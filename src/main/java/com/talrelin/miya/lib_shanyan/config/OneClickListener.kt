package com.talrelin.miya.lib_shanyan.config

import android.view.View

/**
 * Gets the one-click login page's events and the views its buttons live on.
 */
interface OneClickListener : OneClickUiListener {
    fun onPageShowListener(show: Boolean) {}

    fun onLoginSuccess(result: String) {}

    fun onCheckBoxChangeListener(checked: Boolean) {}

    fun onLoginClickListener(checked: Boolean) {}

    fun otherLoginClickListener(wechat: View, qq: View, id: View) {}

    fun verificationCodeLoginClickListener(verificationCodeTv: View) {}

    fun agreementWebClickListener(agreement: View) {}

    fun onBackClickListener(backIv: View) {}
}
