/*
 * Fills IndicatePageActivity's tabName from the launching intent's "tabName" string extra when the
 * activity is injected.
 */
package com.vellara.app.hall.hall.indicatepage

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `IndicatePageActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Throws if target is null or not an IndicatePageActivity.
        val substitute = target as IndicatePageActivity
        substitute.tabName = substitute.intent.getStringExtra("tabName")
    }
}
