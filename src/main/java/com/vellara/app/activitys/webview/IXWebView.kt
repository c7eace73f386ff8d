package com.vellara.app.activitys.webview

/**
 * A screen hosting the web page: reloads it, closes, and answers recharge success and the room
 * screen closing.
 */
interface IXWebView {
    fun refresh()

    fun destroy()

    fun onAssetsRechargeSuccess()

    fun getInitUrl(): String

    fun onRoomUIFinish()
}
