package com.vellara.app.user.login.login

import com.dalvenix.core.connect.service.ConnectService
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.user.IUserService
import com.vellara.service.protocol.suspends.UAuthReq
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Presenter of the switch-account screen: the server trades the phone's big token and the chosen
 * account for that account's login token; the current account is logged out and the login manager
 * signs the chosen one in (session, long link, the hall).
 */
class ChangeAccountPresenter : BasePresenter<ChangeAccountView>() {
    private val scope = MainScope()
    private var lastToken = ""
    private var lastUid = 0L

    fun switchAccount(token: String, uid: Long) {
        lastToken = token
        lastUid = uid
        scope.launch {
            val result = UAuthReq.switchAccount(mView, token, uid)
            if (!result.isSuccess) {
                mView?.setLoading(false)
                result.showMsgToast()
                return@launch
            }
            val loginManager = ServiceCenter.get(IUserService::class.java).loginManager
            val loginType = ServiceCenter.get(IUserService::class.java).userSession.loginType
            loginManager.logout(true, false)
            // The login manager stops the long link once the server has the logout; the chosen
            // account's link starts after that, or the late stop would end it.
            val connect = ServiceCenter.get(ConnectService::class.java)
            withTimeoutOrNull(5000) { while (connect.isAuthed) delay(20) }
            val rsp = result.res
            loginManager.handleShortLoginSuccess(uid.toString(), false, loginType, rsp.token, rsp.isNew, "", rsp.bigToken)
        }
    }

    /** The captcha was solved: the server checks it, then the last switch is sent again. */
    fun submitCaptcha(phoneNum: String, isNew: Boolean, type: Int, secondVerifyEventId: String, rid: CharSequence) {
        scope.launch {
            val result = UAuthReq.verifyShuMeiRidNoToken(mView, rid.toString(), secondVerifyEventId)
            if (result.isSuccess) switchAccount(lastToken, lastUid) else result.showMsgToast()
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
