/*
 * Fills TabMoreActivity's tab from the launching intent's "tab" string extra when the activity is
 * injected.
 */
package com.vellara.app.hall.hall.submore

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TabMoreActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as TabMoreActivity
        // A missing extra makes getStringExtra return null, which replaces the field's
        // empty-string default.
        substitute.tab = substitute.intent.getStringExtra("tab")
    }
}
