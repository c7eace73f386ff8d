/*
 * Builds the ShanYanUIConfig for a dialog-style one-click authentication page. getUiConfig first
 * stores its listener argument in the `listener` field. It then inflates three custom layouts and
 * passes each one's clickable views to that listener. Finally it adds the number-background
 * layout, plus either the verification-code button layout or the skip layout depending on
 * isMustBind. urlFirst and urlSecond are lateinit and must be set before getUiConfig, or reading
 * them throws UninitializedPropertyAccessException. The object is a singleton, so these fields
 * carry over between calls.
 */
package com.talrelin.miya.lib_shanyan.config

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.ImageView
import android.widget.TextView

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.talrelin.miya.lib_shanyan.R
import com.dalvenix.core.AppContext

/**
 * 一键登录对话框样式
 */
object OneClickDialogUiConfig : OneClickUiConfig<OneClickListener> {
    var TAG = "OneClickDialogUiConfig"
    private var listener: OneClickListener? = null
    var isChecked = false
    /**
     * Read while the builder runs: true adds the verification-code button layout, false adds the
     * skip layout.
     */
    var isMustBind = false
    lateinit var urlFirst: String
    lateinit var urlSecond: String

    override fun getUiConfig(
        context: Context,
        listener: OneClickListener?,
        type: Int,
        activity: Int
    ): ShanYanUIConfig {
        // Must be set before the helper calls below, which read the field. With a null listener no
        // clicks are wired, but the layouts are still added.
        this.listener = listener
        val shape_corners_70dp_pink =  context.resources.getDrawable(R.drawable.shape_corners_70dp_pink)
        val background = context.resources.getDrawable(R.drawable.shanyan_demo_auth_bg)
        val logoBackground = context.resources.getDrawable(R.drawable.icon_shanyan_login_miya)
        val  unCheckIcon  = context.resources.getDrawable(R.drawable.unchecked_icon_protocol)
        val  checkIcon  = context.resources.getDrawable(R.drawable.checked_icon_protocol)

        val verificationLoginLayout = LayoutInflater.from(context)
            .inflate(R.layout.activity_phone_login_btn_layout, null) as RelativeLayout
        val  lp_verificationLoginLayout = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        lp_verificationLoginLayout.addRule(RelativeLayout.CENTER_HORIZONTAL)
        lp_verificationLoginLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        // 302dp from the top; at density 3.0 that is 906.5, truncated to 906 px.
        lp_verificationLoginLayout.setMargins(0,  dip2px(context, 302f), 0, 0)
        verificationLoginLayout.layoutParams = lp_verificationLoginLayout
        // Both this layout and the skip layout are wired up every time, even though only one of
        // them is added to the builder.
        verificationCodeLogin(verificationLoginLayout)//填充布局数据

        val skipLoginLayout = LayoutInflater.from(context)
            .inflate(R.layout.activity_phone_bind_skip_layout, null) as RelativeLayout
        val  lp_skipLoginLayout = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        skipLoginLayout.layoutParams = lp_skipLoginLayout
        // The skip text view is reported through agreementWebClickListener, not through a callback
        // of its own.
        onSkipClick(skipLoginLayout)

        val layoutCenterMiddle = LayoutInflater.from(context).inflate(R.layout.activity_phone_num_bg_layout, null) as RelativeLayout
        val layoutCenterMiddleLp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutCenterMiddleLp.addRule(RelativeLayout.CENTER_HORIZONTAL)
        layoutCenterMiddleLp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        // 162dp from the top; at density 2.0 that is 324.5, truncated to 324 px.
        layoutCenterMiddleLp.setMargins(0, dip2px(context, 162f), 0, 0)
        layoutCenterMiddle.layoutParams = layoutCenterMiddleLp
        onBackClick(layoutCenterMiddle)

        // The dialog width argument is the shorter screen side in dp, so rotation does not change
        // it, and 415 is the next argument. The privacy box starts checked here, and the loading
        // view is an empty RelativeLayout.
        return ShanYanUIConfig.Builder()
            .setDialogTheme(true, getScreenWidth(context, true), 415,
                0, 0, true)
            .setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim") //设置权限页面弹出和关闭动画
            //授权页背景及状态设置
            .setAuthNavHidden(true)//授权页状态栏是否显示
            .setNavColor(Color.parseColor("#000000"))
            .setNavText("")
            .setNavReturnBtnWidth(35)
            .setNavReturnBtnHeight(35)
            .setAuthBGImgPath(background)  //设置授权页背景图
            .setLogoHidden(true)//设置授权页logo图标是否隐藏 默认不隐藏
            .setDialogDimAmount(0f) //自定义窗口背景透明度
            .setSloganHidden(false) //设置隐藏标语
            .setSloganTextColor(Color.parseColor("#999999"))
            .setSloganOffsetY(126) //设置slogan控件y轴偏移
            .setSloganTextSize(11) //设置slogan字体大小(sp)
            .setStatusBarHidden(true)
            .setNumberColor(Color.parseColor("#6A5CB9"))
            .setNumFieldOffsetY(177) //设置号码栏y轴
            .setNumFieldOffsetX(86) //设置号码栏x轴
            .setNumberSize(15) //手机号字体大小（sp）
            .setLogBtnText("本机号码一键认证") //登录按钮文本
            .setLogBtnTextColor(Color.WHITE)
            .setLogBtnImgPath(shape_corners_70dp_pink)
            .setLogBtnTextSize(15) //登录按钮字体大小（sp）
            .setLogBtnHeight(50) //登录按钮高度（dp）
            .setLogBtnWidth(263) //登录按钮宽度（dp）
            .setLogBtnOffsetY(252) //登录按钮y轴距离
            .setAppPrivacyOne("用户协议",urlFirst)//设置隐私栏服务条款一名称及对应条款一的URL地址
            .setAppPrivacyTwo("隐私协议",urlSecond)//设置隐私栏服务条款二名称及对应条款二的URL地址
            .setAppPrivacyColor(Color.parseColor("#94FFFFFF"), Color.parseColor(if (AppContext.isAlternateTheme()) "#9572FF" else "#FFFFFF"))//设置服务条款字体颜色   未勾选服务条款前的字的颜色  勾选服务条款后的字体颜色
            .setPrivacyText("已阅读并同意", "和", "", "", "") //设置运营商协议文本内容
            .setPrivacyState(true) // 设置隐私条款默认选框是否
            .setPrivacyTextSize(10) // 设置隐私条款字体大小
            .setPrivacyOffsetX(40) // 设置隐私条款字体的X轴相对于默认位置的偏移
            .setPrivacyOffsetGravityLeft(true) // 设置隐私条款默认剧中模式下，隐私条款剧中效果以屏幕剧中，以屏幕剧中
            .setPrivacyOffsetBottomY(10) // 设置隐私条款Y轴相对于底部的偏移 默认距离底部20dp
            .setUncheckedImgPath(unCheckIcon) // 设置checkbox未选中时的图库路径
            .setCheckBoxWH(12, 12) // 设置checkbox的宽高
            .setCheckedImgPath(checkIcon) // 设置checkbox选中时的图库路径
            .setCheckBoxMargin(0, 0,0, 0) //设置check框边缘与相邻与文本边缘的距离
            .setcheckBoxOffsetXY(0, 6) // 设置checkBox相对于默认的位置的偏移  setcheckBoxOffsetXY第二个参数需要大于0
            .setShanYanSloganHidden(true)
            .setLoadingView(RelativeLayout(context))

            .addCustomView(layoutCenterMiddle, false, false, null)
            .also {
                // Only one of the two action layouts is added, chosen at build time from
                // isMustBind.
                if (isMustBind) {
                    it.addCustomView(verificationLoginLayout, false, false, null)
                } else {
                    it.addCustomView(skipLoginLayout, false, false, null)
                }
            }
            .build()
    }



