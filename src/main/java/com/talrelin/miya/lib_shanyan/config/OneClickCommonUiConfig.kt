/*
 * Builds the ShanYan one-click login page configuration. It loads drawables, inflates a hidden
 * loading view and three custom rows, hands their child views to the stored OneClickListener, and
 * adds them with fixed sizes, offsets and privacy links to a ShanYanUIConfig. The singleton holds
 * the shared state: qqOpen and wxOpen choose which icons show, and urlFirst and urlSecond must be
 * assigned before getUiConfig runs, because reading an unset lateinit property throws.
 */
package com.talrelin.miya.lib_shanyan.config

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.talrelin.miya.lib_shanyan.R
import com.dalvenix.core.AppContext

object OneClickCommonUiConfig : OneClickUiConfig<OneClickListener> {

    var isChecked = false

    /**
     * These flags are read only when getUiConfig inflates the alternative-login row, so a change
     * applies to the next config built.
     */
    @JvmField
    var qqOpen = false
    @JvmField
    var wxOpen = false

    private var TAG = "OneClickCommonUiConfig"

    fun getTAG(): String {
        return TAG
    }

    fun setTAG(TAG: String) {
        this.TAG = TAG
    }

    /**
     * Set at the start of each getUiConfig call and read by the private helpers; when it is null,
     * the views are still inflated but no listener receives them.
     */
    private var listener: OneClickListener? = null
    /**
     * Passed unchanged to setAppPrivacyOne and setAppPrivacyTwo with fixed titles.
     */
    lateinit var urlFirst: String
    lateinit var urlSecond: String

