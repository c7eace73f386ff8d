package com.vellara.app.user.login.login

import com.alibaba.android.arouter.launcher.ARouter
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.mvp.BasePresenter
import com.dalvenix.core.util.PreferenceHelper
import com.garradex.miya.service.user.IUserService
import com.garradex.miya.service.user.event.EventLogin
import com.dalvenix.core.app.BaseApp
import com.vellara.service.protocol.suspends.UAuthReq
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Presenter of the login select screen: checks the phone number, starts one-click login through
 * the login manager, passes a solved captcha to the server, and follows the login events (loading,
 * the end of a login, the saved accounts).
 */
class LoginPresenter : BasePresenter<LoginView>() {
    private val scope = MainScope()

    /** Whether an account logged in on this device before. */
    fun hasLoginRecord(): Boolean =
        PreferenceHelper.getInstance(BaseApp.getContext(), "LoginPlayerInfoList")
            .getString("LoginPlayerInfo", "").length > 2

    fun isLoggedIn(): Boolean =
        !ServiceCenter.get(IUserService::class.java).userSession.token.isNullOrEmpty()

    /** An 11-digit mobile number starting with 1. */
    fun isPhoneValid(phone: String): Boolean = PHONE.matches(phone)

    /** The number with its middle four digits hidden: 138****5678. */
    fun formatPhone(phone: String?): String =
        if (phone == null || phone.length < 11) phone ?: "" else phone.substring(0, 3) + "****" + phone.substring(7)

    fun hidePhone(phone: String?): String = formatPhone(phone)

    fun oneClickLogin(token: String) {
        ServiceCenter.get(IUserService::class.java).loginManager.quickLogin("", token)
    }

    /** The captcha was solved: the server checks its id, then the code is sent on the SMS page. */
    fun sendCodeWithCaptcha(phone: String, isSendCode: Boolean, maxId: Int, eventId: String, rid: CharSequence?) {
        scope.launch {
            val result = UAuthReq.verifyShuMeiRidNoToken(mView, rid?.toString(), eventId)
            if (!result.isSuccess) {
                result.showMsgToast()
                return@launch
            }
            ARouter.getInstance().build("/login/login/LoginSMSCodeActivity")
                .withString("phoneNum", phone).navigation()
        }
    }

    fun loginWithCaptcha(phone: String, isRsa: Boolean, loginWay: Int, eventId: String, rid: CharSequence?) {
        sendCodeWithCaptcha(phone, isRsa, loginWay, eventId, rid)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStatus(event: LoginPageEvent.Status) {
        mView?.setLoading(event.isLoading)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountChanged(event: LoginPageEvent.AccountEvent) {
        mView?.reloadPlayers()
        mView?.refreshLoginInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginComplete(event: EventLogin.LoginCompleteEvent) {
        mView?.setLoading(false)
        if (event.isLoginSuccess) {
            mView?.dismissOneClick()
            mView?.closeOneClickPage()
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        private val PHONE = Regex("^1\\d{10}$")
    }
}
