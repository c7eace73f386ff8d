package com.garradex.miya.service.app.notify

/**
 * Which view class shows a notification type.
 */
interface IAppNotifyRegister {

    fun registerNotifyView(type: Long, viewClass: Class<out IAppNotifyView<*>>)

    fun getNotifyViewClass(type: Long): Class<out IAppNotifyView<*>>?
}
