/*
 * A second SMS-code screen driven by the same LoginSmsPresenter, using a code-cell input that
 * submits by itself once complete. onCreate checks the injected number, requests a code and starts
 * the 60 second resend countdown. onCodeFinish shows loading and calls presenter.verifyCode. When
 * showSmsCodeVerify confirms that the input matches, isRegister picks the path: true logs in with
 * playerId, and otherwise the screen routes to the sex-selection screen carrying the phone and
 * code, then closes. isRegister can be set either by the injected extra or later through
 * setRegisterInfo.
 */
package com.vellara.app.user.login.login

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.lansabex.utils.InputManagerUtils
import com.vellara.app.flutter.helper.FlutterActivityHelper
import com.vellara.app.loading.LoadingHelper
import com.vellara.app.modules.user.R
import com.vellara.app.user.login.bean.LoginPlayerInfo
import com.vellara.app.utils.ViewUtils.ActivityLauncher
import com.vellara.app.widgets.view.VerificationCodeView
import com.talrelin.miya.lib.qigsaw.activity.SplitSupportMVPActivity
import com.dalvenix.core.log.Log2
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.util.ClickThrottle

@Route(path = "/login/login/LoginSmsCodeActivityV2")
class LoginSmsCodeActivityV2: SplitSupportMVPActivity<LoginSmsView, LoginSmsPresenter>(), LoginSmsView {
    /**
     * This uses the same tag as LoginSmsCodeActivity, so log lines from both screens share it.
     */
    private val logTag = "LoginSmsCodeActivity"

    @JvmField
    var phoneNumber: String? = null

    @JvmField
    var playerId: Long? = 0

    /**
     * Nullable, and compared with == true in showSmsCodeVerify, so null takes the same path as
     * false.
     */
    @JvmField
    var isRegister: Boolean? = false


    private val clickThrottle = ClickThrottle()

    private var countDownTimer: CountDownTimer? = null

    private var phone: String = ""

    override fun createPresenter() = LoginSmsPresenter()
    override fun getContentViewId() = R.layout.user_activity_login_smscode2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The check runs after super.onCreate, before anything dereferences phoneNumber with !!.
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast2.show("无法获取手机号码，请重试")
            finish()
            return
        }
        requestSmsCode()
        // The trailing space in the prefix separates it from the masked number.
        findViewById<TextView>(R.id.tv_title_login).text = "验证码已发送至 " + presenter.maskPhone(phoneNumber)
    }

    override fun setView() {
        FlutterActivityHelper.setup(this, true)
    }

    override fun setListener() {
        val codeInputView = findViewById<VerificationCodeView>(R.id.codeInputView)
        codeInputView.setFocusable(true)
        // The focus request lets typing start without a tap on the cells.
        codeInputView.requestCodeFocus()
        // 验证码输入完成回调
        codeInputView.setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener{
            // No length check is done locally; the view decides when the code is complete. A null
            // content would throw at the !!.
            override fun onCodeFinish(content: String?) {
                LoadingHelper.showLoading(this@LoginSmsCodeActivityV2, false)
                presenter.verifyCode(phoneNumber!!, content!!)
                // The keyboard is hidden after the verify call, so the cells stay clear while
                // loading shows.
                InputManagerUtils.hideInputSoftBoard(this@LoginSmsCodeActivityV2, codeInputView)
            }

            override fun onInputChanged() {
            }
        })

        findViewById<TextView>(R.id.btn_send_sms).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                if (clickThrottle.isFastClick(500)) return

                requestSmsCode()
            }
        })

        findViewById<ImageView>(R.id.back_btn).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                InputManagerUtils.hideInputSoftBoard(this@LoginSmsCodeActivityV2, codeInputView)
                finish()
            }
        })
    }

    private fun requestSmsCode() {
        presenter.sendSmsCode(phoneNumber!!, false)
        startCountdown()
    }

    override fun setRegisterInfo(
        isRegister: Boolean,
        phone: String
    ) {
        // This overwrites the injected value, so the last caller decides the route in
        // showSmsCodeVerify.
        this.isRegister = isRegister
        this.phone = phone
    }

    override fun showSmsCodeVerify(phone: String, smsCode: String) {
        val codeInputView = findViewById<VerificationCodeView>(R.id.codeInputView)
        val codeText = codeInputView.text.toString().trim()
        // The code is compared with the cells' current text, in the same way as in the first
        // screen.
        if (smsCode != codeText) {
            Toast2.show("验证码不正确")
            return
        }
        // Example: with isRegister false or null, a matching code opens LoginSelectSexActivity
        // with type 1, phone and smsCode instead of logging in.
        if (isRegister == true){
            presenter.login(phone, smsCode, playerId)
        }else{
            ARouter.getInstance()
                .build("/login/login/LoginSelectSexActivity")
                .withInt("type", 1)
                .withString("phone", phone)
                .withString("smsCode",smsCode)
                .greenChannel()
                .navigation()
            // Finishing after navigating keeps the back key from returning to this code screen.
            finish()
        }
    }

    override fun closePage() {
        finish()
    }

    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            LoadingHelper.showLoading(this, false)
        } else {
            LoadingHelper.dismissLoading(this)
        }
    }

    override fun showCaptchaDialog(phone: String, force: Boolean, type: Int, evnetId: String) {
        LoadCaptchaDialog(this).loadCaptcha(object : LoadCaptchaDialog.CaptchaListener {
            override fun onReady() {
                Log2.info(logTag, "onReady")
            }

            override fun onError(i: Int) {
                Log2.error(logTag, "code ： $i")
            }

            override fun onSuccess(rid: CharSequence?, pass: Boolean) {
                Log2.debug(logTag, "onSuccess rid: $rid , pass : $pass")
                if (pass) {
                    presenter.verifyCaptcha(phone, force, type, evnetId, rid)
                }
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        showLoading(false)
    }

    private fun startCountdown() {
        if (countDownTimer == null) {
            // Same timing as the first screen: 60000 ms total, one tick per 1000 ms, one reused
            // instance.
            countDownTimer = object : CountDownTimer(60000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    ActivityLauncher.runOnUiThread(this) {
                        showCountdown(millisUntilFinished / 1000)
                    }
                }

                override fun onFinish() {
                    ActivityLauncher.runOnUiThread(this) {
                        enableSendButton()
                    }
                }
            }
        }
        countDownTimer?.start()
    }

    private fun enableSendButton() {
        // This screen toggles isEnabled rather than clickability and colour, leaving the styling
        // to the view's enabled state.
        findViewById<TextView>(R.id.btn_send_sms)?.isEnabled = true
        findViewById<TextView>(R.id.btn_send_sms).text = "重新获取"
    }

    private fun showCountdown(seconds: Long) {
        findViewById<TextView>(R.id.btn_send_sms)?.isEnabled = false
        // For example, 42000 ms remaining shows as "42 s".
        findViewById<TextView>(R.id.btn_send_sms).text = "$seconds s"
    }


    override fun onDestroy() {
        super.onDestroy()
        // The keyboard is hidden on destroy as well, in case the screen closes by some route other
        // than the back button.
        InputManagerUtils.hideInputSoftBoard(this, findViewById<VerificationCodeView>(R.id.codeInputView))
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * This screen takes no action on these LoginSmsView callbacks.
     */
    override fun submitSmsCode(phone: String?, smsCode: String?, playerId: Long?) {
    }

    override fun onLoginDataLoaded(data: LoginPlayerInfo) {
    }
}
