/*
 * Builds the player settings screen. findView binds each row to a handler, setView fills the rows
 * from the signed-in user's profile, the app's on/off switches and device state, and setListener
 * wires the floating-window and battery switches. Most handlers first pass through isClickTooFast.
 * They then open a routed page or a web view, or hand the work to SetPresenter or to a service
 * fetched from ServiceCenter. Fields keep the profile values and battery state read during setup,
 * so later handlers and onActivityResult can compare against them. A NuWaManager is built in
 * onCreate, released in onDestroy, and serves the version row.
 */
package com.vellara.app.user.ui.setting

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.garradex.miya.service.app.IAppService
import com.garradex.miya.service.app.onoff.AppOnOffUtil
import com.garradex.miya.service.game.IGameService
import com.garradex.miya.service.room.util.FileManager
import com.garradex.miya.service.user.IUserBean
import com.garradex.miya.service.user.IUserService
import com.garradex.miya.service.user.session.UserUtil
import com.hs.app.featureApi.FeatureApi2
import com.lansabex.utils.ActivityStatusBar
import com.fenlario.easyfloat.interfaces.OnPermissionResult
import com.fenlario.easyfloat.permission.PermissionUtils
import com.fenlario.floatwindow.FloatPermissionUtil
import com.fenlario.floatwindow.FloatWindowManager
import com.fenlario.floatwindow.RomUtil
import com.fenlario.jdnuwa.NuWaManager
import com.kerry.data.SharedData
import com.vellara.app.activitys.webview.XWebViewActivity
import com.vellara.app.common.youngmode.YoungModeHelper
import com.vellara.app.loading.dismissLoading
import com.vellara.app.loading.showLoading
import com.vellara.app.modules.user.R
import com.vellara.app.user.dialog.ClearCacheDialog
import com.vellara.app.user.ui.setting.presenter.SetPresenter
import com.vellara.app.user.ui.setting.view.SetView
import com.vellara.app.utils.ViewUtils.ActivityLauncher
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils
import com.vellara.app.widgets.button.GradientButton
import com.vellara.app.widgets.dialog.BindPhoneDialog
import com.vellara.app.widgets.dialog.CancelListener
import com.vellara.app.widgets.dialog.NormalTip
import com.vellara.app.widgets.dialog.SureListener
import com.vellara.app.widgets.view.SwitchButton
import com.vellara.service.protocol.suspends.PlayerRequests
import com.vellara.service.protocol.suspends.UAuthReq
import com.vellara.serviceapi.im.api.IGreetService
import com.vellara.skin.R.string as R_string
import com.talrelin.miya.config.AppConfig
import com.talrelin.miya.config.AppUrlConfig
import com.talrelin.miya.guide.GuideHelper
import com.talrelin.miya.lib.qigsaw.activity.SplitSupportMVPActivity
import com.dalvenix.core.AppContext
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.baseview.launch
import com.dalvenix.core.util.ClickThrottle
import com.dalvenix.core.util.FileUtil
import com.dalvenix.core.util.PreferenceHelper as PreferenceStore
import com.dalvenix.core.util.StringUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import proto.nano.UpdateProtocol
import java.io.File

/**
 * Registered under this route path, so other modules open the screen by this string rather than by
 * class reference.
 */
@Route(path = "/user/ui/setting/SetActivity")
class SetActivity : SplitSupportMVPActivity<SetView, SetPresenter>(), SetView {

    private var hasPasswd = false // 是否设置了密码
    private var registerType: Int = 0// 账号注册方式
    private var bindPhone: String? = null// 绑定的手机号码
    private var backButton: View? = null
    private var titleView: TextView? = null
    private var normalTip: NormalTip? = null
    /**
     * Built in onCreate and released and nulled in onDestroy. Every use is a safe call, so a late
     * click after destroy simply does nothing.
     */
    private var nuWaManager: NuWaManager? = null
    /**
     * One throttle instance is shared by every isClickTooFast call, and each call passes the id of
     * the view that was tapped.
     */
    private val clickThrottle = ClickThrottle()

    /**
     * Holds the last answer from PowerManager, set by updateBatteryOptimizationSwitch. The battery
     * switch listener reads it to decide whether an uncheck has to be reverted.
     */
    private var ignoringBatteryOptimization = false

