/*
 * Runs a password login screen where the user either types a phone number or ID and a password, or
 * picks a saved account from a list stored as JSON in shared preferences. submitLogin passes the
 * trimmed pair to LoginSmsPresenter. The presenter answers through the LoginSmsView methods here,
 * which show loading, close the screen, open a captcha that leads to an SMS code request, or open
 * a device-change dialog that routes to the SMS code screen. Text watchers keep the login button
 * and the avatar in step with both fields. In debug builds, a long press or two quick taps on the
 * root view open a server choice screen.
 */
package com.vellara.app.user.login.login

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garradex.miya.service.app.IAppService
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.app.SystemMaintainInfo
import com.garradex.miya.service.report.Report
import com.lansabex.utils.TextUtil
import com.fenlario.jdnuwa.NuWaManager
import com.fenlario.module.hallpage.hallapi.api.IHallService as IHallSvr
import com.vellara.app.common.SystemMaintenanceDialog
import com.vellara.app.common.keyboard.KeyboardUtil
import com.vellara.app.flutter.helper.FlutterActivityHelper
import com.vellara.app.loading.LoadingHelper
import com.vellara.app.modules.user.R
import com.vellara.app.user.login.bean.LoginPlayerInfo
import com.vellara.app.utils.TouchUtil
import com.vellara.app.utils.ext.beGone
import com.vellara.app.utils.ext.beVisible
import com.vellara.app.widgets.dialog.DialogHelper
import com.vellara.app.widgets.dialog.LoginProtocolDialog
import com.vellara.app.widgets.dialog.ShowDialog
import com.vellara.app.widgets.view.ClearEditText
import com.vellara.skin.R as SkinR
import com.vellara.service.protocol.suspends.HomeNavApi
import com.talrelin.miya.config.AppConfig
import com.talrelin.miya.lib.qigsaw.activity.SplitSupportMVPActivity
import com.dalvenix.core.AppContext
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.cache.policy.CachePolicy
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.baseview.launch
import com.dalvenix.core.util.ClickThrottle
import com.dalvenix.core.util.PreferenceHelper

import kotlinx.android.synthetic.main.user_activity_login_password.*

import pub.devrel.easypermissions.EasyPermissions

import java.lang.ref.WeakReference

/**
 * Registered with ARouter under this path so other screens can open it by route. It also acts as
 * the presenter's view and receives EasyPermissions callbacks.
 */
