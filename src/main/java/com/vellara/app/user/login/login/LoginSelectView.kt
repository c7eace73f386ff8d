/*
 * Drives a phone-number login screen as a custom view that overrides the MvpBaseView hooks
 * setListener and setView and hands phone validation, captcha-backed code sending and one-click
 * tokens to LoginPresenter. setView runs a fixed order of steps: form and NuWa setup, remote
 * switch flags and the privacy checkbox, the other-device notice, the saved account list, the
 * last-login tip placement, and finally polling for one-click readiness; later steps read the
 * flags earlier ones set. Agreement state lives in privacyChecked and is mirrored into the
 * checkbox icon, the ShareView and the "check_privacy" preference. The next button, the
 * third-party buttons and the one-click page each show a LoginProtocolDialog first when their
 * agreement flag is unchecked. The one-click page is driven through OneClickController and the
 * listener built in getOneClickListener, with oneClickShowing tracking whether it is up so the
 * main form can be hidden and restored around it.
 */
package com.vellara.app.user.login.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garradex.miya.service.app.IAppService
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.report.Report
import com.garradex.miya.service.user.UserConstant
import com.lansabex.utils.TextUtil
import com.dalvenix.core.util.DisplayUtils2 as DisplayUtils
import com.fenlario.jdnuwa.NuWaManager
import com.fenlario.module.hallpage.hallapi.api.IHallService as IHallSvr
import com.kerry.data.SharedData
import com.vellara.app.common.SystemMaintenanceDialog
import com.vellara.app.common.util.ColorParser as ColorUtil
import com.vellara.app.flutter.util.FlutterUtil
import com.vellara.app.glide.GlideImageView
import com.vellara.app.modules.user.R
import com.vellara.app.user.login.bean.LoginPlayerInfo
import com.vellara.app.user.login.view.BaseShareView
import com.vellara.app.user.login.view.ShareView
import com.vellara.app.utils.KeyboardUtil
import com.vellara.app.utils.ViewUtil
import com.vellara.app.utils.ext.gone
import com.vellara.app.utils.ext.invisible
import com.vellara.app.utils.ext.throttleClick
import com.vellara.app.utils.ext.throttleClickWithTag
import com.vellara.app.utils.ext.visible
import com.vellara.app.widgets.dialog.DialogHelper
import com.vellara.app.widgets.dialog.LoadingDialogHelper
import com.vellara.app.widgets.dialog.LoginProtocolDialog
import com.vellara.app.widgets.dialog.NormalTip
import com.vellara.app.widgets.dialog.OnConfirmListener
import com.vellara.app.widgets.dialog.ShowDialog
import com.vellara.service.protocol.suspends.HomeNavApi
import com.vellara.skin.R.drawable as R_drawable
import com.vellara.skin.R.string as R_string
import com.talrelin.miya.config.AppConfig
import com.talrelin.miya.lib_shanyan.config.OneClickCommonUiConfigV2
import com.talrelin.miya.lib_shanyan.config.OneClickListener
import com.talrelin.miya.lib_shanyan.view.OnClickUiListenerV2
import com.talrelin.miya.lib_shanyan.view.OneClickController
import com.talrelin.miya.lib_shanyan.view.OneClickViewListener
import com.dalvenix.core.AppContext as CoreConfig
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.cache.policy.CachePolicy
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.SC
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.baseview.launch
import com.dalvenix.core.ui.mvp.MvpBaseView
import com.dalvenix.core.util.ClickThrottle
import com.dalvenix.core.util.PreferenceHelper as SpUtil
import java.util.ArrayList
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import pub.devrel.easypermissions.EasyPermissions

