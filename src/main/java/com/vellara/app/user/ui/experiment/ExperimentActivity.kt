/*
 * Provides a test screen, opened by ARouter path, that wires the views of
 * activity_experiment_layout to separate trials: a rolling number text, a password input, HTML
 * text with images, router navigation, app launches, clipboard reading, avatar loading, a calendar
 * permission dialog, a web view and a queue of pop dialogs. onCreate sets the layout first and
 * then calls initRandomText and setListeners, so every view lookup runs against that layout. Most
 * handlers delegate to the listener objects and dialog factories in this package, or to services
 * fetched from ServiceCenter. Permission results go both to EasyPermissions, which calls back
 * onPermissionsDenied or onPermissionsGranted, and to KingResultService.
 */
package com.vellara.app.user.ui.experiment

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.app.notify.IAppNotifyView
import com.garradex.miya.service.app.notify.data.NotifyData
import com.garradex.miya.service.user.IUserService
import com.lansabex.bridge.JSBridge
import com.lansabex.core.TaskExecutor
import com.lansabex.widget.BaseWebView
import com.lansabex.widget.HWebChromeClient
import com.lansabex.widget.HWebViewClient
import com.kerry.AppInstallHelper
import com.vellara.module.api.service.KingResultService
import com.vellara.app.activitys.webview.LiveApi
import com.vellara.app.common.CalendarPermissionDialog
import com.vellara.app.common.router.RouterHelper
import com.vellara.app.glide.GlideImageView
import com.vellara.app.modules.user.R
import com.vellara.app.room.service.RoomEnterService
import com.vellara.app.utils.CalendarPermissionChecker
import com.vellara.app.widgets.PayPsdInputView
import com.vellara.app.utils.ScreenUtils
import com.vellara.app.widgets.view.HtmlSimpleTextView
import com.vellara.app.widgets.view.RandomTextView
import com.talrelin.miya.lib.qigsaw.activity.SplitSupportActivity
import com.dalvenix.core.AppContext
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.util.PopManager
import kotlinx.coroutines.delay
import proto.model.HalfLoveProto
import pub.devrel.easypermissions.EasyPermissions

/**
 * ARouter registers this activity under this path.
 */
