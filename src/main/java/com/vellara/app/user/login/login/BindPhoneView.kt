package com.vellara.app.user.login.login

/** What BindPhonePresenter tells the bind-phone screen. */
interface BindPhoneView {
    /** A code was sent to phone (the sign-up flow). */
    fun onCodeSent(phone: String)

    /** The server took phone and smsCode (the sign-up flow); smsToken vouches for them. */
    fun verifyBinding(phone: String, smsCode: String, smsToken: String)

    /** The answer to a bind request of type 0/4 (send a code) or 1/5 (bind with the code). */
    fun onBindResult(phone: String, smsCode: String, type: Int, success: Boolean)
}
