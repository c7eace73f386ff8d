/*
 * Builds and opens the one-click login page through the OneKeyLoginManager singleton and passes
 * its callbacks on to the shared listener. Each entry point first applies an auth theme from one
 * of three UI config objects, then calls openOneClickLayout, which opens the page and registers
 * the status and action callbacks. The checkbox state lives in the isChecked fields of all three
 * config objects, and both SDK actions and setChecked update it. finish closes the page and
 * removes all listeners, so a later page must be opened again to get callbacks.
 */
package com.talrelin.miya.lib_shanyan.view

import android.content.Context
import android.widget.Toast
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.ActionListener
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
import com.chuanglan.shanyan_sdk.view.CTCCPrivacyProtocolActivity
import com.chuanglan.shanyan_sdk.view.CmccLoginActivity
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import com.cmic.sso.sdk.view.LoginAuthActivity
import com.talrelin.miya.lib_shanyan.config.OneClickCommonUiConfig
import com.talrelin.miya.lib_shanyan.config.OneClickCommonUiConfigV2
import com.talrelin.miya.lib_shanyan.config.OneClickDialogUiConfig
import com.talrelin.miya.lib_shanyan.config.OneClickListener
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.log.Log2

object OneClickController {
    // 监听
    var listener: OneClickListener? = null

    @JvmStatic
    fun advanceGetPhone(getPhoneInfoListener: GetPhoneInfoListener) {
        // Only hands the listener to the SDK; the phone info result reaches getPhoneInfoListener,
        // not this method.
        OneKeyLoginManager.getInstance().getPhoneInfo(getPhoneInfoListener)
    }

    /**
     * Uses the common config; if listener is null, the theme is not set and the page is not
     * opened.
     */
    fun jumpToLogin(context: Context, type: Int) {
        listener
           ?.let {
                val config = OneClickCommonUiConfig.getUiConfig(
                    context.applicationContext,
                    it,
                    type
                )
                OneKeyLoginManager.getInstance().setAuthThemeConfig(config, null)
                openOneClickLayout(context.applicationContext)

            }

    }

    /**
     * Opens even when listener is null, since the V2 config is built with a null listener;
     * callbacks still reach listener if it is set.
     */
    fun jumpToLogin(context: Context, type: Int, type1: Int) {
        val config = OneClickCommonUiConfigV2.getUiConfig(
            context.applicationContext,
            null,
            type,
            type1
        )
        OneKeyLoginManager.getInstance().setAuthThemeConfig(config, null)
        openOneClickLayout(context.applicationContext)
    }

    fun openOneClickDialog(context: Context) {
        listener?.let {
            val config = OneClickDialogUiConfig.getUiConfig(
                context.applicationContext,
                it,
                -1
            )
            OneKeyLoginManager.getInstance().setAuthThemeConfig(config, null)
            // Passes the caller's context rather than the application context, so the failure
            // Toast below is shown with it.
            openOneClickLayout(context)
        }
    }

    /**
     * The caller must set the theme first, because openLoginAuth shows the page with whatever
     * config was last applied.
     */
    private fun openOneClickLayout(context: Context) {
        //OpenLoginAuthListener在授权页面拉起时的监听
        //OneKeyLoginListener获取token的监听接口
        OneKeyLoginManager.getInstance()
            .openLoginAuth(false, object : OpenLoginAuthListener {
                override fun getOpenLoginAuthStatus(code: Int, result: String?) {
                    Log2.info("闪验OpenLoginAuthListener：$code")
                    // Code 1000 reports the page as shown, 1031 is ignored, and any other code
                    // reports it as not shown.
                    when (code) {
                        1000 -> {
                            listener?.onPageShowListener(true)
                        }
                        1031 -> {
                        }
                        else -> {
                            listener?.onPageShowListener(false)
                        }
                    }
                }
            }, object : OneKeyLoginListener {
                override fun getOneKeyLoginStatus(code: Int, result: String?) {
                    // Only code 1000 hands the result to onLoginSuccess; 1011 just hides the
                    // loading view, and any other code also shows a retry Toast.
                    when (code) {
                        1000 -> {
                            listener?.onLoginSuccess(result!!)
                        }
                        1011 -> {
                            OneKeyLoginManager.getInstance().setLoadingVisibility(false)
                        }
                        else -> {
                            OneKeyLoginManager.getInstance().setLoadingVisibility(false)
                            Toast.makeText(context, "连接失败，请稍后重试", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            })
        OneKeyLoginManager.getInstance().setActionListener(object :
            ActionListener {
            override fun ActionListner(type: Int, value1: Int, `object`: String?) {
                when (type) {
                    // 勾选框状态变化的监听
                    2 -> {
                        // A nonzero value1 means checked; for example, value1 = 0 sets all three
                        // flags to false and passes false to the listener.
                        OneClickCommonUiConfig.isChecked = value1 != 0
                        OneClickCommonUiConfigV2.isChecked = value1 != 0
                        OneClickDialogUiConfig.isChecked = OneClickCommonUiConfig.isChecked
                        listener?.onCheckBoxChangeListener(OneClickCommonUiConfig.isChecked)
                    }
                    // 免密登录按钮的点击事件监听
                    3 -> {
                        // A nonzero value1 is passed on as true.
                        listener?.onLoginClickListener(value1 != 0)
                    }
                }
            }
        })
    }

    /**
     * Keeps the three config flags and the SDK checkbox in step with one value.
     */
    fun setChecked(checked: Boolean) {
        OneClickCommonUiConfig.isChecked = checked
        OneClickDialogUiConfig.isChecked = checked
        OneClickCommonUiConfigV2.isChecked = checked
        OneKeyLoginManager.getInstance().setCheckBoxValue(checked)
    }

    fun finish() {
        OneKeyLoginManager.getInstance().finishAuthActivity()
        // Clears the callbacks registered in openOneClickLayout, so no listener receives events
        // until the page is opened again.
        OneKeyLoginManager.getInstance().removeAllListener()
    }

    fun dismissLoading() {
        OneKeyLoginManager.getInstance().setLoadingVisibility(false)
    }

    fun isShowOneClickPage(): Boolean {
        // True if any of the four SDK login activities is on the app's activity stack.
        return BaseApp.gStack.hasActivity(CmccLoginActivity::class.java) ||
                BaseApp.gStack.hasActivity(LoginAuthActivity::class.java) ||
                BaseApp.gStack.hasActivity(ShanYanOneKeyActivity::class.java) ||
                BaseApp.gStack.hasActivity(CTCCPrivacyProtocolActivity::class.java)
    }
}
