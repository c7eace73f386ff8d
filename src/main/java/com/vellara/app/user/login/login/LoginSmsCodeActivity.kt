/*
 * Lets a user enter an SMS code sent to a phone number supplied through ARouter extras, and hands
 * sending, checking and login to LoginSmsPresenter. setView checks the number, requests a code and
 * starts a 60 second resend countdown. The next button checks the code's length, shows loading and
 * calls presenter.verifyCode. When showSmsCodeVerify is called with an expected code that matches
 * the input, presenter.login runs with the injected playerId. The other LoginSmsView callbacks
 * cover captcha prompts, loading state and closing, and the single countDownTimer is shared by
 * requestSmsCode and onDestroy.
 */
package com.vellara.app.user.login.login

import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.vellara.app.common.util.ColorParser
import com.vellara.app.loading.LoadingHelper
import com.vellara.app.modules.user.R
import com.vellara.app.user.login.bean.LoginPlayerInfo
import com.vellara.app.utils.ViewUtils.ActivityLauncher
import com.vellara.app.widgets.view.ClearEditText
import com.vellara.skin.R.color
import com.talrelin.miya.lib.qigsaw.activity.SplitSupportMVPActivity
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.log.Log2
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.util.ClickThrottle

/**
 * Callers must build this exact path; the ARouter injector for this class fills phoneNumber and
 * playerId from the extras.
 */
@Route(path = "/login/login/LoginSMSCodeActivity")
class LoginSmsCodeActivity: SplitSupportMVPActivity<LoginSmsView, LoginSmsPresenter>(), LoginSmsView {
    private val logTag = "LoginSmsCodeActivity"

    /**
     * requestSmsCode and the next button use !! on this, relying on setView finishing the screen
     * first when it is null or empty.
     */
    @JvmField
    var phoneNumber: String? = null

    /**
     * Passed unchanged to presenter.login.
     */
    @JvmField
    var playerId: Long? = 0

    /**
     * One throttle instance serves both the next button (1000 ms) and the resend button (500 ms).
     */
    private val clickThrottle = ClickThrottle()

    /**
     * Built on the first startCountdown, reused for every resend and released in onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun createPresenter(): LoginSmsPresenter {
        return LoginSmsPresenter()
    }

    override fun getContentViewId(): Int {
        return R.layout.user_activity_login_smscode
    }

    override fun setView() {
        // This check has to come before requestSmsCode, because requestSmsCode dereferences
        // phoneNumber with !!.
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast2.show("无法获取手机号码，请重试")
            finish()
            return
        }
        // The first code goes out as soon as the screen opens, so the countdown is already running
        // when the user first sees the page.
        requestSmsCode()
        findViewById<TextView>(R.id.tv_title_login).text = "验证码已发送至" + presenter.maskPhone(phoneNumber)
    }

    override fun setListener() {
        findViewById<TextView>(R.id.btn_next).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                if (clickThrottle.isFastClick(findViewById(R.id.btn_next), 1000)) {
                    return
                }
                val verificationCodeView = findViewById<ClearEditText>(R.id.verification_code_view)
                val smsCode = verificationCodeView.text.toString().trim()
                // The length test alone also covers empty input: "12345" is rejected here without
                // reaching the presenter, while six or more characters pass.
                if (smsCode.isEmpty() || smsCode.length < 6) {
                    Toast2.show("验证码不正确")
                    return
                }
                // The loading overlay goes away only through showLoading(false) or the back key.
                LoadingHelper.showLoading(this@LoginSmsCodeActivity, false)
                presenter.verifyCode(phoneNumber!!, smsCode)
            }
        })
        findViewById<TextView>(R.id.btn_send_sms).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // During a countdown, showCountdown also makes this button non-clickable.
                if (clickThrottle.isFastClick(500)) return

                requestSmsCode()
            }
        })
        findViewById<ImageView>(R.id.back_btn).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    private fun requestSmsCode() {
        // The countdown starts straight after the request, whatever the request's outcome.
        presenter.sendSmsCode(phoneNumber!!, false)
        startCountdown()
    }

    /**
     * The code is compared with the field's current trimmed text, so an edit made after tapping
     * next gives a mismatch toast and no login.
     */
    override fun showSmsCodeVerify(phone: String, smsCode: String) {
        val verificationCodeView = findViewById<ClearEditText>(R.id.verification_code_view)
        val codeText = verificationCodeView.text.toString().trim()
        if (smsCode != codeText) {
            Toast2.show("验证码不正确")
            return
        }
        presenter.login(phone, smsCode, playerId)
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
        // Only a passed captcha goes on, carrying its rid with the original phone, force, type and
        // evnetId; a failed pass or an error is only logged.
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
        // Clears any loading overlay left by a pending verify or send.
        showLoading(false)
    }

    private fun startCountdown() {
        // The timer is created once, lasting 60000 ms with 1000 ms ticks; later calls start the
        // same instance again.
        if (countDownTimer == null) {
            countDownTimer = object : CountDownTimer(60000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    ActivityLauncher.runOnUiThread(this) {
                        // Integer division drops the fraction, so 59400 ms remaining shows as 59.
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

    /**
     * Undoes showCountdown by restoring clickability, the skin colour and the plain label.
     */
    private fun enableSendButton() {
        findViewById<TextView>(R.id.btn_send_sms).isClickable = true
        findViewById<TextView>(R.id.btn_send_sms).setTextColor(ContextCompat.getColor(BaseApp.getContext(), color.color_text_0))
        findViewById<TextView>(R.id.btn_send_sms).text = "重新获取"
    }

    private fun showCountdown(seconds: Long) {
        findViewById<TextView>(R.id.btn_send_sms).isClickable = false
        findViewById<TextView>(R.id.btn_send_sms).setTextColor(ColorParser.parseColor("#C3C3C3"))
        findViewById<TextView>(R.id.btn_send_sms).text = "重新获取(${seconds}s)"
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending ticks from touching views after the activity is destroyed.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * This screen takes no action on these LoginSmsView callbacks.
     */
    override fun onLoginDataLoaded(data: LoginPlayerInfo) {
    }

    override fun submitSmsCode(phone: String?, smsCode: String?, playerId: Long?) {
    }

    override fun setRegisterInfo(isRegister: Boolean, phone: String) {
    }
}
