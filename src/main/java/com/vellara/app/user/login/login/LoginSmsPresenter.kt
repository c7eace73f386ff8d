package com.vellara.app.user.login.login

import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.user.IUserService
import com.vellara.service.protocol.suspends.RpcResult
import com.vellara.service.protocol.suspends.UAuthReq
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import proto.nano.uauth.LoginRsp

/**
 * Presenter of the SMS-code and password screens. The SMS code is sent by the server; the code
 * typed is exchanged for an SMS token, and the token (or the account and password) for the login
 * token, which the login manager takes from there (session, long link, the hall).
 */
class LoginSmsPresenter : BasePresenter<LoginSmsView>() {
    private val scope = MainScope()
    private var smsToken = ""

    fun maskPhone(phone: String?): String =
        if (phone == null || phone.length < 11) phone ?: "" else phone.substring(0, 3) + "****" + phone.substring(7)

    fun formatPhone(phone: String?): String = maskPhone(phone)

    fun sendSmsCode(phone: String, voice: Boolean) {
        scope.launch {
            val result = UAuthReq.getSmsCode(phone, voice, mView)
            if (!result.isSuccess) {
                result.showMsgToast()
            }
        }
    }

    /** Checks the typed code with the server; a right code goes back to the screen to log in with. */
    fun verifyCode(phone: String, smsCode: String) {
        scope.launch {
            val result = UAuthReq.getSmsToken(phone, smsCode, mView)
            if (result.isSuccess) {
                smsToken = result.res.smsToken
                mView?.showSmsCodeVerify(phone, smsCode)
                mView?.onSmsCodeChecked(phone, smsCode)
            } else {
                hideLoading()
                result.showMsgToast()
            }
        }
    }

    fun login(phone: String, smsCode: String, playerId: Long?) {
        scope.launch {
            onLogin(UAuthReq.getLoginWithPhoneSMS(smsToken, "", phone, playerId, mView), phone, 4, "")
        }
    }

    fun login(account: String, password: String) {
        scope.launch {
            onLogin(UAuthReq.getIdOrPhoneLogin(account, password, mView), account, 1, password)
        }
    }

    /** The captcha was solved: the server checks its id, then the code is sent again. */
    fun verifyCaptcha(phone: String, force: Boolean, type: Int, eventId: String, rid: CharSequence?) {
        scope.launch {
            val result = UAuthReq.verifyShuMeiRidNoToken(mView, rid?.toString(), eventId)
            if (result.isSuccess) {
                sendSmsCode(phone, force)
            } else {
                result.showMsgToast()
            }
        }
    }

    fun requestSmsCode(phone: String, hasSetPsw: Boolean, openIdType: Int, eventId: String, rid: CharSequence?) {
        verifyCaptcha(phone, false, openIdType, eventId, rid)
    }

    private fun onLogin(result: RpcResult<LoginRsp>, account: String, loginForm: Int, password: String) {
        if (!result.isSuccess) {
            hideLoading()
            result.showMsgToast()
            return
        }
        val rsp = result.res
        ServiceCenter.get(IUserService::class.java).loginManager
            .handleShortLoginSuccess(account, false, loginForm, rsp.token, rsp.isNew, password, rsp.bigToken)
    }

    private fun hideLoading() {
        mView?.showLoading(false)
        mView?.showProgress(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAccountSelected(event: LoginPageEvent.AccountEvent) {
        mView?.onAccountSelected(event.data)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStatus(event: LoginPageEvent.Status) {
        if (!event.isLoading) {
            hideLoading()
            mView?.closePage()
            mView?.close()
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
