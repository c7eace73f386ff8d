package com.vellara.app.notify

import com.garradex.miya.service.app.notify.IAppNotifyRegister
import com.garradex.miya.service.app.notify.IAppNotifyView
import java.util.concurrent.ConcurrentHashMap

/**
 * The notification types and the view class each is shown with; a later registration of a type
 * replaces the earlier one.
 */
class AppNotifyRegister : IAppNotifyRegister {
    private val views = ConcurrentHashMap<Long, Class<out IAppNotifyView<*>>>()

    override fun registerNotifyView(type: Long, viewClass: Class<out IAppNotifyView<*>>) {
        views[type] = viewClass
    }

    override fun getNotifyViewClass(type: Long): Class<out IAppNotifyView<*>>? {
        return views[type]
    }
}
