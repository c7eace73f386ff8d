package com.vellara.app.user.login.login

/** View contract of the switch-account screen. */
interface ChangeAccountView {
    fun loadAccountList()

    fun showCaptcha(phoneNum: String, isNew: Boolean, type: Int, secondVerifyEventId: String)

    fun setLoading(flag: Boolean)
}
