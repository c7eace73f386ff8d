package com.vellara.app.user.login.login

import com.dalvenix.core.ui.mvp.BasePresenter
import com.vellara.service.protocol.suspends.PlayerRequests
import com.vellara.service.protocol.suspends.UAuthReq
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Presenter of the bind-phone screen. A signed-in user binds (or changes) the phone through the
 * player's BindPhone call: type 0/4 sends the code, 1/5 binds with it. In the sign-up flow the code is
 * sent and checked through the sign-in calls, and the sign-up goes on with the checked phone.
 */
class BindPhonePresenter : BasePresenter<BindPhoneView>() {
    private val scope = MainScope()

    fun isPhoneValid(phone: String): Boolean = PHONE.matches(phone)

    fun sendSmsCode(phone: String) {
        scope.launch {
            val result = UAuthReq.getSmsCode(phone, false, mView)
            if (result.isSuccess) mView?.onCodeSent(phone) else result.showMsgToast()
        }
    }

    fun bindPhone(phone: String, smsCode: String) {
        scope.launch {
            val result = UAuthReq.getSmsToken(phone, smsCode, mView)
            if (result.isSuccess) mView?.verifyBinding(phone, smsCode, result.res.smsToken) else result.showMsgToast()
        }
    }

    fun requestBindPhone(phone: String, smsCode: String, type: Int) {
        scope.launch {
            val result = PlayerRequests.INSTANCE.bindPhone(phone, smsCode, type, mView)
            if (!result.isSuccess) result.showMsgToast()
            mView?.onBindResult(phone, smsCode, type, result.isSuccess)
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