    private fun verificationCodeLogin(layout: RelativeLayout) {
        val verificationCodeTv = layout.findViewById<TextView>(R.id.verificationCodeTv)
        listener?.verificationCodeLoginClickListener(verificationCodeTv)
    }

    private fun onBackClick(layout: RelativeLayout){
        val switchIv = layout.findViewById<ImageView>(R.id.login_switch_iv)
        listener?.onBackClickListener(switchIv)
    }

    /**
     * Forwards tvSkip through the same callback the V2 config uses for its agreement link.
     */
    private fun onSkipClick(layout: RelativeLayout){
        val skipTv = layout.findViewById<TextView>(R.id.tvSkip)
        listener?.agreementWebClickListener(skipTv)
    }


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating.
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    private fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }


    /**
     * With isDp false it returns pixels. Otherwise it divides by density and truncates: 2400 px at
     * 3.0 gives 800, and 2340 px at 2.75 gives 850.9, so 850.
     */
    fun getScreenHeight(mContext: Context, isDp: Boolean): Int {
        var height: Int
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
       height = dm.heightPixels
        if (!isDp) {
            return height
        }
        height = (height / dm.density).toInt()
        return height
    }

    /**
     * Takes the smaller of the display's x and y, so a 2400x1080 display gives 1080 in either
     * orientation, or 360 dp at density 3.0 with truncation.
     */
    fun getScreenWidth(mContext: Context, isDp: Boolean): Int {
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val point = Point()
        wm.defaultDisplay.getSize(point)
        val width = if (point.x > point.y) point.y else point.x
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        return if (!isDp) {
            width
        } else (width / dm.density).toInt()
    }

}