    override fun getUiConfig(
        context: Context,
        listener: OneClickListener?,
        uiScreenWidth: Int,
        uiScreenHeight: Int
    ): ShanYanUIConfig {
        // Stored first because otherLogin, verificationWebLogin and onBackClick, called below,
        // read this field.
        this.listener = listener
        val png_en: Drawable
        val landPort_back: Drawable
        val log_btn_image: Drawable
        val protocol_checkbox_un_select: Drawable
        val protocol_checkbox_select: Drawable


        // The drawables are loaded again from the given context on every call and are not cached.
        png_en = context.resources.getDrawable(R.drawable.shape_corners_70dp_pink)
        landPort_back = context.resources.getDrawable(R.drawable.shanyan_demo_auth_bg)
        log_btn_image = context.resources.getDrawable(R.drawable.icon_shanyan_login_miya)
        protocol_checkbox_un_select = context.resources.getDrawable(R.drawable.unchecked_icon_protocol) //R.drawable.unchecked_icon_protocol  是未选中时的图标
        protocol_checkbox_select = context.resources.getDrawable(R.drawable.checked_icon_protocol)   //R.drawable.checked_icon_protocol    是选中时的图标


        // 控制loading 对话框控件的展示或隐藏
        val dialogLoading =
            LayoutInflater.from(context).inflate(R.layout.shanyan_demo_dialog_layout, null)
        // The cast throws ClassCastException if the layout root is not a RelativeLayout; the same
        // holds for each layout inflated below.
        dialogLoading as RelativeLayout
        dialogLoading.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // Starts as GONE and is passed to the builder through setLoadingView.
        dialogLoading.visibility = View.GONE

        //其他登录
        val otherLogin =
            LayoutInflater.from(context).inflate(R.layout.activity_shanyan_other_login_layout, null)
        otherLogin as RelativeLayout
        val viewLp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // Centred horizontally and pinned to the bottom of the page.
        viewLp.addRule(RelativeLayout.CENTER_HORIZONTAL)
        viewLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        // The ?. call skips the visibility change when the layout has no view with that id.
        if (qqOpen) {
            otherLogin.findViewById<ImageView>(R.id.ivQQLogin)?.visibility = View.VISIBLE
        } else {
            otherLogin.findViewById<ImageView>(R.id.ivQQLogin)?.visibility = View.GONE
        }
        if (wxOpen) {
            otherLogin.findViewById<ImageView>(R.id.ivWeiChatLogin)?.visibility = View.VISIBLE
        } else {
            otherLogin.findViewById<ImageView>(R.id.ivWeiChatLogin)?.visibility = View.GONE
        }
        otherLogin.layoutParams = viewLp
        // Runs after visibility is set, so the listener receives icons that are already shown or
        // hidden.
        otherLogin(otherLogin)


        //验证码登录
        val verificationCodeLogin =
            LayoutInflater.from(context).inflate(R.layout.activity_phone_login_web_layout, null)
        verificationCodeLogin as RelativeLayout
        verificationCodeLogin.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        // Passes tvFeedback and backBtn from this row to the listener.
        verificationWebLogin(verificationCodeLogin)

        // 设置返回按钮
        val backLayout =
            LayoutInflater.from(context)
                .inflate(R.layout.activity_phone_num_bg_layout, null) as RelativeLayout
        val backLLLp = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        backLLLp.addRule(RelativeLayout.CENTER_HORIZONTAL)
        backLLLp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        // The top margin is 352 dp converted to pixels; at density 3.0, dip2px gives (1056 +
        // 0.5).toInt() = 1056 px.
        backLLLp.setMargins(0, dip2px(context, 352f), 0, 0)
        backLayout.layoutParams = backLLLp
        // Passes login_switch_iv from this row to onBackClickListener.
        onBackClick(backLayout)

        // The logo offset is a fraction of the screen height converted back to dp: 0.14 in the
        // alternate theme, 0.21 otherwise. For a screen 2400 px high at density 3.0, that is 504
        // px, which px2dip turns into 168 dp. The slogan uses 0.38: 912 px becomes 304 dp, plus 30
        // gives 334. The theme also picks the logo size (146 by 55 or 201 by 74) and the link
        // colour, and all three custom rows are added with false, false and null.
        val uiConfig = ShanYanUIConfig.Builder()
            .setActivityTranslateAnim(
                "shanyan_demo_fade_in_anim",
                "shanyan_dmeo_fade_out_anim"
            )
            .setFullScreen(true)//设置授权页是否全屏
            .setStatusBarHidden(false)//设置隐藏状态栏，但是不隐藏导航栏。
            .setAuthNavHidden(true)
            .setNavColor(Color.parseColor("#000000"))//设置导航栏的颜色
            .setNavText("")//设置导航栏的文字,默认为空
            .setNavReturnBtnWidth(35)//设置导航返回按钮的宽度，单位dp
            .setNavReturnBtnHeight(35)
            .setAuthBGImgPath(landPort_back)
            .setLogoHidden(true)
            .setLogoImgPath(log_btn_image)//设置logo的图片
            .setLogoWidth(if (AppContext.isAlternateTheme()) 146 else 201)//设置logo的宽度，单位dp
            .setLogoHeight(if (AppContext.isAlternateTheme()) 55 else 74)
            .setLogoOffsetY(px2dip(context, getScreenHeight(context) * if (AppContext.isAlternateTheme()) 0.14f else 0.21f))//设置logo相条屏幕顶部的高度，单位dp
            .setDialogDimAmount(0f)
            .setSloganHidden(true)
            .setSloganTextColor(Color.parseColor("#80FFFFFF"))
            .setSloganOffsetY(px2dip(context, getScreenHeight(context) * 0.38f) + 30)
            .setSloganTextSize(12)
            .setDialogDimAmount(0f)
            .setStatusBarHidden(true)//设置隐藏状态栏，但是不隐藏导航栏。
            .setNumberColor(Color.parseColor("#030303"))//设置手机号码字体颜色
            .setNumFieldOffsetY(357)//设置号码栏的偏移量，单位dp
            .setNumFieldOffsetX(86)
            .setNumberSize(15)//设置手机号码字体大小
            .setNumFieldHeight(36)
            .setLogBtnText("本机号码一键登录")//设置登录按钮文字
            .setLogBtnTextColor(Color.WHITE)//设置登录按钮文字颜色
            .setLogBtnImgPath(png_en)//设置登录按钮的背景图片
            .setLogBtnTextSize(15)//设置登录按钮文字大小
            .setLogBtnHeight(50)//设置登录按钮的高度，单位dp
            .setLogBtnWidth(263)//设置登录按钮的宽度，单位dp
            .setLogBtnOffsetY(440)//设置登录按钮的偏移量，单位dp
            .setAppPrivacyOne("用户协议", urlFirst)//设置协议一名称，url
            .setAppPrivacyTwo("隐私协议", urlSecond)//设置协议二名称，url
            .setAppPrivacyColor(
                Color.parseColor("#999999"),
                Color.parseColor(if (AppContext.isAlternateTheme()) "#9572FF" else "#149EFE")
            )//设置运营商协议字体颜色(第二个颜色为协议文字颜色)
            .setPrivacyText("已阅读并同意", "和", "", "", "")//设置隐私条款的前后缀文字
            .setPrivacyState(false)//设置隐私条款按钮选中状态
            .setPrivacyTextSize(10)//设置隐私条款字体大小
            .setPrivacyOffsetX(40)
            .setPrivacyOffsetGravityLeft(true)
            .setPrivacyOffsetY(510)
            .setUncheckedImgPath(protocol_checkbox_un_select)//设置checkbox未选中时的图片
            .setCheckBoxWH(12, 12)//设置checkbox的宽和高，单位dp
            .setCheckedImgPath(protocol_checkbox_select)//设置checkbox为选中时的图片
            .setCheckBoxMargin(0, 0, 0, 0)
            .setcheckBoxOffsetXY(0, 6)
            .setShanYanSloganHidden(true)
            .setLoadingView(dialogLoading)
            .addCustomView(
                otherLogin,
                false,
                false,
                null
            )
            .addCustomView(
                verificationCodeLogin,
                false,
                false,
                null
            )
            .addCustomView(
                backLayout,
                false,
                false,
                null
            )       //添加自定义控件
            .build()
        return uiConfig
    }

