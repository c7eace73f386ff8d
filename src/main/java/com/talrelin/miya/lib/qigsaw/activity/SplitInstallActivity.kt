/*
 * Makes sure a set of dynamic feature modules is installed before handing their names to a
 * callback. startSplitInstaller stores the callback, creates the split install manager and its
 * listener on first use, and then either reports success at once or starts an install request. The
 * listener later reports the finished install or opens the confirmation screen. onDestroy
 * unregisters the listener and clears the manager, the listener and the callback.
 */
package com.talrelin.miya.lib.qigsaw.activity

import android.content.IntentSender
import android.content.res.Resources
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.talrelin.miya.lib.qigsaw.MyQigSaw
import com.dalvenix.core.log.Log2

abstract class SplitInstallActivity : AppCompatActivity() {
    private val tag = "SplitInstallActivity"

    // splits manager
    private var installManager: SplitInstallManager? = null

    // state listener
    private var stateListener: SplitInstallStateUpdatedListener? = null

    /**
     * Holds the callback from the latest startSplitInstaller call; each call replaces it, so only
     * the most recent caller is notified.
     */
    private var loadCallback: ((ArrayList<String>) -> Unit)? = null

    /**
     * Unregisters first so the manager stops calling a listener tied to this destroyed activity;
     * with installManager null again, a later call would build a fresh manager.
     */
    override fun onDestroy() {
        super.onDestroy()
        installManager?.run {
            unregisterListener(stateListener!!)
        }
        installManager = null
        stateListener = null

        loadCallback = null
    }


    /**
     * Every resource lookup first passes the base Resources to MyQigSaw.attachResources, then
     * returns them.
     */
    override fun getResources(): Resources {
        MyQigSaw.attachResources(super.getResources())
        return super.getResources()
    }

    fun startSplitInstaller(modules: ArrayList<String>, callback: ((ArrayList<String>) -> Unit)? = null) {
        Log2.info(tag, "startSplitInstaller(), modules:${modules}")
        loadCallback = callback

        initSplitManager()

        // An empty modules list also takes the early path, because containsAll of an empty list is
        // true; the callback then fires synchronously with the requested list.
        val moduleList = installManager?.installedModules
        if (moduleList != null && moduleList.containsAll(modules)) {
            onSuccessfullyLoad(modules)
            return
        }
        val requestBuilder = SplitInstallRequest.newBuilder()
        for (module in modules) {
            requestBuilder.addModule(module)
        }
        val request = requestBuilder.build()

        // The result arrives later through the registered listener, carrying the session's module
        // names rather than the requested list.
        installManager?.startInstall(request)
    }

    private fun initSplitManager() {
        Log2.info(tag, "initSplitManager()")
        // Keeps one manager and one registered listener per activity across repeated calls.
        if (installManager != null) {
            return
        }

        installManager = SplitInstallManagerFactory.create(this)

        stateListener = object : SplitInstallStateUpdatedListener {
            override fun onStateUpdate(state: SplitInstallSessionState) {
                // Only INSTALLED and REQUIRES_USER_CONFIRMATION are handled; for other statuses,
                // including failures, the callback is never invoked.
                if (state.status() == SplitInstallSessionStatus.INSTALLED) {
                    val list = state.moduleNames()
                    onSuccessfullyLoad(ArrayList(list))
                    logIfNotEmpty("$list has been installed!!!!!")

                } else if (state.status() == SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION) {
                    //系统会提示用户同意加载动态模块
                    try {
                        // Opens the session's resolution intent with request code 0, no fill-in
                        // intent and no flags.
                        startIntentSender(
                            state.resolutionIntent()!!.intentSender,
                            null, 0, 0, 0
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        e.printStackTrace()
                    }
                }
            }
        }

        installManager?.registerListener(stateListener!!)
    }

    private fun logIfNotEmpty(str: String) {
        if (!TextUtils.isEmpty(str)) {
            Log2.info(tag, str)
        }
    }

    /**
     * An override that skips super will not invoke loadCallback.
     */
    open fun onSuccessfullyLoad(moduleName: ArrayList<String>) {
        Log2.info(tag, "onSuccessfullyLoad(),moduleName:${moduleName}")
        loadCallback?.invoke(moduleName)
    }
}