    /**
     * 切换账号用
     */
    private var phoneBigToken: String? = ""

    override fun createPresenter() = newPresenter()

    protected fun newPresenter(): SetPresenter = SetPresenter()

    override fun getContentViewId(): Int {
        return R.layout.user_activity_player_set
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The manager must exist before the version row's click handler calls checkNuWaUpdate.
        initNuWaManager()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The manager is released after super.onDestroy, and the field is cleared so
        // checkNuWaUpdate's safe call becomes a no-op.
        nuWaManager?.release()
        nuWaManager = null
    }

    private fun initNuWaManager() {
        val builder = NuWaManager.Builder().setContext(this).setType(1)
        // setAppId is called only when AppConfig returns a non-empty id; otherwise the builder is
        // built without one.
        if (!TextUtils.isEmpty(AppConfig.getNuWaAppId())) {
            builder.setAppId(AppConfig.getNuWaAppId())
        }
        nuWaManager = builder.build()
    }

    override fun findView() {
        Log.i("SetActivity", "fix2.9.8")
        ActivityStatusBar.setDrakStatusBar(this)
        backButton = findViewById<View>(com.vellara.app.R.id.btnBack)
        titleView = findViewById<View>(com.vellara.app.R.id.txtTitle) as TextView

        // Without a bound phone, the id-login row shows BindPhoneDialog instead of opening the
        // password pages. The profile is read fresh on each tap.
        findViewById<View>(R.id.playerLayout_id_login).setOnClickListener {
            // 判断绑定的手机号码 因为未绑定手机号 则弹窗提醒绑定
            val masterProfile = ServiceCenter.get(IUserService::class.java).userSession.masterProfile
            if (TextUtils.isEmpty(masterProfile.bindphone)) {
                BindPhoneDialog(this).show()
            } else {
                openIdLoginPage()
            }
        }

        // The token is kept in a field for changeAccount. The change-account button is shown only
        // when the token is non-null and non-empty.
        phoneBigToken = ServiceCenter.get(IUserService::class.java).userSession.phoneBigToken
        val changeAccountBtn = findViewById<GradientButton>(R.id.user_set_change_account_btn)
        if (phoneBigToken.isNullOrEmpty()) {
            changeAccountBtn?.let {
                ViewVisibilityUtils.hide(it)
            }
        } else {
            changeAccountBtn?.let {
                ViewVisibilityUtils.show(it)
            }
        }

        findViewById<View>(R.id.playerLayout_bind_phone).setOnClickListener {
            openBindPhone()
        }
        findViewById<View>(R.id.ll_version).setOnClickListener {
            checkNuWaUpdate()
        }
        findViewById<View>(R.id.playerLayout_connectUs).setOnClickListener {
            openContactUs()
        }
        findViewById<View>(R.id.playerLayout_userprotocol).setOnClickListener {
            openUserProtocol()
        }
        findViewById<View>(R.id.playerLayout_im_payment).setOnClickListener {
            openImPaymentSetting()
        }
        findViewById<View>(R.id.playerLayout_community).setOnClickListener {
            openCommunity()
        }
        findViewById<View>(R.id.playerLayout_cleancache).setOnClickListener {
            clearCache()
        }
        findViewById<View>(R.id.user_set_exit_account_btn).setOnClickListener {
            logoutAccount()
        }
        findViewById<View>(R.id.user_set_change_account_btn).setOnClickListener {
            changeAccount()
        }
        findViewById<View>(R.id.greet_layout).setOnClickListener {
            openGreetFragment2()
        }
        findViewById<View>(R.id.young_mode_layout).setOnClickListener {
            openYoungMode()
        }
        findViewById<View>(R.id.user_set_written_off_rl).setOnClickListener {
            openWrittenOff()
        }
        backButton?.setOnClickListener { goBack() }
        findViewById<View>(R.id.user_set_privacy_rl).setOnClickListener {
            openPrivacy()
        }
        findViewById<View>(R.id.user_black_list_rl).setOnClickListener {
            openBlackList()
        }
        findViewById<TextView>(R.id.tv_h5_unified_portal).setOnClickListener {
            openH5UnifiedPortal()
        }
        findViewById<TextView>(R.id.tv_flutter_test).setOnClickListener {
            // The debug-only test row opens page 0 through FeatureApi2 with an empty argument map.
            ServiceCenter.get(FeatureApi2::class.java).flutterApi.openFlutterPage(0, hashMapOf())
        }

        findViewById<View>(R.id.playerLayout_name_certify).setOnClickListener {
            // Unlike the other rows, this row checks the throttle in its listener, because
            // gotoNameCertify has no check of its own.
            if (isClickTooFast(R.id.playerLayout_name_certify)) {
                return@setOnClickListener
            }
            gotoNameCertify()
        }
    }

