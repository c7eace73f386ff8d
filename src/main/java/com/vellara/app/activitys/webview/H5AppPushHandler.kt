/*
 * Forwards pushed binary messages to a web page. A shared map holds one handler per HWebView.
 * subscribe registers the handler with TransmitService for each command id, and onPush
 * base64-encodes every payload and calls the page's onAppPush JavaScript function with the command
 * id and that text. The handler observes the web view's lifecycle owner. On ON_DESTROY it removes
 * itself from the map, unregisters all its command ids and stops observing.
 */
package com.vellara.app.activitys.webview

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.lansabex.widget.HWebView
import com.dalvenix.core.ui.baseview.launch
import com.dalvenix.core.connect.PushListener2
import com.dalvenix.core.connect.TransmitService
import com.dalvenix.core.crash.CrashProxy
import com.dalvenix.core.log.Log2
import com.dalvenix.core.ui.baseview.ViewLifecycleUtil
import com.dalvenix.core.util.Base64Util
import java.util.ArrayList
import java.util.HashMap

/**
 * H5 原生业务透传接收处理
 */
class H5AppPushHandler private constructor(webView: HWebView?) : LifecycleObserver, PushListener2 {

    /**
     * Set to null in onDestroy, so any push that arrives afterwards is ignored.
     */
    private var webView: HWebView? = webView
    /**
     * Command ids registered with TransmitService; subscribe keeps each id only once.
     */
    private val cmdIds: ArrayList<Int> = ArrayList()
    private var lifecycleOwner: LifecycleOwner? = null

    companion object {
        private const val TAG = "H5AppPushHandler"
        /**
         * Keyed by web view; an entry stays until that handler's onDestroy runs.
         */
        private val handlerMap = HashMap<HWebView, H5AppPushHandler>()
        /**
         * 获取推送处理类实例
         */
        fun getInstance(aWebView: HWebView): H5AppPushHandler {
            // The same web view always gets the same handler back, so its subscriptions build up
            // on one object.
            return if (handlerMap.contains(aWebView)) {
                handlerMap[aWebView]!!
            } else {
                val h5PushHandler = H5AppPushHandler(aWebView)
                handlerMap[aWebView] = h5PushHandler
                h5PushHandler
            }
        }
    }

    init {
        // When no owner is found, no observer is added and onDestroy is not triggered by any
        // lifecycle event.
        lifecycleOwner = ViewLifecycleUtil.getLifecycleOwner(webView)
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    /**
     * webview推送设置
     */
    fun subscribe(cmdId: Int) {
        Log2.info(TAG, "subscribe(),cmd_id:$cmdId")
        // A repeated subscribe for the same id returns here, so each id is registered only once.
        if (cmdIds.contains(cmdId)) {
            return
        }
        cmdIds.add(cmdId)
        /**
         * 注册消息回调
         */
        Log2.info(TAG, "regBytesWatcher(),cmd_id:$cmdId")
        TransmitService.getInstance().regBytesWatcher(this, cmdId)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Log2.info(TAG, "onDestroy()")
        // The map entry is removed while webView still holds its key, before the field is cleared.
        handlerMap.remove(webView)
        webView = null

        //解反注册消息
        val tempCmdIds = IntArray(cmdIds.size)
        for (i in 0 until cmdIds.size) {
            tempCmdIds[i] = cmdIds[i]
        }
        TransmitService.getInstance().unregBytesWatcher(this, *tempCmdIds)
        lifecycleOwner?.lifecycle?.removeObserver(this)
        lifecycleOwner = null
        // Cleared after unregistering, so a later subscribe registers from scratch.
        cmdIds.clear()
    }


    /**
     * 消息回调
     */
    override fun onPush(cmdId: Int, buffer: ByteArray?, i: Int, extra: ByteArray?, headValueMap: Map<String, String>?) {
        Log2.info(TAG, "onPush(),cmdId:$cmdId,buffer.size:${buffer?.size}" + "，webView == null? -> ${webView == null}")
        webView?.let {
            it.launch {
                try {
                    // For example, cmdId 5 with payload bytes 1,2 encodes to "AQI=" and produces
                    // javascript:onAppPush(5,'AQI='). A null or empty encoding loads nothing.
                    val base64 = Base64Util.encode(buffer)
                    Log2.info(TAG, "onPush(),cmdId:$cmdId,base64.length:${base64?.length}")
                    if (base64 != null && base64.isNotEmpty()) {
                        // webView is read again inside the block rather than using it, so nothing
                        // loads if onDestroy has run in the meantime.
                        webView?.loadUrl("javascript:onAppPush($cmdId,'$base64')")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log2.error(TAG, "onPush() Exception!")
                    // Errors are logged and reported to CrashProxy rather than being thrown to the
                    // push source.
                    CrashProxy.postCatchedException(e)
                }
            }
        }
    }
}
