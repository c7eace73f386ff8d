/*
 * Collects a phone number and an SMS code and binds the number to the user's account, using one of
 * two flows chosen by showSkip. When showSkip is true, the presenter's sendSmsCode and bindPhone
 * calls are used, and their results come back through onCodeSent and verifyBinding. Otherwise
 * requestBindPhone is called with a numeric type, and its results come back through onBindResult.
 * The label on btnNext acts as the step state: the callbacks switch it from the request step to
 * the bind step, after which the same button submits the code. sentPhone and one shared 60-second
 * CountDownTimer tie the send and bind steps together.
 */
package com.vellara.app.user.login.login

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.garradex.miya.service.report.Report
import com.garradex.miya.service.user.IUserService
import com.garradex.miya.service.user.event.UserEvent
import com.vellara.app.common.util.ColorParser
import com.vellara.app.flutter.helper.FlutterActivityHelper
import com.vellara.app.modules.user.R
import com.vellara.app.utils.ViewUtils.ActivityLauncher
import com.vellara.app.widgets.view.ClearEditText
import com.talrelin.miya.lib.qigsaw.activity.SplitSupportMVPActivity
import com.dalvenix.core.EventBus
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2

/**
 * ARouter resolves this screen by this path, and the Autowired fields below are filled from the
 * route's extras.
 */
