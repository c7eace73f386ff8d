package com.garradex.miya.service.app.notify

/**
 * Shows in-app notifications on the screen on top, each by the view its type is registered with.
 */
interface IAppNotifyService {

    fun getAppNotifyRegister(): IAppNotifyRegister

    fun <T> showAppNotification(data: INotifyData<T>)

    fun <T> onNotifyCationFinish(data: INotifyData<T>?)

    fun removeNotifyCationByType(type: Int)

    fun removeNotifyCationById(id: Int)

    fun clearNotification()
}