    /**
     * 设置其他登录
     */
    private fun otherLogin(otherLogin: RelativeLayout) {
        // Exceptions from the lookups or from the listener are caught and printed, so getUiConfig
        // still builds and returns the config.
        try {

            val ivWeiChatLogin = otherLogin.findViewById<ImageView>(R.id.ivWeiChatLogin)
            val ivQQLogin = otherLogin.findViewById<ImageView>(R.id.ivQQLogin)
            val ivIdLogin = otherLogin.findViewById<ImageView>(R.id.ivIdLogin)
            // Any of the three views is null if the layout lacks that id; they are passed on as
            // found.
            listener?.otherLoginClickListener(ivWeiChatLogin, ivQQLogin, ivIdLogin)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置验证码登录
     */
    private fun verificationCodeLogin(verificationCodeLogin: RelativeLayout) {
        val verificationCodeTv =
            verificationCodeLogin.findViewById<TextView>(R.id.verificationCodeTv)
        listener?.verificationCodeLoginClickListener(verificationCodeTv)
    }

    /**
     * 设置协议网页入口和返回按钮
     */
    private fun verificationWebLogin(backLayout: RelativeLayout) {
        // Both views come from the row inflated from activity_phone_login_web_layout; onBackClick
        // also passes login_switch_iv to onBackClickListener, so that method is called twice for
        // each config.
        val back = backLayout.findViewById<TextView>(R.id.tvFeedback)
        val backBtn = backLayout.findViewById<ImageView>(R.id.backBtn)

        listener?.agreementWebClickListener(back)
        listener?.onBackClickListener(backBtn)
    }

    private fun onBackClick(back4: RelativeLayout) {
        //切换其他号码的view
        val localBackBtn = back4.findViewById<ImageView>(R.id.login_switch_iv)
        listener?.onBackClickListener(localBackBtn)
    }

    /**
     * Rounds half up by adding 0.5 before truncating; 10 dp at density 2.75 gives (27.5 +
     * 0.5).toInt() = 28 px. Negative values truncate toward zero and so round differently.
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * The inverse of dip2px, with the same half-up rounding for non-negative values.
     */
    private fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * Reads the default display's metrics through the application context's WindowManager on each
     * call.
     */
    private fun getScreenHeight(context: Context): Int {
        val wm = context.applicationContext
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        return dm.heightPixels
    }

    private fun getScreenWidth(context: Context): Int {
        val wm = context.applicationContext
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        return dm.widthPixels
    }
}
