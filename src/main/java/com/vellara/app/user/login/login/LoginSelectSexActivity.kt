/*
 * Last sign-up screen: the user picks a sex, then one coroutine creates the account and hands the
 * returned tokens to the login manager. The public fields are its inputs: a positive
 * thirdLoginType sends the third-party create with thirdLoginToken, and any other value sends the
 * phone create with phone and smsCode. The next button stays disabled until a sex is picked.
 */
package com.vellara.app.user.login.login

import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.baseview.SupportActivity
import com.dalvenix.core.ui.baseview.launch
import com.garradex.miya.service.user.IUserService
import com.vellara.app.modules.user.R
import com.vellara.service.protocol.suspends.RpcResult
import com.vellara.service.protocol.suspends.UAuthReq
import proto.nano.uauth.LoginRsp

/**
 * The last step of signing up: the new user picks a sex, and the account is created for the phone
 * and its code (type 1 from the SMS page, 3 from one-click login) or for the third-party login
 * (thirdLoginType, thirdLoginToken); the login manager logs the new account in.
 */
@Route(path = "/login/login/LoginSelectSexActivity")
class LoginSelectSexActivity : SupportActivity() {
    @JvmField
    var type = 0

    @JvmField
    var phone: String? = ""

    @JvmField
    var smsCode: String? = ""

    @JvmField
    var thirdLoginType = -1

    @JvmField
    var thirdLoginToken: String? = ""

    /**
     * Stays 0 until pick stores 1 for male or 2 for female, and nothing here sets it back to 0.
     */
    private var gender = 0

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.user_activity_select_sex)
        val male = findViewById<TextView>(R.id.tv_sex_male)
        val female = findViewById<TextView>(R.id.tv_sex_female)
        val next = findViewById<View>(R.id.btn_next)
        male.setOnClickListener { pick(1, male, female, next) }
        female.setOnClickListener { pick(2, female, male, next) }
        next.isEnabled = false
        next.setOnClickListener { createAccount() }
    }

    private fun pick(sex: Int, picked: View, other: View, next: View) {
        gender = sex
        picked.isSelected = true
        other.isSelected = false
        next.isEnabled = true
    }

    private fun createAccount() {
        launch {
            // For example, thirdLoginType 2 takes the first branch, while the default -1, like 0,
            // takes the phone branch.
            val result: RpcResult<LoginRsp> = if (thirdLoginType > 0) {
                UAuthReq.getThirdCreate(thirdLoginToken ?: "", "", "", thirdLoginType.toString(),
                    thirdLoginToken ?: "", gender, 0, this@LoginSelectSexActivity)
            } else {
                UAuthReq.getCreateWithPhoneSMS(phone ?: "", "", gender, "", "", smsCode ?: "", "", 0,
                    this@LoginSelectSexActivity)
            }
            // On failure the message is toasted and the screen stays open, so the user can press
            // next again.
            if (!result.isSuccess) {
                result.showMsgToast()
                return@launch
            }
            val rsp = result.res
            // The login form is thirdLoginType when positive, else 4, the form LoginSmsPresenter
            // also uses for SMS login; true sits where it passes rsp.isNew.
            ServiceCenter.get(IUserService::class.java).loginManager
                .handleShortLoginSuccess(phone ?: "", false, if (thirdLoginType > 0) thirdLoginType else 4,
                    rsp.token, true, "", rsp.bigToken)
            Toast2.show(getString(R.string.login_sex_done))
            finish()
        }
    }
}