    override fun setView() {
        //默认检查一下是否需要升级
        updateVersionInfo()

        titleView?.text = resources.getText(R_string.player_set_title)

        // 设置全局悬浮开关
        val swtFloat = findViewById<SwitchButton>(R.id.swt_float)
        // The switch starts on when nothing has yet been stored under show_float.
        swtFloat.isChecked = SharedData.getInstance().getBoolean("show_float", true)

        // Profile values are copied into fields here. openIdLoginPage and onUserInfoLoaded
        // overwrite hasPasswd later.
        hasPasswd = ServiceCenter.get(IUserService::class.java).userSession.masterProfile.isHasPasswd
        bindPhone = ServiceCenter.get(IUserService::class.java).userSession.masterProfile.bindphone
        registerType = ServiceCenter.get(IUserService::class.java).userSession.masterProfile.registerType
        // The red dots mark missing setup. The id-login dot shows while no password is set, and
        // the bind-phone dot shows while no phone is bound.
        findViewById<TextView>(R.id.id_login_red_points_tv).visibility = if (hasPasswd) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.bind_phone_red_points_tv).visibility = if (StringUtil.isEmpty(bindPhone)) View.VISIBLE else View.GONE
        refreshBindPhoneVisibility()

        // Both rows follow numbered on/off switches in the app session. The same setters are also
        // part of SetView, so the presenter can change them later.
        setPrivacyVisible(ServiceCenter.get(IAppService::class.java).appSession.getOnOffStatus(95))
        setImPaymentVisible(ServiceCenter.get(IAppService::class.java).appSession.getOnOffStatus(251))

