package com.vellara.app.user.login.login

import com.vellara.app.user.login.bean.LoginPlayerInfo

/**
 * What LoginSmsPresenter tells the SMS-code and password screens. The two screens name some calls
 * differently (closePage/close, showLoading/showProgress, showCaptchaDialog/showCaptcha,
 * showSmsCodeVerify/onSmsCodeChecked); the presenter makes both calls and each screen answers its own.
 */
interface LoginSmsView {
    fun showSmsCodeVerify(phone: String, smsCode: String) {}

    fun onSmsCodeChecked(phone: String, smsCode: String) {}

    fun closePage() {}

    fun close() {}

    fun showLoading(isShow: Boolean) {}

    fun showProgress(isShow: Boolean) {}

    fun showCaptchaDialog(phone: String, force: Boolean, type: Int, evnetId: String) {}

    fun showCaptcha(phone: String, hasSetPsw: Boolean, openIdType: Int, eventId: String) {}

    fun showDeviceChangeDialog(content: String?, phone: String?, playerId: Long?) {}

    fun onLoginDataLoaded(data: LoginPlayerInfo) {}

    fun onAccountSelected(playerInfo: LoginPlayerInfo) {}

    fun submitSmsCode(phone: String?, smsCode: String?, playerId: Long?) {}

    fun setRegisterInfo(isRegister: Boolean, phone: String) {}

    fun setRememberedPhone(rememberLogin: Boolean, phone: String) {}
}