@Route(path = "/user/ui/ExperimentActivity")
class ExperimentActivity : SplitSupportActivity(), EasyPermissions.PermissionCallbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both helpers below look up views in this layout, so they must run after setContentView.
        setContentView(R.layout.activity_experiment_layout)

        initRandomText()
        setListeners()
    }

    /**
     * Seeds the RandomTextView with its first text at speed 0 without starting it; the
     * btnRandomTest handler later replaces the text and calls start.
     */
    private fun initRandomText() {
        val randomText = findViewById<com.vellara.app.widgets.view.RandomTextView>(R.id.randomText)
        randomText.setText("1233")
        findViewById<RandomTextView>(R.id.randomText).setSpeeds(0)
    }

    private fun setListeners() {
        // Each press resets and restarts the random text, then asks RoomEnterService to enter a
        // fixed room id in the background.
        findViewById<Button>(R.id.btnRandomTest).setOnClickListener {
            val randomText = findViewById<RandomTextView>(R.id.randomText)
            randomText.setText("1233:232")
            findViewById<RandomTextView>(R.id.randomText).setSpeeds(0)
            findViewById<RandomTextView>(R.id.randomText).start()
            (ServiceCenter.get(RoomEnterService::class.java) as RoomEnterService?)!!.enterRoomInBackGround(2606864L)
        }
        // PasswordInputListener receives the value once PayPsdInputView reports that input is
        // complete.
        val codeInputView = findViewById<PayPsdInputView>(R.id.codeInputView)
        codeInputView.setCompleteListener(PasswordInputListener)

        // The markup is a font tag wrapping a greeting and two img tags; parsing it and loading
        // the images are left to HtmlSimpleTextView.
        val htmlSimpleTextView = findViewById<HtmlSimpleTextView>(R.id.htmlTv)
        htmlSimpleTextView.setHtmlText("<font size='13' color=\"#FF5E5E\"\n" +
                "      ><a>Hi，你好呀！</a>\n" +
                "      <img\n" +
                "        style=\"vertical-align: middle; transform: scale(1.5)\"\n" +
                "        src=\"https://static.example/upload/resources/21/B0296EF002871BA7FF4D15B67D86144A.png\"\n" +
                "      />\n" +
                "      <img\n" +
                "        style=\"vertical-align: middle; transform: scale(1.5)\"\n" +
                "        src=\"https://static.example/upload/resources/21/23234423423.png\"\n" +
                "      />\n" +
                " </font>")
        val blackBtn = findViewById<ImageView>(R.id.blackBtn)
        // The back image closes this activity.
        blackBtn.setOnClickListener { finish() }

        val activity = this
        val tvRouterTest = findViewById<TextView>(R.id.tvRouterTest)
        // Parses a custom-scheme URI and hands it to RouterHelper together with this activity and
        // a RouterArrivalCallback.
        tvRouterTest.setOnClickListener { RouterHelper.navigate(Uri.parse("myyw://app.example?dyaction=love_match"), activity, RouterArrivalCallback()) }
        val contentTv = findViewById<TextView>(R.id.content)
        contentTv.setOnClickListener(ContentClickListener)
        val topBtn = findViewById<Button>(R.id.topBtn)
        topBtn.setOnClickListener(TopClickListener)
        val deleteBtn = findViewById<Button>(R.id.deleteBtn)
        deleteBtn.setOnClickListener(DeleteClickListener)
        val snackTv = findViewById<TextView>(R.id.snackTv)
        // Builds a HalfLoveInfo from fixed ids, prices and voice tags and passes it to showSnack.
        snackTv.setOnClickListener {
            val msg = HalfLoveProto.HalfLoveInfo()
            msg.gangupId = 2609210L
            msg.roomId = 2609210L
            msg.xiaoLiMoney = 50
            msg.daLiMoney = 80
            msg.youngVoiceSkillInfos = arrayOf("少女音", "大叔音")
            msg.superVoice = 1
            msg.orderId = 10L
            showSnack(msg)
        }
        // The install check runs once during setup, so the startApp2 label does not change if the
        // package is installed or removed later.
        val isInstall = AppInstallHelper.isAppInstalled("com.tencent.tmgp.pubgmhd")
        if (isInstall){
            findViewById<TextView>(R.id.startApp2)!!.text = "已装和平精英"
        }else{
            findViewById<TextView>(R.id.startApp2)!!.text = "未装和平精英"
        }

        val startApp1 = findViewById<TextView>(R.id.startAPP1)
        startApp1.setOnClickListener(StartApp1ClickListener)
        val startApp2 = findViewById<TextView>(R.id.startApp2)
        // openGame(1) selects the second entry in openGame's package table.
        startApp2.setOnClickListener { openGame(1) }
        val startApp3 = findViewById<TextView>(R.id.startAPP3)
        // Reads the clipboard at click time, then logs the text and shows it in a toast.
        startApp3.setOnClickListener {
            val clipPasteText = ScreenUtils.getClipboardText(activity!!)
            Log2.info("剪切板获取邀请码$clipPasteText")
            Toast2.show("剪切板获取:${clipPasteText}")
        }

        // Avatars load only when the session has a master profile: glideImageView gets an empty
        // URL, and views 1 to 6 share one URL that PathData builds from the profile icon with
        // second argument 1.
        val userService = ServiceCenter.get(IUserService::class.java) as IUserService
        val curSession = userService.userSession
        val masterProfile = curSession.masterProfile
        if (masterProfile != null) {
            val headImgUrl = PathData.getHeadImgUrl(masterProfile.getIcon(), 1)
            findViewById<GlideImageView>(R.id.glideImageView).with(activity).load("")
            findViewById<GlideImageView>(R.id.glideImageView1).with(activity).load(headImgUrl)
            findViewById<GlideImageView>(R.id.glideImageView2).with(activity).load(headImgUrl)
            findViewById<GlideImageView>(R.id.glideImageView3).with(activity).load(headImgUrl)
            findViewById<GlideImageView>(R.id.glideImageView4).with(activity).load(headImgUrl)
            findViewById<GlideImageView>(R.id.glideImageView5).with(activity).load(headImgUrl)
            findViewById<GlideImageView>(R.id.glideImageView6).with(activity).load(headImgUrl)
        }
        // This is the same view that got the empty URL above; clicking it runs
        // AdminModeClickListener.
        val glideImageView7 = findViewById<GlideImageView>(R.id.glideImageView)
        glideImageView7.setOnClickListener(AdminModeClickListener)
        val calenderTv = findViewById<TextView>(R.id.calenderTv)
        // Unlike startGame1 below, this path shows the dialog only when the permission is missing.
        calenderTv.setOnClickListener { checkCalendarPermission() }
        val sysMsg = findViewById<TextView>(R.id.clockTv)
        sysMsg.setOnClickListener(SysMsgClickListener)

        // The safe calls on these lookups mean a label absent from the layout is simply left
        // without a listener.
        findViewById<TextView>(R.id.startGame1)?.setOnClickListener { CalendarPermissionDialog(activity!!).show() }
        findViewById<TextView>(R.id.startGame2)?.setOnClickListener(BountyDialogClickListener)
        // Sets up the web view in a fixed order: a transparent background, the JS bridge
        // registered with LiveApi, an app-name suffix on the user agent, and the chrome and view
        // clients. It then loads the encoded URL on the UI thread.
        findViewById<TextView>(R.id.startGame3)?.setOnClickListener {
            findViewById<BaseWebView>(R.id.gameWebView)?.setBackgroundColor(0)
            findViewById<BaseWebView>(R.id.gameWebView)?.background?.setAlpha(0)
            JSBridge.registJSBridgeClient(LiveApi::class.java)
            findViewById<BaseWebView>(R.id.gameWebView)?.let {
                val settings = it.settings
                if (settings != null) {
                    // The suffix is appended to whatever user agent the settings already hold, so
                    // every click appends it once more.
                    settings.setUserAgentString(settings.userAgentString + " " + AppContext.appName + "/") //浏览器UA标记
                }
            }
            findViewById<BaseWebView>(R.id.gameWebView)?.setWebChromeClient(HWebChromeClient())
            findViewById<BaseWebView>(R.id.gameWebView)?.setWebViewClient(HWebViewClient())
            // Any exception thrown while parsing or loading is caught and printed, so a failure
            // here does not escape the click handler.
            TaskExecutor.runTaskOnUiThread {
                try {
                    Uri.parse("https%3A%2F%2Fapp.gcloud.qq.com%2Fapolloapp%2Fapi%2Fv1%2Fget_app_path%3Fappid%3DYOUR_APP_ID%26data%3Drmid%3A164908614%2Crmpw%3AROOM_PASSWORD%2Ct%3A27407893")
                    findViewById<BaseWebView>(R.id.gameWebView)?.loadUrl(Uri.parse("https%3A%2F%2Fapp.gcloud.qq.com%2Fapolloapp%2Fapi%2Fv1%2Fget_app_path%3Fappid%3DYOUR_APP_ID%26data%3Drmid%3A164908614%2Crmpw%3AROOM_PASSWORD%2Ct%3A27407893").toString())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        }
        // The normal dialog is queued first; the launched block, given delayMillis 2000, then
        // shows two top dialogs and finally the bind-phone dialog, with delay(2000) before each of
        // the last two steps.
        findViewById<Button>(R.id.btnDialogTest).setOnClickListener {
            PopManager.show(NormalTipDialogFactory())
            launch(delayMillis = 2000L) {
                PopManager.showInTop(TopNormalTipDialogFactory())
                delay(2000)
                PopManager.showInTop(SecondTopTipDialogFactory())
                delay(2000)
                (ServiceCenter.get(IUserService::class.java) as IUserService).showBindPhoneDialog(activity)
            }
        }
    }

    /**
     * Checks the permission against the application context and returns without doing anything
     * when it is already granted.
     */
    private fun checkCalendarPermission() {
        if (!CalendarPermissionChecker.hasCalendarPermission(BaseApp.getContext())) {
            CalendarPermissionDialog(this).show()
        }
    }

    /**
     * Maps indexes 0, 1 and 2 to three fixed package names and ignores any other index; this class
     * only calls it with 1.
     */
    private fun openGame(index: Int) {
        when (index) {
            0 -> AppInstallHelper.openApp(this, "com.tencent.tmgp.sgame")
            1 -> AppInstallHelper.openApp(this, "com.tencent.tmgp.pubgmhd")
            2 -> AppInstallHelper.openApp(this, "com.tencent.lolm")
            else -> {
            }
        }
    }

    /**
     * Does nothing when there is no top activity. Otherwise it loads the snack bar class by name,
     * resolves the hall route, finishes this activity, and then builds and shows the snack bar on
     * the top activity read at the start.
     */
    private fun showSnack(bean: HalfLoveProto.HalfLoveInfo) {
        val topA = BaseApp.gStack.topActivity
        if (topA != null) {
            // The snack bar class is looked up by name and built on the top activity
            val halfSnackBar = BaseApp.getApplication().classLoader.loadClass("com.vellara.app.view.HalfLoveSnackBar")
            if (halfSnackBar != null) {
                val postcard = ARouter.getInstance().build("/hall/HallActivity")
                // ARouter's completion fills this postcard with the route data registered for the
                // path, including its destination.
                LogisticsCenter.completion(postcard)
                postcard.destination
                BaseApp.gStack.finishActivity(ExperimentActivity::class.java)
                // The loaded class needs a public constructor taking a single Context, or
                // getConstructor throws NoSuchMethodException; the new instance is then cast to
                // IAppNotifyView without a type check on its generic parameter.
                val o = halfSnackBar.getConstructor(Context::class.java).newInstance(topA)
                val iShelf = o as IAppNotifyView<HalfLoveProto.HalfLoveInfo>
                // NotifyData pairs the fixed number 220006 with the given info before the view
                // binds it.
                iShelf.bindView(NotifyData(220006L, bean))
                iShelf.show()
            }
        }
    }

    /**
     * EasyPermissions gets the result first and dispatches it to this activity's
     * onPermissionsGranted or onPermissionsDenied; KingResultService then receives the same
     * arguments.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
        val service = ServiceCenter.get(KingResultService::class.java) as KingResultService
        service.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
    /**
     * Any denial shows the calendar toast, whatever the request code.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        Toast2.show("请允许日历权限后再使用该功能")
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }
}