        // The H5 portal and test rows are shown only in debug builds.
        if (AppContext.isDebug()) {
            findViewById<TextView>(R.id.tv_h5_unified_portal).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_flutter_test).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_h5_unified_portal).visibility = View.GONE
            findViewById<TextView>(R.id.tv_flutter_test).visibility = View.GONE
        }


        // PowerManager.isIgnoringBatteryOptimizations and the request intent exist only from
        // Android M on, so the battery row is hidden on older systems.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            (findViewById<View>(R.id.batteryView) as RelativeLayout?)?.let {
                ViewVisibilityUtils.show(it)
            }

            updateBatteryOptimizationSwitch()
        } else {
            (findViewById<View>(R.id.batteryView) as RelativeLayout?)?.let {
                ViewVisibilityUtils.hide(it)
            }
        }
    }

    /**
     * 更新版本信息
     */
    private fun updateVersionInfo() {
        var retVersionName = ""
        try {
            // If the package can't be looked up, a localized failure string is shown in place of
            // the version name.
            val packageInfo: PackageInfo = BaseApp.getContext().packageManager
                .getPackageInfo(BaseApp.getContext().packageName, 0)
            retVersionName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            retVersionName = resources.getString(R_string.user_info_version_get_falied)
        }

        val tempVersionTxt: String
        // When the installed code is below getNewVersionCode(), the new-version icon shows and the
        // row becomes clickable, which lets it reach checkNuWaUpdate. Otherwise the row ignores
        // taps.
        if (AppContext.getVersionCode() < getNewVersionCode()) {
            findViewById<ImageView>(R.id.user_info_new_version_iv).visibility = View.VISIBLE
            tempVersionTxt = resources.getString(R_string.user_info_version_can_upgrade)
            findViewById<LinearLayout>(R.id.ll_version).isClickable = true
        } else {
            findViewById<ImageView>(R.id.user_info_new_version_iv).visibility = View.GONE
            tempVersionTxt = resources.getString(R_string.user_info_version_newest)
            findViewById<LinearLayout>(R.id.ll_version).isClickable = false
        }

        // The ".1" suffix is appended to the package version name. For example, versionName 3.4 is
        // shown as 3.4.1 followed by the status text.
        findViewById<TextView>(R.id.tv_setting_version).text = resources.getString(R_string.info_version, retVersionName + ".1", tempVersionTxt)
    }

    /**
     * 是否显示绑定手机号
     */
    private fun shouldShowBindPhone(): Boolean {
        // Both conditions must hold: the bind-phone on/off switch is open and the current login is
        // a third-party one.
        return AppOnOffUtil.isBindPhoneOpen() && UserUtil.isThirdLogin()
    }

    private fun showFloatPermissionTip() {
        val context = this@SetActivity
        // 检查是否已经有悬浮窗权限
        if (FloatPermissionUtil.hasPermission(context)) {
            return
        }
        // The tip appears only on M and later, or on ROMs that RomUtil reports as needing the
        // permission. Elsewhere the switch stays on with no prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || RomUtil.requiresFloatPermission()) {
            // The dialog and its listeners are created once and reused on later switch-ons. The
            // listeners read the normalTip field rather than a local copy.
            if (normalTip == null) {
                normalTip = NormalTip(context)
                normalTip!!.setIsHaveCloseIv(false)
                normalTip!!.setContent(resources.getString(R_string.skin_set_view_ask_float_permission_content))
                normalTip!!.setTextCancel(resources.getString(R_string.ask_set_view_float_permission_cancel))
                normalTip!!.setTextSure(resources.getString(R_string.ask_float_permission_confirm))
                normalTip!!.setCanceledOnTouchOutside(false)
                normalTip!!.setCancleListener(object : CancelListener {
                    override fun onCancel() {
                        if (normalTip != null && normalTip!!.isShowing) {
                            normalTip!!.dismiss()
                        }
                        // Declining turns the switch back off.
                        findViewById<SwitchButton>(R.id.swt_float)?.isChecked = false
                    }
                })
                normalTip!!.setSureListener(object : SureListener {
                    override fun onSure() {
                        // Confirm acts only while FloatWindowManager holds a float window. In that
                        // case the dialog closes and the switch follows the permission result, so
                        // a denial turns it off again.
                        if (FloatWindowManager.getFloatWindow() != null) {
                            if (normalTip != null && normalTip!!.isShowing) {
                                normalTip?.dismiss()
                            }
                            PermissionUtils.requestPermission(this@SetActivity, object : OnPermissionResult {
                                override fun permissionResult(granted: Boolean) {
                                    findViewById<SwitchButton>(R.id.swt_float)?.isChecked = granted
                                }
                            })
                        }
                    }
                })

            }

            // Guards against stacking a second show when the switch is toggled while the tip is
            // already open.
            if (!normalTip!!.isShowing) {
                normalTip!!.show()
            }
        }

    }

    override fun setListener() {

        findViewById<SwitchButton>(R.id.swt_float).setOnCheckedChangeListener { compoundButton, checked ->
            SharedData.getInstance().putBoolean("show_float", checked)
            if (checked) {
                showFloatPermissionTip()
            }
        }

        findViewById<SwitchButton>(R.id.swt_battery)?.setOnCheckedChangeListener { compoundButton, checked ->
            if (checked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Asks the system to exempt this package. Request code 0 is matched in
                // onActivityResult, so the two must stay equal.
                val intent = Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                intent.data = Uri.parse("package:" + packageName)
                startActivityForResult(intent, 0)
            } else if (!checked && ignoringBatteryOptimization) {
                Toast2.show("您可以在手机\"设置\"-\"应用和通知\"中手动更改此选项")
                // 恢复开关状态
                findViewById<SwitchButton>(R.id.swt_battery)?.isChecked = true
            }
        }
    }

    /**
     * Called from setView and again after the system dialog returns. It keeps
     * ignoringBatteryOptimization and the switch equal to what PowerManager reports.
     */
    private fun updateBatteryOptimizationSwitch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val packageName: String = getPackageName()
            val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
            ignoringBatteryOptimization = pm.isIgnoringBatteryOptimizations(packageName)
            findViewById<SwitchButton>(R.id.swt_battery)?.isChecked = ignoringBatteryOptimization
        }
    }

    /**
     * The visibility value comes from the caller as a View constant and is applied unchanged.
     */
    override fun setChangeAccountRedDot(visibility: Int) {
        findViewById<TextView>(R.id.id_change_account_red_points_tv).visibility = visibility
    }

    override fun getPlayerId(): Long {
        // id2 is preferred whenever it is positive. For example, with id2 = 0 and id = 12345 the
        // result is 12345; with id2 = 777 it is 777 whatever id holds.
        return if (ServiceCenter.get(IUserService::class.java).userSession.masterProfile.id2 > 0) {
            ServiceCenter.get(IUserService::class.java).userSession.masterProfile.id2
        } else {
            ServiceCenter.get(IUserService::class.java).userSession.masterProfile.id
        }
    }

    override fun onUserInfoLoaded(userBean: IUserBean) {
        // When user info arrives through SetView, the greet row is hidden and hasPasswd takes the
        // loaded value.
        findViewById<View>(R.id.greet_layout).visibility = View.GONE
        hasPasswd = userBean.isHasPasswd
    }

    override fun refreshWrittenOffVisibility() {
        // Visibility follows on/off switch 79 of the app session and is reread on every call.
        findViewById<View>(R.id.user_set_written_off_rl).visibility = if (ServiceCenter.get(IAppService::class.java).appSession
                        .getOnOffStatus(79)) View.VISIBLE else View.GONE
    }

    override fun refreshBindPhoneVisibility() {
        findViewById<View>(R.id.playerLayout_bind_phone).visibility = if (shouldShowBindPhone()) View.VISIBLE else View.GONE
    }

    private fun openIdLoginPage() {
        if (isClickTooFast(R.id.playerLayout_id_login)) {
            return
        }

        // hasPasswd is reread from the profile at tap time, so a password set on another screen
        // after setView ran still picks the update page.
        hasPasswd = ServiceCenter.get(IUserService::class.java).userSession.masterProfile
                .isHasPasswd
        // Tapping clears the red dot until setView runs again.
        findViewById<TextView>(R.id.id_login_red_points_tv).visibility = View.GONE

        if (hasPasswd) {
            //修改密码
            ARouter.getInstance().build("/user/ui/setting/IdLoginUpdatePassword").navigation(this)
        } else {
            //初始化密码
            ARouter.getInstance().build("/user/ui/setting/IdLoginInitPassword").navigation(this)
        }
    }

    private fun openBindPhone() {
        if (isClickTooFast(R.id.playerLayout_bind_phone)) {
            return
        }
        // The presenter answers through a callback. A null bindInfo, a null phoneInfo or an empty
        // phone all lead to the bind page.
        getPresenter().queryBindPhoneInfo { bindInfo ->
            ActivityLauncher.launch(this@SetActivity) {
                if (bindInfo?.phoneInfo?.phone.isNullOrEmpty()) {
                    // The bind page opens with fixed arguments: type -1, an empty token and
                    // changed phone, and canSkip false.
                    ARouter.getInstance().build("/login/login/BindPhoneActivity")
                            .withInt("thirdLoginType", -1)
                            .withString("thirdLoginToken", "")
                            .withString("changedPhone", "")
                            .withBoolean("canSkip", false)
                            .greenChannel().navigation()
                } else {
                    // An existing phone opens the change page, which receives the current number.
                    ARouter.getInstance().build("/login/login/ChangePhoneActivity")
                            .withString("changedPhone", bindInfo?.phoneInfo?.phone)
                            .greenChannel().navigation()
                }
            }
        }
    }

    private fun checkNuWaUpdate() {
        // Does nothing once onDestroy has cleared the manager.
        nuWaManager?.checkUpdate()
    }

    private fun openContactUs() {
        if (isClickTooFast(R.id.playerLayout_connectUs)) {
            return
        }
        // The web view receives its title and url as intent extras. openUserProtocol and
        // openCommunity follow the same pattern with other strings and URLs.
        startActivity(Intent(this, XWebViewActivity::class.java)
                .putExtra("title", getString(R_string.player_about_select_1))
                .putExtra("url", AppUrlConfig.getContactUsUrl()))
    }

    private fun openImPaymentSetting() {
        if (isClickTooFast(R.id.playerLayout_im_payment)) {
            return
        }
        ARouter.getInstance().build("/user/ui/setting/ImPaymentSettingActivity").navigation(this)
    }

    private fun openUserProtocol() {
        if (isClickTooFast(R.id.playerLayout_userprotocol)) {
            return
        }
        startActivity(Intent(this, XWebViewActivity::class.java)
                .putExtra("title", getString(R_string.player_about_select_2))
                .putExtra("url", AppUrlConfig.getUserProtocolUrl()))
    }

    private fun openCommunity() {
        if (isClickTooFast(R.id.playerLayout_community)) {
            return
        }
        startActivity(Intent(this, XWebViewActivity::class.java)
                .putExtra("title", getString(R_string.player_about_select_4))
                .putExtra("url", AppUrlConfig.getCommunityUrl()))
    }

    private fun clearCache() {
        if (isClickTooFast(R.id.playerLayout_cleancache)) {
            return
        }

        // The dialog's callback receives the chosen option keys. Each key is checked on its own,
        // so any mix of them is handled.
        val dialog = ClearCacheDialog(this) { options ->
            launch {
                // The guide reset and the preference write run on every confirm, even when no
                // option was chosen.
                GuideHelper.resetGuide(this@SetActivity, "GUILD_TYPE_HALL_MAIN")
                PreferenceStore.getInstance(BaseApp.getContext()).putBoolean("GUILD_TYPE_ROOM_RANK_MIC", true)
                // With no options chosen, only the success toast shows, and no loading indicator
                // appears.
                if (options.isEmpty()) {
                    Toast2.show("成功清理缓存")
                    return@launch
                }
                this@SetActivity.showLoading(false)
                if (options.contains("OPTION_GAMES")) {
                    // Game resources are released and the standalone session cleared before their
                    // cache directory is deleted.
                    ServiceCenter.get(IGameService::class.java).releaseGameResource()
                    ServiceCenter.get(IGameService::class.java).standaloneGameSession.clearGame()
                    // File deletion is moved to the IO dispatcher. The coroutine resumes
                    // afterwards, and dismissLoading runs only after both deletions finish.
                    withContext(Dispatchers.IO) {
                        FileUtil.deleteFile(ServiceCenter.get(IGameService::class.java).h5GameCacheDir())
                    }
                }
                if (options.contains("OPTION_MIC_ANIMA")) {
                    withContext(Dispatchers.IO) {
                        FileUtil.deleteFile(FileManager.getInstance().animationFilePath)
                    }
                }
                this@SetActivity.dismissLoading()
                Toast2.show("成功清理缓存")
            }
        }

        dialog.show()
    }

    private fun logoutAccount() {
        if (isClickTooFast(R.id.user_set_exit_account_btn)) {
            return
        }
        // Logs out through the login manager, then closes this screen.
        ServiceCenter.get(IUserService::class.java).loginManager.logout()
        finish()
    }

    private fun openGreetFragment2() {
        if (isClickTooFast(R.id.greet_layout)) {
            return
        }
        ServiceCenter.get(IGreetService::class.java).openGreetFragment()
    }

    private fun changeAccount() {
        if (isClickTooFast(R.id.user_set_change_account_btn)) {
            return
        }
        if (phoneBigToken.isNullOrEmpty()) {
            Toast2.show("暂时无法切换账号，请使用手机+验证码登录后重试")
        }
        phoneBigToken?.let { token ->
            launch {
                // The account list is fetched first. On success, the change-account page opens on
                // whatever activity tops BaseApp.gStack; on failure, the code is logged and the
                // server message shown.
                val listResp = UAuthReq.getSwitchAccountList(this, token)
                if (listResp.isSuccess) {
                    ARouter.getInstance().build("/login/login/ChangeAccountActivity").navigation(BaseApp.gStack.topActivity)
                } else {
                    Log2.error("getSwitchAccountList() fail,code:${listResp.code}!")
                    Toast2.show(listResp.msg)
                }
            }
        }
    }

    private fun openYoungMode() {
        if (isClickTooFast(R.id.young_mode_layout)) {
            return
        }
        // Opens the young-mode URL in the routed web view with a localized title. openWrittenOff
        // does the same with its own URL and title.
        ARouter.getInstance().build("/common/webview/XWebViewActivity")
                .withString("url", AppUrlConfig.getYoungModeUrl())
                .withString("title", getString(R_string.young_mode)).navigation(this)
    }

    private fun openWrittenOff() {
        if (isClickTooFast(R.id.user_set_written_off_rl)) {
            return
        }
        ARouter.getInstance().build("/common/webview/XWebViewActivity")
                .withString("url", AppUrlConfig.getWrittenOffUrl())
                .withString("title", getString(R_string.player_written_off_account_title)).navigation(this)
    }

    private fun goBack() {
        //防连续点击
        if (isClickTooFast(com.vellara.app.R.id.btnBack)) {
            return
        }
        onBackPressed()
    }

    private fun openPrivacy() {
        if (isClickTooFast(R.id.user_set_privacy_rl)) {
            return
        }
        ARouter.getInstance().build("/user/ui/setting/PrivacyActivity").navigation(this)
    }

    private fun openBlackList() {
        if (isClickTooFast(R.id.user_black_list_rl)) {
            return
        }
        ARouter.getInstance().build("/user/ui/setting/PersonBlackListActivity").navigation(this)
    }


    private fun openH5UnifiedPortal() {
        if (isClickTooFast(R.id.tv_h5_unified_portal)) {
            return
        }
        // This row is reachable only in debug builds, since setView hides it otherwise.
        ARouter.getInstance().build("/user/ui/testh5/H5UnifiedPortalActivity").navigation()
    }

    override fun setPrivacyVisible(open: Boolean) {
        findViewById<View>(R.id.user_set_privacy_rl).visibility = if (open) View.VISIBLE else View.GONE
    }

    override fun setImPaymentVisible(open: Boolean) {
        // The divider line and the row are toggled together, so no stray line is left when the row
        // is hidden.
        findViewById<View>(R.id.vImPayLine).visibility = if (open) View.VISIBLE else View.GONE
        findViewById<View>(R.id.playerLayout_im_payment).visibility = if (open) View.VISIBLE else View.GONE
    }

    private fun isClickTooFast(id: Int): Boolean {
        // A true result means the caller returns early. Every check uses a window of 1000.
        return if (clickThrottle.isFastClick(id, 1000)) {
            true
        } else false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 matches the battery intent. The switch is refreshed from PowerManager
        // whatever resultCode is, so it reflects the system's actual state.
        if (requestCode == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            updateBatteryOptimizationSwitch()
        }
    }

    private fun gotoNameCertify() {
        // Certification is refused with a toast while young mode is on.
        if (YoungModeHelper.isYoungModeOn()) {
            Toast2.show(getString(R_string.young_mode_not_support))
            return
        }

        launch {
            var hasPass = false
            val authResp = PlayerRequests.INSTANCE.getUserAuthInfo(this@SetActivity)
            // hasPass becomes true only if some entry has authType 3 and authStatus 9. A failed
            // request shows its message and leaves hasPass false, so the flow still opens the
            // face-certify page.
            if (authResp.isSuccess && authResp.res != null) {
                (authResp.res as UpdateProtocol.UserAuthInfoRsp?)?.let { userAuths ->
                    userAuths.auths?.let {
                        for (userAuth in it) {
                            if (userAuth.authType == 3 && userAuth.authStatus == 9) {
                                hasPass = true
                            }
                        }
                    }
                }
            } else {
                Toast2.show(authResp.msg)
            }


            if (hasPass) {
                // A user who already passed opens page 13 through FeatureApi2; everyone else is
                // routed to face certification.
                ServiceCenter.get(FeatureApi2::class.java).flutterApi.openFlutterPage(13, hashMapOf())
            } else {
                ARouter.getInstance().build("/talrelin/miya/faceid/FaceCertifyActivity")
                        .greenChannel()
                        .navigation()
            }
        }

    }

    /**
     * Supplies the target that updateVersionInfo compares AppContext.getVersionCode() against.
     */
    private fun getNewVersionCode(): Long {
        return 0
    }
}