@Route(path = "/login/login/BindPhoneActivity")
class BindPhoneActivity :
    SplitSupportMVPActivity<BindPhoneView, BindPhonePresenter>(),
    BindPhoneView {

    /**
     * thirdLoginType and thirdLoginToken are not autowired here; they are only forwarded unchanged
     * to the invitation-code and sex-selection routes.
     */
    @JvmField
    var thirdLoginType = -1
    @JvmField
    var thirdLoginToken = ""
    /**
     * Filled from the "canSkip" extra, this decides whether tvSkip is shown and which of the two
     * button flows btnNext runs.
     */
    @Autowired(name = "canSkip")
    @JvmField
    var showSkip = true
    /**
     * Filled from the "changedPhone" extra; when it is non-empty, request types 4 and 5 are sent
     * instead of 0 and 1.
     */
    @Autowired(name = "changedPhone")
    @JvmField
    var boundPhone: String? = ""

    /**
     * Stays empty until a send is confirmed, so a bind attempted before that fails the
     * number-match check.
     */
    protected var sentPhone = ""
    /**
     * Created lazily on the first send and reused for every later countdown.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun createPresenter(): BindPhonePresenter = BindPhonePresenter()

    override fun getContentViewId() = R.layout.activity_bind_phone

    override fun setView() {
        FlutterActivityHelper.setImmersiveStatusBar(this, true)
        (findViewById<ImageView>(R.id.btnBack).layoutParams as RelativeLayout.LayoutParams).apply {
            // The immersive status bar lets content draw under it, so the back button is pushed
            // down by the status bar height.
            topMargin = FlutterActivityHelper.getStatusBarHeight(this@BindPhoneActivity)
        }
        if (showSkip) {
            findViewById<TextView>(R.id.tvSkip).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvSkip).visibility = View.GONE
        }
        // Starts disabled; only the phone field's watcher enables it.
        findViewById<TextView>(R.id.btnNext).isEnabled = false

        // 打点 展示手机号码绑定页面
        Report.onShowPhoneBindPage()
    }

    override fun setListener() {
        super.setListener()
        findViewById<ImageView>(R.id.btnBack).setOnClickListener { onBackPressed() }
        findViewById<ClearEditText>(R.id.etPhone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Trim removes only leading and trailing spaces, so " 13800000000 " enables the
            // button, while spaces inside the number count toward the 11. Real validity is checked
            // by the presenter on click.
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.btnNext).isEnabled =
                    findViewById<ClearEditText>(R.id.etPhone).text.toString().trim().length == 11
            }
        })
        // The resend button always goes through sendSmsCode, whichever flow showSkip selects.
        findViewById<TextView>(R.id.btnSend).setOnClickListener {
            val phone = findViewById<ClearEditText>(R.id.etPhone).text.toString().trim()
            if (!presenter.isPhoneValid(phone)) {
                Toast2.show("请输入正确手机号")
                return@setOnClickListener
            }
            val listenerPhone = findViewById<ClearEditText>(R.id.etPhone).text.toString().trim()
            presenter.sendSmsCode(listenerPhone)
            startCountDown()
        }
        findViewById<TextView>(R.id.btnNext).setOnClickListener {
            // Each flow then branches on btnNext's current label: the request label sends a code,
            // and the bind label submits the entered code.
            if (showSkip) {
                if (findViewById<TextView>(R.id.btnNext).text == "获取验证码") {
                    val phone = findViewById<ClearEditText>(R.id.etPhone).text.toString().trim()
                    if (!presenter.isPhoneValid(phone)) {
                        Toast2.show("请输入正确手机号")
                        return@setOnClickListener
                    }
                    val listenerPhone = findViewById<ClearEditText>(R.id.etPhone).text.toString().trim()
                    presenter.sendSmsCode(listenerPhone)
                    // The SMS code row is revealed right away, before the send result arrives.
                    findViewById<RelativeLayout>(R.id.fl_sms).visibility = View.VISIBLE
                    startCountDown()
                } else if (findViewById<TextView>(R.id.btnNext).text == "绑定") {
                    Report.onBdBtnClick()
                    // Rejects the bind if the number was edited after the code was sent to
                    // sentPhone.
                    if (sentPhone != findViewById<ClearEditText>(R.id.etPhone).text.toString().trim()) {
                        Toast2.show("手机号错误")
                        return@setOnClickListener
                    }
                    presenter.bindPhone(sentPhone, findViewById<ClearEditText>(R.id.etSmsCode).text.toString().trim())
                }
            } else {
                if (findViewById<TextView>(R.id.btnNext).text == "获取验证码") {
                    val phone = findViewById<ClearEditText>(R.id.etPhone).text.toString().trim()
                    if (!presenter.isPhoneValid(phone)) {
                        Toast2.show("请输入正确手机号")
                        return@setOnClickListener
                    }
                    // The request step passes an empty code with type 0, or 4 when boundPhone is
                    // non-empty; onBindResult then handles the matching type.
                    presenter.requestBindPhone(
                        findViewById<ClearEditText>(R.id.etPhone).text.toString().trim(),
                        "",
                        if (boundPhone.isNullOrEmpty()) 0 else 4
                    )
                    findViewById<RelativeLayout>(R.id.fl_sms).visibility = View.VISIBLE
                    startCountDown()
                    Report.onLogonOnReqCodeBtnClick()
                } else if (findViewById<TextView>(R.id.btnNext).text == "绑定") {
                    if (sentPhone != findViewById<ClearEditText>(R.id.etPhone).text.toString().trim()) {
                        Toast2.show("手机号错误")
                        return@setOnClickListener
                    }
                    // The bind step reuses the same endpoint with type 1, or 5 for a non-empty
                    // boundPhone.
                    presenter.requestBindPhone(sentPhone, findViewById<ClearEditText>(R.id.etSmsCode).text.toString().trim(), if (boundPhone.isNullOrEmpty()) 1 else 5)
                }
            }
        }
        // Throttled to one click per 1000 ms, so a double tap cannot open two invitation screens.
        // Skipping forwards an empty phone and code and reports 0 before closing.
        findViewById<TextView>(R.id.tvSkip).let { view ->
            ActivityLauncher.setThrottleClickListener(view, "BindPhoneActivity", 1000) {
                ARouter.getInstance().build("/login/login/InvitationCodeActivity")
                    .withInt("thirdLoginType", thirdLoginType)
                    .withString("thirdLoginToken", thirdLoginToken)
                    .withString("phone", "")
                    .withString("smsCode", "")
                    .greenChannel().navigation()
                Report.onSkipBtnclick()
                Report.onBindPhone(0)
                finish()
            }
        }
    }

    /**
     * Every send restarts the same 60-second timer, ticking once per second, which keeps btnSend
     * locked until onFinish.
     */
    fun startCountDown() {
        if (this.countDownTimer == null) {
            this.countDownTimer = object : CountDownTimer(60000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    ActivityLauncher.runOnMain(this) {
                        // Milliseconds are truncated to whole seconds, so 59400 ms shows as 59.
                        updateCountdown(millisUntilFinished / 1000)
                    }
                }

                override fun onFinish() {
                    ActivityLauncher.runOnMain(this) {
                        resetSendButton()
                    }
                }
            }
        }
        countDownTimer?.start()
    }

    fun updateCountdown(seconds: Long) {
        // Clearing isClickable blocks resends while the countdown runs; resetSendButton restores
        // it.
        findViewById<TextView>(R.id.btnSend).isClickable = false
        findViewById<TextView>(R.id.btnSend).setTextColor(ColorParser.parseColor("#C3C3C3"))
        findViewById<TextView>(R.id.btnSend).text = "重新获取(${seconds}s)"
    }

    fun resetSendButton() {
        findViewById<TextView>(R.id.btnSend).isClickable = true
        findViewById<TextView>(R.id.btnSend).setTextColor(
            ContextCompat.getColor(
                BaseApp.getContext(),
                com.vellara.skin.R.color.color_text_0
            )
        )
        // After the countdown the label changes to the resend wording instead of the original one.
        findViewById<TextView>(R.id.btnSend).text = "重新获取"
    }

    /**
     * Checks the phone and code echoed back by the presenter against the current fields, and
     * either mismatch stops with a toast and the screen stays open. On a match, the skip-enabled
     * flow continues to sex selection carrying the phone and code, and the screen finishes in both
     * cases.
     */
    override fun verifyBinding(phone: String, smsCode: String, smsToken: String) {
        if (phone != findViewById<ClearEditText>(R.id.etPhone).text.toString().trim()) {
            Toast2.show("手机号错误")
            return
        }
        if (smsCode != findViewById<ClearEditText>(R.id.etSmsCode).text.toString().trim()) {
            Toast2.show("验证码不正确～")
            return
        }
        Toast2.show("绑定成功")
        Report.onBindPhone(1)
        if (showSkip) {
            ARouter.getInstance().build("/login/login/LoginSelectSexActivity")
                .withInt("thirdLoginType", thirdLoginType)
                .withString("thirdLoginToken", thirdLoginToken)
                .withString("phone", phone)
                .withString("smsCode", smsCode)
                .greenChannel().navigation()
        }
        finish()
    }

    override fun onCodeSent(phone: String) {
        Toast2.show("发送成功")
        findViewById<TextView>(R.id.btnNext).text = "绑定"
        // Recording the number here is what later lets the bind step pass its match check.
        sentPhone = phone
        findViewById<ClearEditText>(R.id.etSmsCode).requestFocus()
        // Moves focus and the keyboard to the code field so the user can type the received code at
        // once.
        findViewById<ClearEditText>(R.id.etSmsCode).showSoftInput()
    }

    override fun onBindResult(phone: String, smsCode: String, type: Int, success: Boolean) {
        // Types 0 and 4 act like onCodeSent and ignore success. For types 1 and 5, success is
        // followed by the session update, the event and finish, while failure leaves the screen
        // open for a retry. Any other type is ignored.
        when (type) {
            0, 4 -> {
                Toast2.show("发送成功")
                findViewById<TextView>(R.id.btnNext).text = "绑定"
                sentPhone = phone
                findViewById<ClearEditText>(R.id.etSmsCode).requestFocus()
                findViewById<ClearEditText>(R.id.etSmsCode).showSoftInput()
            }
            1, 5 -> {
                if (success) {
                    Toast2.show("绑定成功！")
                    if (phone.isNotEmpty()) {
                        // The stored bound phone on the session profile is overwritten only when a
                        // non-empty number came back.
                        ServiceCenter.get(IUserService::class.java).userSession.masterProfile.bindphone = phone
                    }
                    // Posted before finish so other screens can refresh their bound-phone state.
                    EventBus.post(UserEvent.BindPhoneSuccessEvent())
                    finish()
                } else {
                    Toast2.show("绑定失败！")
                }
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops pending ticks and the finish callback from touching this destroyed
        // activity's views.
        countDownTimer?.let {
            it.cancel()
            countDownTimer = null
        }
    }
}
