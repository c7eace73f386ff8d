/*
 * Drives the login selection screen. On creation it preloads hall navigation data. When the view
 * is set up, it reports the page and reads feature switches and the maintenance notice from the
 * app session. If one-click login is on, it then polls in a coroutine until the one-click SDK has
 * initialised, and then either jumps straight to one-click login or, when showPop was passed in,
 * shows the other-device prompt. The presenter drives the rest through LoginView callbacks for
 * loading, stored players, the device-change and captcha dialogs, and closing; oneClickPending
 * records that this screen opened one-click login so that dismissOneClick knows to close it.
 */
package com.vellara.app.user.login.login

import android.os.Bundle
import android.text.Html
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garradex.miya.service.app.IAppService
import com.garradex.miya.service.report.Report
import com.garradex.miya.service.user.UserConstant
import com.lansabex.utils.TextUtil
import com.fenlario.module.hallpage.hallapi.api.IHallService as IHallSvr
import com.kerry.data.SharedData
import com.vellara.app.common.SystemMaintenanceDialog
import com.vellara.app.common.util.ColorParser
import com.vellara.app.loading.LoadingHelper
import com.vellara.app.modules.user.R
import com.vellara.app.user.login.bean.LoginPlayerInfo
import com.vellara.app.user.login.view.ShareView
import com.vellara.app.widgets.dialog.DialogHelper
import com.vellara.app.widgets.dialog.ShowDialog
import com.vellara.service.protocol.suspends.HomeNavApi
import com.talrelin.miya.lib.qigsaw.activity.SplitSupportMVPActivity
import com.talrelin.miya.lib_shanyan.view.OneClickController
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.cache.policy.CachePolicy
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.baseview.launch
import com.dalvenix.core.util.PreferenceHelper
import com.dalvenix.core.util.TaskTimer
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import proto.nano.hall.NavigationRes as HallNavData
import pub.devrel.easypermissions.EasyPermissions

@Route(path = "/login/login/LoginSelectActivity")
class LoginSelectActivityV3 : SplitSupportMVPActivity<LoginView, LoginPresenter>(), View.OnClickListener, LoginView, EasyPermissions.PermissionCallbacks {

    companion object {

        /**
         * One span of each kind is created for the class; neither holds fields, so sharing them
         * between activity instances carries no per-screen state.
         */
        private val userAgreementSpan = UserAgreementSpan()
        private val privacyPolicySpan = PrivacyPolicySpan()
    }

    private class UserAgreementSpan : ClickableSpan() {

        /**
         * Opens the protocol page with user=0 from the top activity of the app stack when that
         * activity is still alive, and otherwise from the clicked view's context; greenChannel
         * skips ARouter interceptors.
         */
        override fun onClick(widget: View) {
            val activity = BaseApp.gStack.topActivity
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                ARouter.getInstance().build("/login/UserProtocolActivity").withInt("user", 0)
                    .greenChannel().navigation(activity)
            } else {
                ARouter.getInstance().build("/login/UserProtocolActivity").withInt("user", 0)
                    .greenChannel().navigation(widget.context)
            }
        }

