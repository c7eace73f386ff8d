/*
 * Builds the ShanYanUIConfig for the full-screen one-click login page, using several inflated
 * custom layouts whose clickable views are handed to a listener. getUiConfig inflates the layout
 * id passed as `activity` and calls setContentView. setContentView takes that layout's first
 * child, if it is a OneClickViewListener, and stores the child's OneClickListener in the private
 * `listener` field and in OneClickController.listener. The helpers otherLogin,
 * verificationWebLogin and onBackClick read that field, so setContentView must run first. As a
 * singleton, the object keeps `listener`, wxOpen, qqOpen, urlFirst and urlSecond across calls;
 * callers set the flags and URLs before calling getUiConfig.
 */
package com.talrelin.miya.lib_shanyan.config

import android.content.Context
import android.graphics.Color
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import com.talrelin.miya.lib_shanyan.R
import com.talrelin.miya.lib_shanyan.view.OnClickUiListenerV2
import com.talrelin.miya.lib_shanyan.view.OneClickController
import com.talrelin.miya.lib_shanyan.view.OneClickViewListener
import com.dalvenix.core.AppContext

object OneClickCommonUiConfigV2 : OneClickUiConfig<OneClickListener>, OnClickUiListenerV2 {
    var TAG = "OneClickCommonUiConfig"
    private var listener: OneClickListener? = null
    /**
     * Read only while getUiConfig runs, to set the WeChat button's visibility; changing it later
     * does not touch views that were already inflated.
     */
    @JvmField
    var wxOpen = false
    @JvmField
    var qqOpen = false
    var isChecked = false
    @JvmField
    var urlFirst:String? = null
    @JvmField
    var urlSecond:String?  = null
    override fun getUiConfig(context: Context, listener: OneClickListener?, type: Int, activity: Int): ShanYanUIConfig {
        val shape_corners_70dp_pink =  context.resources.getDrawable(R.drawable.shape_corners_70dp_pink)
        val background = context.resources.getDrawable(R.drawable.shanyan_demo_auth_bg)
        val logoBackgroup = context.resources.getDrawable(R.drawable.icon_shanyan_login_miya)
        val  unCheckIcon  = context.resources.getDrawable(R.drawable.unchecked_icon_protocol)
        val  checkIcon  = context.resources.getDrawable(R.drawable.checked_icon_protocol)
        // `activity` is used as a layout resource id, so callers must pass a real layout; the
        // interface default of 0 makes inflate throw Resources.NotFoundException.
        val loadingView = LayoutInflater.from(context).inflate(activity, null) as ViewGroup
        val loadingLayoutParams = ViewGroup.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        // Inflating with a null root drops the XML root's layout params, so full-size params are
        // set here by hand; each custom layout below does the same.
        loadingView.layoutParams = loadingLayoutParams
        loadingView.also {
            // This call fills the `listener` field, so it must come before otherLogin,
            // verificationWebLogin and onBackClick, which read it.
            setContentView(it)
        }


        val loadingLayout = LayoutInflater.from(context)
            .inflate(R.layout.shanyan_demo_dialog_layout, null) as RelativeLayout
        val lp_loadingLayout = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        loadingLayout.layoutParams = lp_loadingLayout/** 设置loadingView的属性  */
        // The loading overlay starts hidden and is given to setLoadingView in the builder below.
        loadingLayout.setVisibility(View.GONE)
        val otherLoginLayout = LayoutInflater.from(context)
            .inflate(R.layout.activity_shanyan_other_login_layout, null) as RelativeLayout
        val lp_otherLoginLayout = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        lp_otherLoginLayout.addRule(RelativeLayout.CENTER_HORIZONTAL)
        lp_otherLoginLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        //其他登录方式
        if (qqOpen){
            // The safe call leaves the layout as it is if the id is not found. The QQ and WeChat
            // buttons follow qqOpen and wxOpen at the time of this call.
            otherLoginLayout.findViewById<ImageView>(R.id.ivQQLogin)?.visibility = View.VISIBLE
        }else{
            otherLoginLayout.findViewById<ImageView>(R.id.ivQQLogin)?.visibility =View.GONE
        }

        if (wxOpen){
            otherLoginLayout.findViewById<ImageView>(R.id.ivWeiChatLogin)?.visibility =View.VISIBLE
        }else{
            otherLoginLayout.findViewById<ImageView>(R.id.ivWeiChatLogin)?.visibility =View.GONE
        }
        otherLoginLayout.layoutParams = lp_otherLoginLayout
        otherLogin(otherLoginLayout)
        //层间样式处理
        val verificationLoginLayout = LayoutInflater.from(context)
            .inflate(R.layout.activity_phone_login_web_layout, null) as RelativeLayout
        val  lp_verificationLoginLayout = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        verificationLoginLayout.layoutParams = lp_verificationLoginLayout
        verificationWebLogin(verificationLoginLayout)//填充布局数据
        //一键登录
        val layoutCenterMiddle = LayoutInflater.from(context).inflate(R.layout.activity_phone_num_bg_layout, null) as RelativeLayout
        val layoutCenterMiddleLp = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        layoutCenterMiddleLp.addRule(RelativeLayout.CENTER_HORIZONTAL)
        layoutCenterMiddleLp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        // The 352dp top margin becomes pixels; at density 3.0 it gives 352*3+0.5 = 1056.5,
        // truncated to 1056 px.
        layoutCenterMiddleLp.setMargins(0,  dip2px(context, 352f), 0, 0)
        layoutCenterMiddle.layoutParams = layoutCenterMiddleLp//设置为中间
        onBackClick(layoutCenterMiddle)
        // Most offsets and sizes are fixed dp values. The logo size and the checked privacy text
        // color depend on AppContext.isAlternateTheme(). The logo Y offset is a share of the
        // screen height in pixels, turned back into dp: with 2400 px at density 3.0, 0.21 gives
        // 504 px, then 504/3+0.5 = 168.5, so 168 dp, and the alternate theme's 0.14 gives 112 dp.
        // The privacy box starts unchecked. The trailing `?: throw` makes the return value
        // non-null.
        return ShanYanUIConfig.Builder()
            .setActivityTranslateAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim") //设置权限页面弹出和关闭动画
            .setFitsSystemWindows(false)//设置App页面是否可以顶端占据系统状态栏
            .setFullScreen(true)//授权页全屏弹窗
            .setAuthNavHidden(true)//授权页状态栏是否显示
            .setAuthBGImgPath(background)
            .setLogoHidden(true)
            .setLogoImgPath(logoBackgroup)
            .setLogoWidth(if (AppContext.isAlternateTheme()) 146 else 201) //图标宽度（dp）
            .setLogoHeight(if (AppContext.isAlternateTheme()) 55 else 74) //图标高度（dp）
            .setLogoOffsetY(px2dip(context,(if( AppContext.isAlternateTheme()) getScreenHeight(context)*0.14f else getScreenHeight(context)*0.21f)))//logo的y偏移(与导航栏底部的偏移)
            .setDialogDimAmount(0f)
            .setSloganHidden(true) //隐藏标语
            .setSloganTextColor(Color.parseColor("#80FFFFFF")) //Slogan字体颜色
            .setSloganOffsetY(px2dip(context,getScreenHeight(context)*0.38f)+30) //设置slogan控件y
            .setSloganTextSize(12) //设置slogan字体大小(sp)
            .setDialogDimAmount(0f)
            .setNumberColor(Color.parseColor("#FFFFFF"))
            .setNumFieldOffsetY(357)//设置号码栏y轴
            .setNumFieldOffsetX(86)//设置号码栏x轴
            .setNumberSize(15) //手机号字体大小（sp）
            .setNumFieldHeight(36)//设置号码栏高度（dp）
            .setLogBtnText("本机号码一键登录") //登录按钮文本
            .setLogBtnTextColor(Color.WHITE)
            .setLogBtnImgPath(shape_corners_70dp_pink)
            .setLogBtnTextSize(15) //登录按钮字体大小（sp）
            .setLogBtnHeight(48) //登录按钮高度（dp）
            .setLogBtnWidth(263) //登录按钮宽度（dp）
            .setLogBtnOffsetY(440) //登录按钮y轴距离
            .setAppPrivacyOne("用户协议",urlFirst)//设置隐私栏服务条款一名称及对应条款一的URL地址
            .setAppPrivacyTwo("隐私协议",urlSecond)//设置隐私栏服务条款二名称及对应条款二的URL地址
            .setAppPrivacyColor(Color.parseColor("#94FFFFFF"), Color.parseColor(if (AppContext.isAlternateTheme()) "#9572FF" else "#FFFFFF"))//设置服务条款字体颜色   未勾选服务条款前的字的颜色  勾选服务条款后的字体颜色
            .setPrivacyText("已阅读并同意", "和", "", "", "") //设置运营商协议文本内容
            .setPrivacyState(false) // 设置隐私条款默认选框是否
            .setPrivacyTextSize(10) // 设置隐私条款字体大小
            .setPrivacyOffsetX(40) // 设置隐私条款字体的X轴相对于默认位置的偏移
            .setPrivacyOffsetGravityLeft(true) // 设置隐私条款默认剧中模式下，隐私条款剧中效果以屏幕剧中，以屏幕剧中
            .setPrivacyOffsetBottomY(33) // 设置隐私条款Y轴相对于底部的偏移 默认距离底部20dp
            .setUncheckedImgPath(unCheckIcon) // 设置checkbox未选中时的图库路径
            .setCheckBoxWH(12, 12) // 设置checkbox的宽高
            .setCheckedImgPath(checkIcon) // 设置checkbox选中时的图库路径
            .setCheckBoxMargin(0, 0,0, 0) //设置check框边缘与相邻与文本边缘的距离
            .setcheckBoxOffsetXY(0, 6) // 设置checkBox相对于默认的位置的偏移  setcheckBoxOffsetXY第二个参数需要大于0
            .setShanYanSloganHidden(true)
            .setLoadingView(loadingLayout)
            .addCustomView(verificationLoginLayout, false, false, null)
            .addCustomView(layoutCenterMiddle, false, false, null)
            .addCustomView(loadingView, false, false, null)
            ?.build() ?: throw NullPointerException()
    }
    /**
     * Only child 0 is checked. If it is not a OneClickViewListener, `listener` and
     * OneClickController.listener keep whatever they held before. Exceptions are printed and
     * swallowed.
     */
    private fun setContentView(builder: ViewGroup) {
        try {
            val childAt = builder.getChildAt(0)
            if (childAt != null && childAt is OneClickViewListener) {
                // Registers this object as the view's OnClickUiListenerV2, so the view and this
                // config refer to each other.
                childAt.setListener(this)
                listener = childAt.getOneClickListener()
                OneClickController.listener = listener
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Hands the WeChat, QQ and id image views to the listener in one call. A null listener wires
     * nothing, and exceptions are printed, not rethrown.
     */
    private fun otherLogin(layout: RelativeLayout) {
        try {
            val weixin = layout.findViewById<ImageView>(R.id.ivWeiChatLogin)
            val qq = layout.findViewById<ImageView>(R.id.ivQQLogin)
            val idIv = layout.findViewById<ImageView>(R.id.ivIdLogin)
            listener?.otherLoginClickListener(weixin, qq, idIv)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



    private fun verificationCodeLogin(layout: RelativeLayout) {
        val verificationCodeTv = layout.findViewById<TextView>(R.id.verificationCodeTv)
        listener?.verificationCodeLoginClickListener(verificationCodeTv)
    }

    /**
     * Unlike otherLogin, this has no try/catch, so an exception from the listener escapes
     * getUiConfig. backBtn goes through onBackClickListener, the same callback onBackClick uses
     * for login_switch_iv.
     */
    private fun verificationWebLogin(layout: RelativeLayout){
        val verificationWebTv = layout.findViewById<TextView>(R.id.tvFeedback)
        val backIv = layout.findViewById<ImageView>(R.id.backBtn)
        listener?.agreementWebClickListener(verificationWebTv)
        listener?.onBackClickListener(backIv)
    }


    private fun onBackClick(layout: RelativeLayout){
        val switchIv = layout.findViewById<ImageView>(R.id.login_switch_iv)
        listener?.onBackClickListener(switchIv)
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel; for example, 10dp
     * at density 2.75 gives 27.5+0.5 = 28 px.
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * This is the inverse of dip2px with the same rounding: 504 px at density 3.0 gives 168.5,
     * truncated to 168 dp.
     */
    private fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * Returns raw pixels from the default display's metrics, read through the application
     * context's WindowManager; callers convert to dp themselves.
     */
    private fun getScreenHeight(context: Context): Int {
        val windowManager =
            context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.heightPixels
    }

    private fun getScreenWidth(context: Context): Int {
        val windowManager =
            context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }
}
