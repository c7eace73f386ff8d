/*
 * Starts the app notification machinery and shows in-app notifications over the current top
 * activity. onStart runs the initializer. The register that maps a notification type to a view
 * class is created lazily and shared by every later call. showAppNotification looks up that class
 * by type, builds it by reflection with the activity as its Context, binds the data and shows it.
 */
package com.vellara.app.notify

import android.app.Activity
import android.content.Context
import com.garradex.miya.service.app.notify.IAppNotifyRegister
import com.garradex.miya.service.app.notify.IAppNotifyService
import com.garradex.miya.service.app.notify.IAppNotifyView
import com.garradex.miya.service.app.notify.INotifyData
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.crash.CrashProxy
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.BaseService
import com.dalvenix.core.service.ModuleArgs

class AppNotifyService : BaseService(), IAppNotifyService {
    /**
     * Stays null until getAppNotifyRegister first runs, and the same instance is returned
     * afterwards.
     */
    private var register: IAppNotifyRegister? = null

    override fun onStart(vararg args: ModuleArgs) {
        super.onStart(*args)
        AppNotifyInitializer.initialize()
    }

    override fun getAppNotifyRegister(): IAppNotifyRegister {
        if (this.register == null) {
            this.register = AppNotifyRegister()
        }

        return register!!
    }

    /**
     * Nothing is shown when there is no top activity, the activity is finishing, or no view class
     * is registered for the type. The registered class must have a public constructor that takes a
     * single Context. Any failure, such as a missing constructor or a failed cast, is printed,
     * logged and reported through CrashProxy without being rethrown.
     */
    override fun <T> showAppNotification(data: INotifyData<T>) {
        try {
            // clearNotification runs before the new view is built.
            clearNotification()
            val activity: Activity? = BaseApp.gStack.topActivity
            if (activity != null && !activity.isFinishing()) {
                val notifyClass = getAppNotifyRegister().getNotifyViewClass(data.getNotifyType())
                if (notifyClass != null) {
                    val notifyView = notifyClass.getConstructor(Context::class.java).newInstance(
                        activity
                    ) as IAppNotifyView<T>
                    notifyView.bindView(data)
                    notifyView.show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log2.error(e.toString())
            CrashProxy.postCatchedException(e)
        }
    }

    override fun <T> onNotifyCationFinish(data: INotifyData<T>?) {
    }

    override fun removeNotifyCationByType(type: Int) {

    }

    override fun removeNotifyCationById(id: Int) {
    }

    override fun clearNotification() {
    }
}