class LoginSelectView : MvpBaseView<LoginView, LoginPresenter>, View.OnClickListener,
    LoginView, OneClickViewListener, EasyPermissions.PermissionCallbacks {

    companion object {
        /**
         * Clickable span over the first agreement link in the privacy text, held in the companion
         * so every instance shares one object. It opens the protocol page with "user" = 0 from the
         * top activity when that activity is still alive, and from the clicked widget's context
         * otherwise.
         */
        private val firstProtocolSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val activity = BaseApp.gStack.getTopActivity()
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    ARouter.getInstance().build("/login/UserProtocolActivity").withInt("user", 0)
                        .greenChannel().navigation(activity)
                } else {
                    ARouter.getInstance().build("/login/UserProtocolActivity").withInt("user", 0)
                        .greenChannel().navigation(widget.context)
                }
            }

            // Draws the link text white with no underline, replacing the default link styling.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ColorUtil.parseColor("#FFFFFF")
                ds.isUnderlineText = false
            }
        }

        /**
         * Same behaviour as firstProtocolSpan, but passes "user" = 1 so the protocol page opens
         * the second agreement.
         */
        private val secondProtocolSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val activity = BaseApp.gStack.getTopActivity()
                if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                    ARouter.getInstance().build("/login/UserProtocolActivity").withInt("user", 1)
                        .greenChannel().navigation(activity)
                } else {
                    ARouter.getInstance().build("/login/UserProtocolActivity").withInt("user", 1)
                        .greenChannel().navigation(widget.context)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ColorUtil.parseColor("#FFFFFF")
                ds.isUnderlineText = false
            }
        }
    }

    private val tag = "LoginSelectActivity"
    var showPop = false
    /**
     * True while this view has recorded the one-click page as on screen; set from
     * onPageShowListener and cleared wherever OneClickController.finish() is called here, so
     * closeOneClickPage only finishes the page when it is up.
     */
    private var oneClickShowing = false
    /**
     * Remote switch flags loaded in clickLimiterFlagsInit; they decide which last-login tip is
     * shown and how it is offset, and are passed to ShareView.showType.
     */
    private var showLastTipsLeft: Boolean = false
    private var showLastTipsRight: Boolean = false
    /**
     * Remote switch read in clickLimiterFlagsInit; only when it is true does initOneClickPage
     * start polling for one-click readiness.
     */
    private var oneClickEnabled: Boolean = false
    /**
     * Listener handed in through setListener(listener); updateLastTipsLayout skips the automatic
     * password-login jump when it is set.
     */
    private var oneClickListener: OnClickUiListenerV2? = null
    /**
     * Single source for the agreement checkbox, kept in step with the icon, the ShareView and the
     * "check_privacy" preference.
     */
    private var privacyChecked = false
    /**
     * Both dialogs are created lazily against the top activity and may stay null when no activity
     * is on the stack, which is why every caller uses ?. on them.
     */
    private var protocolDialog: LoginProtocolDialog? = null
    private var oneClickProtocolDialog: LoginProtocolDialog? = null
    private var listLoaded: Boolean = false
    private lateinit var mNuWaManager: NuWaManager
    val clickTimeOut = 500L
    /**
     * Debug server-choice tap counter: with a max of 2, every second tap on the root view opens
     * the server choice page and resets the count.
     */
    val clickCountMax = 2
    var clickCount = 0
    /**
     * Polling budget in milliseconds for checkOneClickPageInit; each failed check takes 500 off,
     * so at most six checks with five 500 ms waits happen before it gives up.
     */
    var checkOneClickTime = 3000

    private val clickLimiter = ClickThrottle()

    /**
     * Saved accounts restored from preferences as JSON; only the first entry is read, for the
     * header image.
     */
    private var loginInfos: ArrayList<LoginPlayerInfo> = arrayListOf()
    /**
     * The subclass captures the generic ArrayList<LoginPlayerInfo> type so Gson can rebuild the
     * list with its element type.
     */
    private class LoginInfoListTypeToken: TypeToken<ArrayList<LoginPlayerInfo>>(){}

    private var maintenanceDialog: SystemMaintenanceDialog? = null

    /**
     * Handle of the one-click polling coroutine, cancelled in onDestroy.
     */
    private var job:Job ?= null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun createPresenter(): LoginPresenter {
        return newPresenter()
    }

    protected fun newPresenter(): LoginPresenter {
        return LoginPresenter()
    }

    /**
     * Resets BaseApp.appStartTime to 0 and, in a coroutine, prefetches the home navigation with
     * network-first caching; a successful result is passed to the hall service as preloaded data,
     * a failed one is ignored.
     */
    override fun onCreate() {
        super.onCreate()
        BaseApp.appStartTime = 0L
        launch {
            val res = HomeNavApi.INSTANCE.fetchHomeNav(0, 0, true, context, CachePolicy.NET_FIRST)
            if (res.isSuccess()) {
                val hallApi = SC.get(IHallSvr::class.java)
                hallApi.setPreloadHallNavData(res.getRes())
            }
        }
    }

    /**
     * Cancels the polling job, releases the NuWa manager and closes any one-click page.
     * mNuWaManager is lateinit and set in initNuWa, so setView must have run before this.
     */
    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()
        mNuWaManager.release()
        OneClickController.finish()
    }

    /**
     * On each finger-down, if KeyboardUtil.isShouldHideInput returns true for the phone field and
     * this event, the soft keyboard is hidden and the field loses focus; the event still goes on
     * to normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v: EditText = findViewById<EditText>(R.id.et_phone_id)
            if (KeyboardUtil.isShouldHideInput(v, ev)) {
                val imm: InputMethodManager =
                    BaseApp.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    findViewById<EditText>(R.id.et_phone_id).windowToken,
                    0
                )
                findViewById<EditText>(R.id.et_phone_id)?.clearFocus()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun setListener() {
        findViewById<TextView>(R.id.btn_next).setOnClickListener(this)
        findViewById<TextView>(R.id.tvFeedback).setOnClickListener(this)
        // 手机号输入框文本变化监听
        addPhoneTextWatcher()
        setServerChoiceClick()
        // 隐私协议区域的点击
        findViewById<LinearLayout>(R.id.ll_privacy).throttleClick(500) {
            privacyChecked = !privacyChecked
            findViewById<ImageView>(R.id.iv_privacy).setImageResource(
                if (privacyChecked) R_drawable.checked_icon_protocol else R_drawable.unchecked_icon_protocol
            )
            // 同步更新当前隐私协议勾选状态
            findViewById<ShareView>(R.id.sv_login_third_type).setCheckPrivacy(privacyChecked)
            SpUtil.getInstance(context).putBoolean("check_privacy", privacyChecked)
        }
        // A long press on the root opens the server choice page only in debug builds; returning
        // false in release leaves the long press unconsumed.
        findViewById<ConstraintLayout>(R.id.login_root_view).setOnLongClickListener {
            if (CoreConfig.isDebug()) {
                ARouter.getInstance().build("/server/ServerChoiceActivity")
                    .greenChannel().navigation(context)
                true
            } else {
                false
            }
        }
        // The switch icon opens the one-click page through the ShareView only after the
        // "INIT_SHANYAN_SUCCESS" flag was stored as true; otherwise a toast says the phone number
        // could not be obtained and asks for another login method.
        findViewById<ImageView>(R.id.login_switch_iv)?.throttleClickWithTag(
            OneClickCommonUiConfigV2.TAG,
            1000
        ) {
            if (SharedData.getInstance().getBoolean("INIT_SHANYAN_SUCCESS",false)){
                findViewById<ShareView>(R.id.sv_login_third_type)?.jumpToOneClick()
            }else{
                Toast2.show("手机号获取失败，请选用其他登录方式")
            }
        }
    }

    /**
     * Re-evaluates the next button after every edit of the phone field; the other two callbacks do
     * nothing.
     */
    private fun addPhoneTextWatcher() {
        findViewById<EditText>(R.id.et_phone_id).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, st: Int, count: Int, af: Int) {
                // Not need handle
            }

            override fun onTextChanged(s: CharSequence?, st: Int, before: Int, co: Int) {
                // Not need handle
            }

            override fun afterTextChanged(s: Editable?) {
                updateNextButton()
            }
        })
    }

    /**
     * Enables the next button only when the trimmed text is exactly 11 characters: "  12345678901
     * " passes, while "1234567890" (10 characters) does not.
     */
    private fun updateNextButton() {
        findViewById<TextView>(R.id.btn_next)?.isEnabled =
            findViewById<EditText>(R.id.et_phone_id).text.toString().trim().isNotEmpty() &&
                    findViewById<EditText>(R.id.et_phone_id).text.toString().trim().length == 11
    }

    /**
     * Debug builds only: counts taps on the root view and opens the server choice page once the
     * count reaches clickCountMax.
     */
    private fun setServerChoiceClick() {
        if (!CoreConfig.isDebug()) return
        findViewById<ConstraintLayout>(R.id.login_root_view).setOnClickListener(
            ) {
            clickCount++
            if (clickCount >= clickCountMax) {
                Log2.info("LoginSelectActivity", "into serverChoice ")
                ARouter.getInstance().build("/server/ServerChoiceActivity")
                    .greenChannel()
                    .navigation()
                clickCount = 0
            }
        }

    }

    override fun getContentViewId(): Int {
        return R.layout.user_activity_login_select2
    }

    /**
     * Order matters: clickLimiterFlagsInit inside initPrivacyState sets the tip and one-click
     * flags that updateLastTipsLayout and initOneClickPage read, and getLoginInfoList must fill
     * loginInfos before updateLastTipsLayout checks it. The page view is reported first.
     */
    override fun setView() {
        Report.showLoginPage()
        initLoginViews()
        initPrivacyState()
        dealOtherDevicePop()
        getLoginInfoList()
        updateLastTipsLayout()
        initOneClickPage()
    }


    /**
     * Does nothing with no saved accounts. Otherwise loads the first account's head image and
     * branches on the stored login type: 1 hides the tip and may jump to password login; 3 and 2
     * show the tip when their own switch is on, with an offset that changes when both switches are
     * on; any other value, including the -1 default, hides it.
     */
    private fun updateLastTipsLayout() {
        if (loginInfos.isNotEmpty()) {
            findViewById<GlideImageView>(R.id.iv_header).with(this)
                .load(PathData.getHeadImgUrl(loginInfos[0].icon, 0))
            when (SharedData.getInstance().getInt(UserConstant.getLoginType(), -1)) {
                1 -> {
                    findViewById<ConstraintLayout>(R.id.last_tips_view)?.gone()
                    // Stops before the jump when the other-device notice is pending or a one-click
                    // listener was registered, so password login is not opened over them.
                    if (showPop || oneClickListener != null) {
                        return
                    }
                    ARouter.getInstance().build("/login/login/LoginPasswordActivity")
                        .greenChannel()
                        .navigation()
                }
                3 -> {
                    if (showLastTipsLeft) {
                        findViewById<ConstraintLayout>(R.id.last_tips_view)?.visible()
                        var startMargin = 0
                        // Both tips on: at 3 px per dp on a 1080 px screen, (1080 - 645) / 2 + 171
                        // = 217 + 171 = 388 px, using integer division.
                        if (showLastTipsRight) {
                            //双计时展示，需要微调下文案位置
                            startMargin =
                                (DisplayUtils.getScreenWidth(BaseApp.getContext()) - DisplayUtils.dp2px(
                                    BaseApp.getContext(),
                                    215.toFloat()
                                )) / 2 + DisplayUtils.dp2px(
                                    BaseApp.getContext(),
                                    57.toFloat()
                                )
                        } else {
                            // Only this tip on: at 3 px per dp on a 1080 px screen, (1080 - 390) /
                            // 2 - 84 = 345 - 84 = 261 px.
                            startMargin =
                                (DisplayUtils.getScreenWidth(BaseApp.getContext()) - DisplayUtils.dp2px(
                                    BaseApp.getContext(),
                                    130.toFloat()
                                )) / 2 - DisplayUtils.dp2px(BaseApp.getContext(), 28.toFloat())
                        }
                        ViewUtil.setMargins(
                            findViewById<ConstraintLayout>(R.id.last_tips_view),
                            startMargin,
                            0,
                            0,
                            DisplayUtils.dp2px(BaseApp.getContext(), 155.toFloat())
                        )
                    } else {
                        findViewById<ConstraintLayout>(R.id.last_tips_view)?.gone()
                    }
                    return
                }
                2 -> {
                    if (showLastTipsRight) {
                        findViewById<ConstraintLayout>(R.id.last_tips_view)?.visible()
                        var startMargin = 0
                        // Both tips on: at 3 px per dp on a 1080 px screen, (1080 - 645) / 2 - 135
                        // = 217 - 135 = 82 px.
                        if (showLastTipsLeft) {
                            //双计时展示，需要微调下文案位置
                            startMargin =
                                (DisplayUtils.getScreenWidth(BaseApp.getContext()) - DisplayUtils.dp2px(
                                    BaseApp.getContext(),
                                    215.toFloat()
                                )) / 2 - DisplayUtils.dp2px(BaseApp.getContext(), 45.toFloat())
                        } else {
                            // Only this tip on: at 3 px per dp on a 1080 px screen, (1080 - 390) /
                            // 2 - 135 = 345 - 135 = 210 px.
                            startMargin =
                                (DisplayUtils.getScreenWidth(BaseApp.getContext()) - DisplayUtils.dp2px(
                                    BaseApp.getContext(),
                                    130.toFloat()
                                )) / 2 - DisplayUtils.dp2px(BaseApp.getContext(), 45.toFloat())
                        }
                        ViewUtil.setMargins(
                            findViewById<ConstraintLayout>(R.id.last_tips_view),
                            startMargin,
                            0,
                            0,
                            DisplayUtils.dp2px(BaseApp.getContext(), 155.toFloat())
                        )
                    } else {
                        findViewById<ConstraintLayout>(R.id.last_tips_view)?.gone()
                    }
                }
                else -> {
                    findViewById<ConstraintLayout>(R.id.last_tips_view)?.gone()
                }
            }
        }
    }

    /**
     * Starts polling only when the remote one-click switch is on; the job is kept so onDestroy can
     * cancel it.
     */
    private fun initOneClickPage() {
        if (oneClickEnabled) {
            // 轮询等待闪验初始化完成
            job = launch {
                checkOneClickPageInit()
            }
        }
    }

    /**
     * Checks the stored "INIT_SHANYAN_SUCCESS" flag and, while it is false, calls itself again
     * after a 500 ms delay. Once it is true, the switch icon is made visible. The retries stop
     * when checkOneClickTime reaches 0: 3000, 2500, … down to 0 on the sixth failed check. The
     * budget is a field and is not reset here.
     */
    private suspend fun checkOneClickPageInit(){
        val oableInitialized = SharedData.getInstance().getBoolean("INIT_SHANYAN_SUCCESS",false)
        if (oableInitialized){
            findViewById<ImageView>(R.id.login_switch_iv)?.visible()
            if (1 == SharedData.getInstance()
                    .getInt(UserConstant.getLoginType(), -1) || showPop || mPresenter?.isLoggedIn() == true
            ) {
                return
            }
        }else{
            checkOneClickTime-=500
            if (checkOneClickTime <= 0){
                return
            }
            delay(500)
            checkOneClickPageInit()
        }
    }

    /**
     * Runs only when showPop is set: closes any one-click page, then 200 ms later shows a
     * non-cancelable, single-button notice that the account was logged in on another device.
     */
    fun dealOtherDevicePop() {
        Log2.info(tag,"showPop = $showPop   ,LoginSelectActivity = ${this.hashCode()}")
        if (showPop) {
            OneClickController.finish()
            oneClickShowing = false
            launch(delay = 200L) {
                val dialog = NormalTip(context)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
                dialog.setContent("您的账号已在其他设备登录，如非本人操作，请尽快修改登录密码。")
                dialog.setOnlySure(true)
                dialog.setTextSure("确定")
                dialog.show()
            }
        }
    }

    /**
     * Rebuilds loginInfos from the "LoginPlayerInfo" JSON string in the "LoginPlayerInfoList"
     * preferences. An empty string leaves the list cleared; otherwise Gson's result replaces the
     * list object.
     */
    private fun getLoginInfoList() {
        loginInfos.clear()
        val configString =
            SpUtil.getInstance(context, "LoginPlayerInfoList")
                .getString("LoginPlayerInfo", "")
        if (configString.isNotEmpty()) {
            loginInfos = Gson().fromJson(configString, LoginInfoListTypeToken().type)
        }
    }

    /**
     * Two separate TypeTokens for the same Map<String, String> type, used to parse the one-click
     * token JSON in onLoginSuccess.
     */
    private class OneClickTokenMapTypeToken: TypeToken<Map<String,String>>()

    private class OneClickLoginTokenMapTypeToken: TypeToken<Map<String,String>>()

    /**
     * Reloads saved accounts and clears the phone input; listLoaded is reset to false.
     */
    override fun refreshLoginInfo() {
        getLoginInfoList()
        resetPhoneInput()
        listLoaded = false
    }

    /**
     * Presenter-driven loading toggle; the showing case passes false as showLoading's show
     * argument.
     */
    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            showLoading(false)
        } else {
            hideLoading()
        }
    }

    /**
     * Each time the window becomes visible, the ShareView is configured again with the two tip
     * switches, plus fixed true and false for the remaining arguments.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (View.VISIBLE == visibility) {
            findViewById<ShareView>(R.id.sv_login_third_type)
                ?.showType(showLastTipsLeft, showLastTipsRight, true, false)
        }
    }

    /**
     * Loads the remote switches, shows the maintenance dialog when needed, restores the agreement
     * checkbox and installs the third-party privacy gate, in that order.
     */
    private fun initPrivacyState() {
        clickLimiterFlagsInit(SC.get(IAppService::class.java))

        // 系统维护弹窗提示
        val maintainInfo =
            SC.get(IAppService::class.java).getAppSession()
                .getMaintainInfo()
        val content = maintainInfo.getContent()
        // The maintenance dialog appears only for non-empty content and a live activity, and at
        // most once per view because the null check on the field keeps it from being recreated.
        if (!TextUtil.isEmpty(content)) {
            val activity = getActivity()
            if (activity != null && !activity.isDestroyed && maintenanceDialog == null) {
                maintenanceDialog = SystemMaintenanceDialog(context, content)
                maintenanceDialog?.show()
            }
        }

        // 初始化隐私勾选
        privacyChecked = SpUtil.getInstance(context).getBoolean("check_privacy", false)
        // privacyChecked has just been read from "check_privacy" (false when absent); the icon and
        // the ShareView now reflect it.
        findViewById<ImageView>(R.id.iv_privacy).setImageResource(
            if (privacyChecked) R_drawable.checked_icon_protocol else R_drawable.unchecked_icon_protocol
        )
        findViewById<ShareView>(R.id.sv_login_third_type).setCheckPrivacy(privacyChecked)

        // 设置第三方登录隐私检查状态
        findViewById<ShareView>(R.id.sv_login_third_type).setPrivacyCheckListener(object :
            BaseShareView.PrivacyCheckListener {
            // Gate for ShareView's third-party buttons. When unchecked, the protocol dialog must
            // be confirmed first; confirming ticks the privacy row, marks OneClickController
            // checked and then starts the third-party login for the same btnType. When checked,
            // the login starts at once.
            override fun onCheckStatus(check: Boolean, btnType: Int) {
                if (!check) {
                    ensureProtocolDialog()
                    protocolDialog?.showProtocol(object :
                        OnConfirmListener {
                        override fun onConfirm() {
                            protocolDialog?.dismiss()
                            findViewById<LinearLayout>(R.id.ll_privacy).callOnClick()
                            OneClickController.setChecked(true)
                            startThirdLogin(btnType)
                        }

                    })
                    return
                }
                startThirdLogin(btnType)
            }
        })
    }

    /**
     * Reads three remote switches into the tip and one-click flags, writes the current
     * privacyChecked to "check_privacy" (initPrivacyState calls this before reading that key back)
     * and prepares the protocol dialog.
     */
    private fun clickLimiterFlagsInit(appService: IAppService) {
        //初始化按钮显示逻辑
        showLastTipsLeft = appService.getAppSession().getOnOffStatus(286)
        oneClickEnabled = appService.getAppSession().getOnOffStatus(284)
        showLastTipsRight = appService.getAppSession().getOnOffStatus(287)
        SpUtil.getInstance(context).putBoolean("check_privacy", privacyChecked)
        ensureProtocolDialog()
    }

    /**
     * Opens ThirdLoginActivity from the top activity with the chosen button type under "btnType";
     * nothing happens when no activity is on the stack.
     */
    private fun startThirdLogin(itemType: Int) {
        val activity = BaseApp.gStack.getTopActivity()
        activity?.run {
            startActivity(
                Intent(
                    this,
                    ThirdLoginActivity::class.java
                ).putExtra("btnType", itemType)
            )
        }
    }

    /**
     * Hides or restores the main form around the one-click page; invisible keeps the layout space,
     * so nothing shifts when the views come back. Hiding also dismisses both protocol dialogs so
     * neither stays over the one-click page.
     */
    private fun hideMainViews(hide: Boolean) {
        if (hide) {
            findViewById<LinearLayout>(R.id.layout_center)?.invisible()
            findViewById<LinearLayout>(R.id.ll_privacy)?.invisible()
            findViewById<TextView>(R.id.tvFeedback)?.invisible()
            protocolDialog?.dismiss()
            oneClickProtocolDialog?.dismiss()
        } else {
            findViewById<LinearLayout>(R.id.layout_center)?.visible()
            findViewById<LinearLayout>(R.id.ll_privacy)?.visible()
            findViewById<TextView>(R.id.tvFeedback)?.visible()
        }
    }

    /**
     * Creates the one-click protocol dialog on the top activity once. Without an activity no
     * dialog can be shown, so the one-click page is closed and oneClickShowing is cleared instead.
     */
    private fun ensureOneClickProtocolDialog() {
        if (oneClickProtocolDialog == null) {
            val activity = BaseApp.gStack.getTopActivity()
            if (activity != null) {
                oneClickProtocolDialog = LoginProtocolDialog(activity)
            } else {
                oneClickProtocolDialog = null
                OneClickController.finish()
                oneClickShowing = false
            }
        }
    }

    /**
     * Sets immersive mode on the host activity, syncs the next button with the field, focuses the
     * phone input, builds the privacy links and starts NuWa.
     */
    private fun initLoginViews() {
        FlutterUtil.setImmersive(getActivity(), true)
        updateNextButton()
        // 获取焦点
        findViewById<EditText>(R.id.et_phone_id).requestFocus()
        // 显示协议文本
        initPrivacyText()
        // 初始化NUWA
        initNuWa()
    }

    /**
     * Builds the NuWa manager with type 1, adds the key from AppConfig only when it is non-empty,
     * and starts it; onDestroy releases it.
     */
    private fun initNuWa() {
        val builder: NuWaManager.Builder = NuWaManager.Builder().context(context)
            .type(1)
        if (!TextUtils.isEmpty(AppConfig.getNuWaKey())) {
            builder.key(AppConfig.getNuWaKey())
        }
        mNuWaManager = builder.build()
        mNuWaManager.start()
    }

    /**
     * Attaches the two shared spans to fixed character ranges of the privacy string resource: [6,
     * 14) and [15, 21), that is characters 6–13 and 15–20. Any change to the resource text needs
     * these offsets updated. LinkMovementMethod is what lets the spans receive taps.
     */
    private fun initPrivacyText() {
        val first = context.getString(R_string.user_login_privacy)
        val builder = SpannableStringBuilder(first)
        builder.setSpan(firstProtocolSpan, 6, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.setSpan(secondProtocolSpan, 15, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val tv = findViewById<TextView>(R.id.tv_privacy_content)
        tv.text = builder
        findViewById<TextView>(R.id.tv_privacy_content).setMovementMethod(LinkMovementMethod.getInstance())
    }

    /**
     * Lazily creates the shared protocol dialog on the top activity; with no activity it stays
     * null and the ?. calls that follow do nothing.
     */
    private fun ensureProtocolDialog() {
        if (protocolDialog == null) {
            val activity = BaseApp.gStack.getTopActivity()
            if (activity != null) {
                protocolDialog = LoginProtocolDialog(activity)
            }
        }
    }

    /**
     * Next button: when the agreement is unchecked, the protocol dialog must be confirmed, which
     * ticks the privacy row and then sends; otherwise it sends directly. tv_code_type refocuses
     * and clears the phone field. Feedback opens the feedback page with isLogin = false.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_next -> {
                if (!privacyChecked) {
                    ensureProtocolDialog()
                    protocolDialog?.showProtocol(object :
                        OnConfirmListener {
                        override fun onConfirm() {
                            protocolDialog?.dismiss()
                            findViewById<LinearLayout>(R.id.ll_privacy).callOnClick()
                            sendVerificationCode()
                        }

                    })
                } else {
                    sendVerificationCode()
                }

            }
            R.id.tv_code_type -> {
                findViewById<EditText>(R.id.et_phone_id).requestFocus()
                resetPhoneInput()
            }
            R.id.tvFeedback -> {
                ARouter.getInstance().build("/user/ui/setting/FeedActivity")
                    .withBoolean("isLogin", false)
                    .navigation(context)
            }
        }
    }

    /**
     * Drops repeat taps within 500 ms through ClickThrottle, reports the tap, then validates the
     * trimmed number with the presenter. An invalid number refocuses the field and shows a toast;
     * a valid one opens the SMS code page with the trimmed number as "phoneNum".
     */
    private fun sendVerificationCode() {
        if (clickLimiter.isFastClick(500)) {
            return
        }
        Report.onReqCodeBtnClick()
        val phone = findViewById<EditText>(R.id.et_phone_id).text.toString()
        if (!presenter.isPhoneValid(phone.trim())) {
            findViewById<EditText>(R.id.et_phone_id).requestFocus()
            Toast2.show("请输入正确手机号")
            return
        }
        ARouter.getInstance().build("/login/login/LoginSMSCodeActivity")
            .withString("phoneNum", findViewById<EditText>(R.id.et_phone_id)?.text.toString().trim())
            .navigation()
    }

    /**
     * Empties the phone field and restores hint and button text, then runs updateNextButton, which
     * disables the button because an empty field is not 11 characters.
     */
    private fun resetPhoneInput() {
        findViewById<EditText>(R.id.et_phone_id).setText("")
        findViewById<EditText>(R.id.et_phone_id).hint = "请输入手机号"
        findViewById<TextView>(R.id.btn_next).text = "获取验证码"
        updateNextButton()
    }

    /**
     * Hides any loading dialog, then hides or shows the main form depending on whether
     * OneClickController reports the one-click page as showing.
     */
    override fun onResume() {
        super.onResume()
        hideLoading()

        if (OneClickController.isShowOneClickPage()) {
            hideMainViews(true)
        } else {
            hideMainViews(false)
        }
    }

    override fun finishPage() {
        getActivity()?.finish()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }

    /**
     * Finishes the host activity when permissions are denied.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        getActivity()?.finish()
    }

    /**
     * Forwards the result to the host activity and to EasyPermissions, with context as the
     * receiver it dispatches to.
     */
    override fun onRequestPermissionsResult(requestCode:Int , permissions:Array<String>, grantResults:IntArray) {
       val activity = super.getActivity()
        activity?.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, context)
    }

    /**
     * Non-cancelable dialog at 0.8 width scale: shows msg as HTML when given, plus the phone as
     * masked by the presenter. The code button opens the SMS code page with the phone and playerid
     * (0 when null) and then dismisses; cancel only dismisses.
     */
    override fun showDeviceChangeDialog(
        msg: String?,
        phone: String?,
        playerid: Long?
    ) {

        val dialog = object : ShowDialog(context) {

            override fun getLayoutResId(): Int {
                return R.layout.login_device_change_dialog
            }

            override fun onUpdate(helper: DialogHelper) {
                msg?.let {
                    helper.getView<TextView>(R.id.tvContent).text =
                        Html.fromHtml(msg)
                }
                helper.getView<TextView>(R.id.tvPhoneNo).text =
                    "请校验手机号 " + presenter?.hidePhone(phone)
                helper.getView<View>(R.id.btnGetCode).setOnClickListener(View.OnClickListener {
                    ARouter.getInstance()
                        .build("/login/login/LoginSMSCodeActivity")
                        .withString("phoneNum", phone)
                        .withLong("playerid", playerid ?: 0L)
                        .navigation()
                    dismiss()
                })
                helper.getView<View>(R.id.tvCancel).setOnClickListener(View.OnClickListener {
                    dismiss()
                })
            }
        }
        dialog.widthScale(0.8f)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Loads the captcha; on success with pass true, the presenter resends the code request with
     * the returned rid and the original arguments. Ready, errors and a failed pass are only
     * logged.
     */
    override fun showCaptchaDialog(phone: String, isSendCode: Boolean, maxId: Int, eventId: String) {
        LoadCaptchaDialog(context).load(object : LoadCaptchaDialog.CaptchaListener {
            override fun onReady() {
                Log2.info(tag, "onReady")
            }

            override fun onError(code: Int) {
                Log2.error(tag, "code ： $code")
            }

            override fun onSuccess(rid: CharSequence, pass: Boolean) {
                Log2.debug(tag, "onSuccess rid: $rid , pass : $pass")
                if (pass) {
                    presenter.sendCodeWithCaptcha(phone, isSendCode, maxId, eventId, rid)
                }
            }
        })
    }

    /**
     * Closes the one-click page only when this view recorded it as showing.
     */
    override fun closeOneClickPage() {
        if (oneClickShowing) {
            OneClickController.finish()
            oneClickShowing = false
        }
    }

    /**
     * Shows the loading dialog inside launch, and only when the view's context is an Activity.
     */
    fun showLoading(show: Boolean = true, delay: Float = 0F) {
        launch {
            if (context is Activity) {
                LoadingDialogHelper.show(context as Activity, show, delay)
            }
        }
    }

    fun hideLoading() {
        launch {
            LoadingDialogHelper.dismiss()
        }
    }

    /**
     * Stores the listener; updateLastTipsLayout checks it to skip the automatic password-login
     * jump.
     */
    override fun setListener(listener: OnClickUiListenerV2) {
        this.oneClickListener = listener
    }

    /**
     * Callbacks from the one-click page; each keeps oneClickShowing, the main form and the shared
     * agreement state in step with what the page reports.
     */
    override fun getOneClickListener(): OneClickListener {
        return object : OneClickListener {
            /**
             * When the presenter already reports a logged-in user, the page is closed and the form
             * restored; otherwise the page showing hides the form, and the page hiding restores
             * it.
             */
            override fun onPageShowListener(show: Boolean) {
                if (mPresenter?.isLoggedIn() == true) {
                    OneClickController.finish()
                    hideMainViews(false)
                    oneClickShowing = false
                } else if (show) {
                    hideMainViews(true)
                    oneClickShowing = show
                } else {
                    hideMainViews(false)
                }
            }

            /**
             * When login is tapped unchecked, the protocol dialog is posted to mHandler.
             * Confirming ticks the page's checkbox (checked is false here, so !checked is true)
             * and stores "check_privacy" as true.
             */
            override fun onLoginClickListener(checked: Boolean) {
                if (!checked) {
                    ensureOneClickProtocolDialog()
                    mHandler.post(Runnable {
                        oneClickProtocolDialog?.showProtocol(object :
                            OnConfirmListener {
                            override fun onConfirm() {
                                oneClickProtocolDialog?.dismiss()
                                OneKeyLoginManager.getInstance().setCheckBoxValue(!checked)
                                SpUtil.getInstance(context).putBoolean("check_privacy", true)
                            }

                        })
                    })
                }
            }

            /**
             * The page's checkbox drives the same state as the privacy row: the field, the icon,
             * the ShareView and the preference.
             */
            override fun onCheckBoxChangeListener(checked: Boolean) {
                privacyChecked = checked
                findViewById<ImageView>(R.id.iv_privacy).setImageResource(
                    if (privacyChecked) R_drawable.checked_icon_protocol else R_drawable.unchecked_icon_protocol
                )
                findViewById<ShareView>(R.id.sv_login_third_type).setCheckPrivacy(privacyChecked)
                SpUtil.getInstance(context).putBoolean("check_privacy", privacyChecked)
            }

            /**
             * Back on the page closes it, throttled to 1000 ms under the shared tag.
             */
            override fun onBackClickListener(backIv: View) {
                backIv.throttleClickWithTag(OneClickCommonUiConfigV2.TAG, 1000) {
                    OneClickController.finish()
                    oneClickShowing = false
                }
            }

            /**
             * The page's agreement link opens the feedback page with isLogin = false, throttled
             * like the back button.
             */
            override fun agreementWebClickListener(agreement: View) {
                agreement.throttleClickWithTag(OneClickCommonUiConfigV2.TAG, 1000) {
                    ARouter.getInstance()
                        .build("/user/ui/setting/FeedActivity")
                        .withBoolean("isLogin", false)
                        .navigation(context)
                }
            }

            override fun verificationCodeLoginClickListener(verificationCodeTv: View) {
                verificationCodeTv.throttleClickWithTag(
                    OneClickCommonUiConfigV2.TAG,
                    3000
                ) {
                }
            }

            /**
             * Each third-party icon on the page closes the page, waits 500 ms, then routes to the
             * matching ShareView button through thirdLoginIfAllowed.
             */
            override fun otherLoginClickListener(weixin: View, qq: View, idIv: View) {
                weixin.throttleClick {
                    launch {
                        OneClickController.finish()
                        oneClickShowing = false
                        delay(500)
                        thirdLoginIfAllowed("btn_login_wechat")
                    }
                }
                qq.throttleClick {
                    launch {
                        OneClickController.finish()
                        oneClickShowing = false
                        delay(500)
                        thirdLoginIfAllowed("btn_login_qq")
                    }
                }
                idIv.throttleClick {
                    launch {
                        OneClickController.finish()
                        oneClickShowing = false
                        delay(500)
                        thirdLoginIfAllowed("iv_id")
                    }
                }
            }

            /**
             * The token string is JSON; its "token" entry goes to presenter.oneClickLogin, and a
             * missing entry becomes the text "null" through toString. When the page's checkbox is
             * off, the same login runs only after the protocol dialog is confirmed, which also
             * ticks the checkbox and stores "check_privacy". If Log2.isFrequentCall returns true
             * for the tag and 500, the call stops before login.
             */
            override fun onLoginSuccess(token: String) {
                if (OneClickCommonUiConfigV2.isChecked) {
                    val gson = Gson()
                    val map: Map<String, String> = gson.fromJson<Map<String ,String>>(token,OneClickLoginTokenMapTypeToken().type)
                    if (Log2.isFrequentCall(OneClickCommonUiConfigV2.TAG, 500)) return
                    mPresenter?.oneClickLogin(map["token"].toString())
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false)
                    Report.onQuickLoginClick()
                } else {
                    ensureOneClickProtocolDialog()
                    oneClickProtocolDialog?.showProtocol(object :
                        OnConfirmListener {
                        override fun onConfirm() {
                            oneClickProtocolDialog?.dismiss()
                            SpUtil.getInstance(context).putBoolean("check_privacy", true)
                            OneKeyLoginManager.getInstance().setCheckBoxValue(!OneClickCommonUiConfigV2.isChecked)

                            val gson = Gson()
                            val map: Map<String, String> = gson.fromJson<Map<String ,String>>(token,OneClickTokenMapTypeToken().type)
                            if (Log2.isFrequentCall(OneClickCommonUiConfigV2.TAG, 500)) return
                            mPresenter?.oneClickLogin(map["token"].toString())
                            OneKeyLoginManager.getInstance().setLoadingVisibility(false)
                        }

                    })
                }
            }

            /**
             * Maps the name to a ShareView child ID (any name other than the WeChat and QQ ones
             * maps to iv_id) and clicks that child view. When unchecked, the protocol dialog must
             * be confirmed first, and confirming ticks the privacy row before the click. In both
             * branches nothing happens once the activity is destroyed.
             */
            private fun thirdLoginIfAllowed(idName: String) {
                if (!privacyChecked) {
                    val activity = getActivity()
                    if (activity != null && !activity.isDestroyed) {
                        ensureProtocolDialog()
                        protocolDialog?.showProtocol(object :
                            OnConfirmListener {
                            override fun onConfirm() {
                                protocolDialog?.dismiss()
                                findViewById<LinearLayout>(R.id.ll_privacy).callOnClick()
                                val itemId: Int
                                when (idName) {
                                    "btn_login_wechat" -> itemId = R.id.btn_login_wechat
                                    "btn_login_qq" -> itemId = R.id.btn_login_qq
                                    else -> itemId = R.id.iv_id
                                }
                                findViewById<ShareView>(R.id.sv_login_third_type).findViewById<View>(
                                    itemId
                                )?.callOnClick()
                            }
                        })
                    }
                } else {
                    val itemId: Int
                    when (idName) {
                        "btn_login_wechat" -> itemId = R.id.btn_login_wechat
                        "btn_login_qq" -> itemId = R.id.btn_login_qq
                        else -> itemId = R.id.iv_id
                    }
                    val activity = getActivity()
                    if (activity != null && !activity.isDestroyed) {
                        findViewById<ShareView>(R.id.sv_login_third_type).findViewById<View>(itemId)
                            ?.callOnClick()
                    }
                }
            }
        }
    }

}
