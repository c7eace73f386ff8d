package com.vellara.app.user.login.login

/**
 * What LoginPresenter tells the login select screen (the activity or its LoginSelectView panel).
 * Each host answers the calls it shows; the rest do nothing.
 */
interface LoginView {
    fun setLoading(isLoading: Boolean) {}

    fun reloadPlayers() {}

    fun refreshLoginInfo() {}

    fun showDeviceChangeDialog(msg: String?, phone: String?, playerId: Long?) {}

    fun showCaptchaDialog(phone: String, isSendCode: Boolean, maxId: Int, eventId: String) {}

    fun closePage() {}

    fun finishPage() {}

    fun dismissOneClick() {}

    fun closeOneClickPage() {}
}