        /**
         * Draws the link in a fixed blue with no underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ColorParser.parseColor("#149EFE")
            ds.isUnderlineText = false
        }
    }

    private class PrivacyPolicySpan : ClickableSpan() {

        /**
         * Works like the agreement span but passes user=1 to the same route.
         */
        override fun onClick(widget: View) {
            val activity = BaseApp.gStack.topActivity
            if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
                ARouter.getInstance().build("/login/UserProtocolActivity").withInt("user", 1)
                    .greenChannel().navigation(activity)
            } else {
                ARouter.getInstance().build("/login/UserProtocolActivity").withInt("user", 1)
                    .greenChannel().navigation(widget.context)
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = ColorParser.parseColor("#149EFE")
            ds.isUnderlineText = false
        }
    }

    @JvmField
    var showPop = false

    /**
     * True only from the jump to one-click login until dismissOneClick closes it.
     */
    private var oneClickPending = false

    private var privacyChecked = false

    private var maintenanceDialog: SystemMaintenanceDialog? = null

    private var dataDirty = false

    /**
     * The polling coroutine started by initOneClickPage; it is cancelled in onDestroy so that it
     * stops touching views once the screen is gone.
     */
    private var initJob: Job? = null

    /**
     * 一键登陆功能开关
     */
    private var oneClickEnabled = false

    /**
     * 短信登陆功能开关
     */
    private var smsLoginEnabled = false

    /**
     * 其它方式登陆功能开关
     */
    private var otherLoginEnabled = false

    private val logTag = "LoginSelectActivity"

    private class PlayerInfoTypeToken : TypeToken<ArrayList<LoginPlayerInfo>>()

    private val timer: TaskTimer = TaskTimer()

    /**
     * When stored JSON exists, loadLoginPlayers replaces this list with a new one rather than
     * filling it.
     */
    private var loginPlayerList: ArrayList<LoginPlayerInfo> = ArrayList()

    private val pollIntervalMs = 500L

    private val retryCount = 2

    /**
     * The remaining poll budget; checkOneClickPageInit subtracts 500 for each failed check, and
     * nothing here resets it.
     */
    private var timeoutMs = 3000

    override fun createPresenter(): LoginPresenter = LoginPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resets the app's start timestamp to 0 whenever this screen is created.
        BaseApp.appStartTime = 0L

        // Fetches home navigation network-only and, on success, hands the result to the hall
        // service as preloaded data; a failed response is ignored.
        launch {
            val response =
                HomeNavApi.INSTANCE.fetchHomeNav(0, 0, true, this@LoginSelectActivityV3, CachePolicy.NET_ONLY)
            if (response.isSuccess) {
                ServiceCenter.get(IHallSvr::class.java)
                    .setPreloadHallNavData(response.res as HallNavData)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        initJob?.cancel()
    }

    override fun finish() {
        super.finish()
        // Closes any one-click login UI whenever this screen finishes, whether or not
        // oneClickPending is set.
        OneClickController.finish()
    }

    override fun dispatchTouchEvent(imotionEvent: MotionEvent): Boolean {
        return super.dispatchTouchEvent(imotionEvent)
    }

    override fun getContentViewId(): Int = R.layout.user_activity_login_select3

    override fun setView() {
        Report.showLoginPage()
        // The switches must be read first, because initOneClickPage returns at once unless
        // oneClickEnabled is set.
        initSwitches()
        initOneClickPage()
    }

    override fun setListener() {
    }

    private fun initOneClickPage() {
        if (!oneClickEnabled) {
            return
        }
        initJob=launch {
            checkOneClickPageInit()
        }
    }

    // Polls until the one-click SDK reports a successful init or the timeout runs out
    suspend fun checkOneClickPageInit() {
        // The init flag comes from shared data under the INIT_SHANYAN_SUCCESS key, not from the
        // SDK itself.
        val hasInited = SharedData.getInstance()
            .getBoolean("INIT_SHANYAN_SUCCESS", false)
        if (hasInited) {
            // A stored login type other than 1 (including the -1 default), showPop false and no
            // saved login record (a null presenter counts as none) send the user straight to
            // one-click; a stored type of 1 with showPop false does nothing.
            if (1 != SharedData.getInstance().getInt(UserConstant.getLoginType(), -1) && !showPop) {
                if (mPresenter?.hasLoginRecord() != true) {
                    oneClickPending = true
                    findViewById<ShareView>(R.id.sv_login_third_type)?.jumpToOneClick()
                    return
                }
            }
            if (showPop) {
                findViewById<LoginSelectView>(R.id.loginSelectView)?.dealOtherDevicePop()
            }
        } else {
            // Traced with 3000 ms and 500 ms steps: failed checks leave 2500, 2000, 1500, 1000,
            // 500 and then 0, so there are at most six checks and five 500 ms waits (about 2.5 s)
            // before it gives up without any message.
            timeoutMs -= pollIntervalMs.toInt()
            if (timeoutMs <= 0) {
                return
            }
            delay(pollIntervalMs)
            // Recurses after each wait; cancelling initJob interrupts the chain at delay.
            checkOneClickPageInit()
        }
    }

    override fun onClick(view: View?) {
    }

    private fun loadLoginPlayers() {
        // Clearing matters only when nothing is stored; with data, the list object is swapped for
        // the parsed one.
        loginPlayerList.clear()
        val playersStr = PreferenceHelper.getInstance(this, "LoginPlayerInfoList")
            .getString("LoginPlayerInfo", "")
        if (playersStr.isNotEmpty()) {
            loginPlayerList = Gson().fromJson(playersStr, PlayerInfoTypeToken().type)
        }
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            LoadingHelper.showLoading(this, false)
        } else {
            LoadingHelper.hideLoading(this)
        }
    }

    private fun initSwitches() {
        // Hands showPop to the login view before any switch is read.
        findViewById<LoginSelectView>(R.id.loginSelectView)?.showPop = showPop
        val appSession = ServiceCenter.get(IAppService::class.java).appSession
        // Each on/off status is read once per setView, so later session changes are not picked up
        // here.
        oneClickEnabled = appSession.getOnOffStatus(284)
        smsLoginEnabled = appSession.getOnOffStatus(286)
        otherLoginEnabled = appSession.getOnOffStatus(287)

        // Stores the current flag under check_privacy; the read at the end of this method uses the
        // same key.
        PreferenceHelper.getInstance(this).putBoolean("check_privacy", privacyChecked)

        val sessionInfo = appSession.maintainInfo
        // Shows the maintenance dialog only for non-empty content while the activity is not
        // finishing, and only once per activity because the reference is kept.
        if (!TextUtil.isEmpty(sessionInfo.content) && !isFinishing) {
            if (maintenanceDialog == null) {
                maintenanceDialog = SystemMaintenanceDialog(this, sessionInfo.content)
                maintenanceDialog?.show()
            }
        }

        privacyChecked = PreferenceHelper.getInstance(this).getBoolean("check_privacy", false)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }

    /**
     * Any denied permission closes the screen.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 将结果转发到EasyPermissions
        EasyPermissions.onRequestPermissionsResult( requestCode, permissions, grantResults, this)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun reloadPlayers() {
        loadLoginPlayers()
        // Marks the cached players as matching storage.
        dataDirty = false
    }

    /**
     * The dialog is non-cancelable, with a 0.8 width scale and no dismissal on outside touch.
     */
    override fun showDeviceChangeDialog(playerName: String?, phone: String?, playerId: Long?) {
        val dialog = object : ShowDialog(this) {
            override fun getLayoutResId(): Int = R.layout.login_device_change_dialog

            override fun onUpdate(helper: DialogHelper) {
                if (playerName != null) {
                    // The player name is rendered as HTML, not as plain text.
                    helper.getView<TextView>(R.id.tvContent).text = Html.fromHtml(playerName)
                }
                helper.getView<TextView>(R.id.tvPhoneNo).text =
                    "请校验手机号 ${presenter.formatPhone(phone)}"

                helper.getView<View>(R.id.btnGetCode).setOnClickListener {
                    // Opens SMS verification with the phone and a player id of 0 when none was
                    // given, then closes the dialog.
                    ARouter.getInstance().build("/login/login/LoginSMSCodeActivity")
                        .withString("phoneNum", phone)
                        .withLong("playerid", playerId ?: 0L).navigation()
                    dismiss()
                }
                helper.getView<View>(R.id.tvCancel).setOnClickListener {
                    dismiss()
                }
            }
        }
        //设置控制属性
        dialog.widthScale(0.8f)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    override fun showCaptchaDialog(phone: String, isRsa: Boolean, loginWay: Int, eventId: String) {

        // Only a passed captcha retries login with the returned rid; readiness and error codes are
        // just logged.
        LoadCaptchaDialog(this).load(object : LoadCaptchaDialog.Callback {
            override fun onReady() {
                Log2.info(logTag, "onReady")
            }

            override fun onError(code: Int) {
                Log2.error(logTag, "code ： $code")
            }

            override fun onSuccess(rid: CharSequence?, isPass: Boolean) {
                Log2.debug(logTag, "onSuccess rid: $rid , pass : $isPass")
                if (isPass)
                    presenter.loginWithCaptcha(phone, isRsa, loginWay, eventId, rid)
            }
        })
    }

    override fun closePage() {
        finish()
    }

    override fun dismissOneClick() {
        // Closes the one-click UI only if this screen opened it, then clears the flag so that
        // repeat calls do nothing.
        if (oneClickPending) {
            OneClickController.finish()
            oneClickPending = false
        }
    }
}
