/*
 * Copies the "showPop" boolean intent extra into a LoginSelectActivityV3 when ARouter calls
 * inject; if the extra is absent, the activity's current value is kept.
 */
package com.vellara.app.user.login.login

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LoginSelectActivityV3$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast is unconditional, so any other object throws ClassCastException.
        val target = `object` as LoginSelectActivityV3
        target.showPop = target.intent.getBooleanExtra("showPop", target.showPop)
    }
}