@Route(path = "/login/login/LoginPasswordActivity")
class LoginPasswordActivity : SplitSupportMVPActivity<LoginSmsView, LoginSmsPresenter>(), View.OnClickListener, LoginSmsView,
    EasyPermissions.PermissionCallbacks {
    /**
     * The base MVP activity calls this to get its presenter, and newPresenter gives a fresh
     * LoginSmsPresenter each time.
     */
    override fun createPresenter(): LoginSmsPresenter {
        return newPresenter()
    }

    private val TAG = "LoginPasswordActivity"

    /**
     * Built and started in initNuWa and stopped in onDestroy, so the calls to start and stop are
     * tied to this activity's lifecycle.
     */
    private lateinit var mNuWaManager: NuWaManager


    /**
     * 是否可见
     */
    private var isEyeVisible = false

    /**
     * 连续点击次数
     */
    var mClickCount = 0

    /**
     * 是否记住登录账号
     */
    private var mRememterLogin = false
    /**
     * Tracks whether the saved-account dropdown is open, and the selector icon's click listener
     * flips it on each tap.
     */
    private var mSelectAccount = false

    /**
     * 选中之前登录的账号
     */
    private var mPlayerInfo: LoginPlayerInfo? = null
    /**
     * Shared by the eye toggle and the login button for fast-click checks.
     */
    private val clickUtil = ClickThrottle()
    /**
     * Holds the accounts decoded by loadAccountList. fillAccount and updateLoginButton use it
     * being empty or not to choose between the saved-account UI and the blank form.
     */
    private var playerInfoList = ArrayList<LoginPlayerInfo>()
    /**
     * Stays null until a maintenance notice is shown, and showMaintenanceNotice only builds one
     * while this is null.
     */
    private var systemMaintenanceDialog: SystemMaintenanceDialog? = null
    private var loginProtocolDialog: LoginProtocolDialog? = null

    /**
     * 连续点击的判定间隔
     */
    val DEFAULT_TIME_DELAY = 500L

    /**
     * 需要进入服务器切换页面的点击次数
     */
    val MAX_COUNT = 2

    /**
     * 记住手机号
     */
    private var mPhoneNumber: String = ""

    protected fun newPresenter(): LoginSmsPresenter {
        return LoginSmsPresenter()
    }

    protected override fun getContentViewId(): Int {
        return R.layout.user_activity_login_password
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resets the shared start-time field each time this login screen is created.
        BaseApp.appStartTime = 0
        // Fetches the home navigation from the network only (NET_ONLY skips the cache). On success
        // it hands the result to the hall service to preload, and on failure it drops the result
        // silently.
        launch {
            val homeNavRes = HomeNavApi.INSTANCE.fetchHomeNav(
                0,
                0,
                true,
                this@LoginPasswordActivity,
                CachePolicy.NET_ONLY
            )
            if (homeNavRes.isSuccess) {
                (ServiceCenter.get(IHallSvr::class.java) as IHallSvr).setPreloadHallNavData(
                    homeNavRes.res
                )
            }
        }
    }

    /**
     * Order matters. initViews runs updateLoginButton while playerInfoList is still empty, so the
     * avatar starts hidden. fillAccount then runs only once loadAccountList has found saved
     * accounts.
     */
    override fun setView() {
        Report.showLoginPage()
        this.initViews()
        this.showMaintenanceNotice()
        loadAccountList()
        if (playerInfoList.isNotEmpty()) {
            fillAccount(null)
        }
    }

    /**
     * Rebuilds playerInfoList from the "LoginPlayerInfo" key of the "LoginPlayerInfoList"
     * preferences. An empty string hides the account selector. Otherwise the first decoded entry
     * becomes the default mPlayerInfo, and the list always goes to the dropdown layout, even when
     * empty.
     */
    private fun loadAccountList() {
        playerInfoList.clear()
        val info = PreferenceHelper.getInstance(this, "LoginPlayerInfoList")
            .getString("LoginPlayerInfo", "")
        if (info.isNotEmpty()) {
            val type = object : TypeToken<ArrayList<LoginPlayerInfo>>() {}.type
            val playerInfolist = Gson().fromJson<ArrayList<LoginPlayerInfo>>(info, type)
            playerInfoList = playerInfolist
            if (playerInfoList.isNotEmpty()) {
                mPlayerInfo = playerInfoList[0]
            }
        } else {
            iv_login_account_select.setVisibility(View.GONE)
        }
        layout_account.setLoginData(playerInfoList)
    }

    /**
     * 点击选中那条账户信息
     */
    override fun onAccountSelected(playerInfo: LoginPlayerInfo) {
        // Reloads the list first so that fillAccount works on the current stored entries before
        // the chosen one overrides the default first entry.
        loadAccountList()
        fillAccount(playerInfo)
        layout_account.setVisibility(View.GONE)
        iv_login_account_select.setImageResource(SkinR.drawable.icon_login_select_up)
        // Resets the flag so the next tap on the selector opens the dropdown again, matching the
        // hidden layout and the up arrow set just above.
        mSelectAccount = false
    }

    /**
     * showProgress
     */
    override fun showProgress(isShow: Boolean) {
        if (isShow) {
            LoadingHelper.showLoading(this, false)
        } else {
            LoadingHelper.dismissLoading(this)
        }
    }

    /**
     * 显示公告
     */
    private fun showMaintenanceNotice() {
        // Reads the maintain info from the app session. A dialog appears only when its content is
        // non-empty and the activity is not finishing.
        loginProtocolDialog = LoginProtocolDialog(this)

        val appService = ServiceCenter.get(IAppService::class.java) as IAppService
        val appSession = appService.appSession
        val systemMaintainInfo: SystemMaintainInfo = appSession.getMaintainInfo()
        val content = systemMaintainInfo.content
        if (!TextUtil.isEmpty(content) && !isFinishing) {
            if (systemMaintenanceDialog == null) {
                systemMaintenanceDialog =
                    SystemMaintenanceDialog(this, content)
                systemMaintenanceDialog?.show()
            }
        }
    }

    private fun initViews() {
        FlutterActivityHelper.setup(this, true)
        updateLoginButton()
        ibt_eye.setImageResource(SkinR.drawable.skin_ic_login_eye_close)
        et_password.transformationMethod = PasswordTransformationMethod.getInstance()
        et_phone_id.requestFocus()
        initNuWa()
    }

    /**
     * Type 1 is passed as given. A key is added only when AppConfig supplies a non-empty one, and
     * otherwise the builder's default applies.
     */
    private fun initNuWa() {
        val builder = NuWaManager.Builder().context(this).type(1)
        if (TextUtils.isEmpty(AppConfig.getNuWaKey()).not()) {
            builder.key(AppConfig.getNuWaKey())
        }
        mNuWaManager = builder.build()
        mNuWaManager.start()
    }

    /**
     * 权限申请的回调
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    /**
     * Any denied permission closes the login screen.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to EasyPermissions, which is what triggers onPermissionsGranted and
        // onPermissionsDenied above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mNuWaManager.stop()
    }

    /**
     * 检查快速点击，结果不影响后续处理
     */
    private fun checkFastClick() {
        if (clickUtil.isFastClick(500)) {
            return
        }
    }

    /**
     * Wires the button and eye clicks to onClick. It attaches watchers to both fields, adds
     * debug-only gestures on the root view and the dropdown toggle, and adds a filter that strips
     * CJK ideographs from the password.
     */
    override fun setListener() {
        btn_next.setOnClickListener(this)
        ibt_eye.setOnClickListener(this)

        et_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(er: Editable?) {
                updateLoginButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        et_phone_id.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(er: Editable?) {
                updateLoginButton()
                // Any edit to the account, including fillAccount's own setText, clears the
                // password. This is why fillAccount sets the account before it restores a saved
                // password.
                et_password?.setText("")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        bindTapCounter()
        back_btn?.setOnClickListener { finish() }

        login_root_view.setOnLongClickListener {
            // Returning false in release builds leaves the long press unconsumed. In debug it
            // opens the server screen through greenChannel, which bypasses ARouter interceptors.
            if (AppContext.isDebug().not()) {
                false
            } else {
                ARouter.getInstance().build("/server/ServerChoiceActivity")
                    .greenChannel()
                    .navigation(this@LoginPasswordActivity)
                true
            }
        }

        // Each tap swaps the dropdown between visible and gone, and swaps the arrow icon to match.
        iv_login_account_select.setOnClickListener {
            if (mSelectAccount) {
                layout_account.setVisibility(View.GONE)
                iv_login_account_select.setImageResource(SkinR.drawable.icon_login_select_up)
            } else {
                layout_account.setVisibility(View.VISIBLE)
                iv_login_account_select.setImageResource(SkinR.drawable.icon_login_select_down)
            }
            mSelectAccount = !mSelectAccount
        }
        et_password?.setExtTextWatcher(ChineseCharFilter())
    }

    /**
     * Enables login only when both fields have non-whitespace text. The avatar shows only when
     * saved accounts exist and the trimmed account equals the selected playerId. For example, with
     * playerId 12345, typing "12345" shows it and "1234" hides it. If no player is selected, 0 is
     * compared.
     */
    private fun updateLoginButton() {
        if (et_phone_id.text.toString().trim().isNotEmpty() &&
            et_password.text.toString().trim().isNotEmpty()
        ) {
            btn_next.setEnabled(true)
        } else {
            btn_next.setEnabled(false)
        }
        if (playerInfoList.isNotEmpty()) {
            if (et_phone_id.text.toString().trim() != (mPlayerInfo?.playerId ?: 0L).toString()) {
                iv_user_head.setVisibility(View.GONE)
            } else {
                iv_user_head.setVisibility(View.VISIBLE)
            }
        } else {
            iv_user_head.setVisibility(View.GONE)
        }
    }



    /**
     * 连续点击判断是否改变app节点
     */
    private fun bindTapCounter() {
        // Only debug builds get the tap counter. Release builds leave the root view without this
        // click listener.
        if (AppContext.isDebug().not())
            return
        // Each tap bumps the count and posts its own delayed message 500 ms later. With two taps
        // 200 ms apart, the first message fires with a count of 2, which opens the server screen
        // and resets the count to 0. The second message then sees 0 and does nothing.
        login_root_view.setOnClickListener {
            mClickCount++
            mHandler.sendEmptyMessageDelayed(0x1234, DEFAULT_TIME_DELAY)
        }
    }

    /**
     * Holds the activity through a WeakReference, so queued delayed messages do not keep a
     * destroyed activity alive. If the activity is gone, handleMessage returns early.
     */
    class ActivityHandler(
        activity: LoginPasswordActivity
    ) : Handler() {

        private val mActivityRef: WeakReference<LoginPasswordActivity> = WeakReference(
            activity
        )

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = mActivityRef.get() ?: return
            when (msg.what) {
                0x1234 -> {
                    if (activity.isFinishing) {
                        return
                    }
                    if (activity.mClickCount >= activity.MAX_COUNT &&
                        !activity.isFinishing
                    ) {
                        Log2.info("LoginSelectActivity", "into serverChoice ")
                        ARouter.getInstance().build("/server/ServerChoiceActivity").greenChannel()
                            .navigation(activity)
                    }
                    // Resets after every 0x1234 message, whether or not it navigated, so only taps
                    // that land within one 500 ms window count together.
                    activity.mClickCount = 0
                }
            }
        }
    }

    /**
     * Initialized during construction, so it exists before setListener runs bindTapCounter.
     */
    private val mHandler = ActivityHandler(this)

    /**
     * On each touch-down, it hides the keyboard and clears focus for whichever field TouchUtil
     * says should lose it. The event still goes to super, so the touched view gets it normally.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            //点击位置在输入框中不隐藏键盘
            if (TouchUtil.shouldHideKeyboard(et_phone_id, event)) {
                val imm = application.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(et_phone_id.windowToken, 0)
                et_phone_id?.clearFocus()
            }

            if (TouchUtil.shouldHideKeyboard(et_password, event)) {
                val imm = application.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(et_password.windowToken, 0)
                et_password?.clearFocus()
            }
        }
        return super.dispatchTouchEvent(event)
    }


    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.btn_next -> {
                onNextClick()
            }
            // Switches the password between masked and plain display and swaps the eye icon. It
            // flips isEyeVisible afterwards, so the branch taken reflects the state before the
            // tap.
            R.id.ibt_eye -> {
                checkFastClick()
                if (isEyeVisible) {
                    ibt_eye.setImageResource(SkinR.drawable.skin_ic_login_eye_close)
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance())
                } else {
                    ibt_eye.setImageResource(SkinR.drawable.skin_ic_login_eye_open)
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                }
                et_password.postInvalidate()

                isEyeVisible = !isEyeVisible
            }
        }
    }

    private fun onNextClick() {
        checkFastClick()
        Report.onReqCodeBtnClick()
        // Drops the tap when clickUtil reports btn_next was clicked within 1000 ms. Only the first
        // report call runs in that case.
        if (clickUtil.isFastClick(btn_next, 1000)) {
            return
        }
        submitLogin()
        Report.onAccLoginBtnClick()
    }

    /**
     * Checks that each field is non-blank and shows a toast naming the missing one. It then shows
     * loading, hides the keyboard and sends the trimmed values. The presenter's callbacks are
     * expected to end the loading through showProgress.
     */
    private fun submitLogin() {
        val account = et_phone_id.text.toString()
        if (account.trim().isEmpty()) {
            Toast2.show("请输入手机号或者ID")
            return
        }
        val password = et_password.text.toString()
        if (password.trim().isEmpty()) {
            Toast2.show("请填写密码")
            return
        }
        LoadingHelper.showLoading(this, false)
        KeyboardUtil.setSoftInputVisible(et_password, false)
        presenter.login(
            et_phone_id.text.toString().trim(),
            et_password.text.toString().trim())
    }


    /**
     * 填充账户信息
     */
    private fun fillAccount(playerinfo: LoginPlayerInfo?) {
        // With saved accounts, it picks the passed entry or else the first one. It fills the
        // account, puts the cursor at its end, loads the avatar and then restores a stored
        // password. With no saved accounts, it resets the form and the dropdown.
        et_phone_id.hint = "请输入手机号/账号"
        fl_password.beVisible()
        if (playerInfoList.isNotEmpty()) {
            mPlayerInfo = playerInfoList[0]
            if (playerinfo != null) {
                mPlayerInfo = playerinfo
            }
            iv_login_account_select.beVisible()
            et_phone_id.setText((mPlayerInfo?.playerId ?: 0L).toString())
            et_phone_id.setSelection(et_phone_id.text.toString().trim().length)
            iv_user_head.with(this)
                .load(PathData.getHeadImgUrl(mPlayerInfo?.icon ?: "",0))
            if (mPlayerInfo?.password != null) {
                et_password.setText(mPlayerInfo?.password ?: "")
            }
        } else {
            iv_login_account_select.beGone()
            et_phone_id.setText("")
            layout_account.setVisibility(View.GONE)
            iv_login_account_select.setImageResource(SkinR.drawable.icon_login_select_up)
            et_password.setText("")
        }
        // Runs after both fields are set so that the button state and avatar match the final text.
        updateLoginButton()
    }

    /**
     * 设置记住的手机号
     *
     * @param rememberLogin 是否记住登录
     */
    override fun setRememberedPhone(rememberLogin: Boolean, phone: String) {
        // Only stored here. Nothing else in this activity reads these two fields.
        mRememterLogin = rememberLogin
        mPhoneNumber = phone
    }

    override fun close() {
        finish()
    }

    override fun showCaptcha(
        phone: String,
        hasSetPsw: Boolean,
        openIdType: Int,
        eventId: String
    ) {
        // The SMS code is requested only when the captcha reports success with pass set to true.
        // Any other result is only logged, and the user stays on this screen.
        val captchaDialog = LoadCaptchaDialog(this)
        captchaDialog.load(object : LoadCaptchaDialog.CaptchaListener {
            override fun onReady() {
                Log2.info(TAG, "onReady")
            }

            override fun onSuccess(rid: CharSequence, pass: Boolean) {
                Log2.debug(TAG, "onSuccess rid: $rid , pass : $pass")
                if (pass) {
                    //获取验证码
                    presenter.requestSmsCode(
                        phone,
                        hasSetPsw,
                        openIdType,
                        eventId,
                        rid
                    )
                }
            }

            override fun onCodeError(code: Int) {
                Log2.error(TAG, "code ： $code")
            }

        })
    }

    override fun onSmsCodeChecked(phone: String, smsCode: String) {
    }

    /**
     * Shows the given content as HTML, with the phone formatted by the presenter. "Get code" opens
     * the SMS code screen with the phone number and the playerId, or 0 when that is null, then
     * closes the dialog.
     */
    override fun showDeviceChangeDialog(content: String?, phone: String?, playerId: Long?) {
        val deviceChangeDialog = object :
            ShowDialog(this@LoginPasswordActivity) {

            override fun getLayoutResId(): Int {
                return R.layout.login_device_change_dialog
            }

            override fun onUpdate(helper: DialogHelper) {
                content?.let {
                    helper.getView<TextView>(R.id.tvContent).text = Html.fromHtml(content)
                }
                helper.getView<TextView>(R.id.tvPhoneNo)
                    .text = "请校验手机号 " + presenter.formatPhone(phone)
                helper.getView<View>(R.id.btnGetCode).setOnClickListener {
                    ARouter.getInstance().build("/login/login/LoginSMSCodeActivity")

                        .withString("phoneNum", phone)
                        .withLong("playerid", playerId ?: 0L)
                        .navigation()
                    dismiss()
                }
                helper.getView<View>(R.id.tvCancel)
                    .setOnClickListener {
                        dismiss()
                    }
            }
        }.apply {
            // The dialog is 80% wide and cannot be closed by the back key or an outside tap, so
            // only its two buttons close it.
            widthScale(0.8F)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    /**
     * 拦截中文输入
     */
    private class ChineseCharFilter : ClearEditText.ExtTextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        /**
         * Removes every character from U+4E00 to U+9FFF, the basic CJK Unified Ideographs block.
         * Scanning from the end keeps the indexes that are left valid after each delete. For
         * example, in "a中b" index 1 is removed and index 0 is unaffected. Any exception is printed
         * and the text is left as it is.
         */
        override fun afterTextChanged(s: Editable?) {
            try {
                if (s?.isNotEmpty() == true) {
                    // 从后往前删除，避免删除后下标错位
                    for (i in s.length - 1 downTo 0) {
                        val charAt = s[i]
                        if (charAt in '\u4e00'..'\u9fff') {
                            s.delete(i, i + 1)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
}
