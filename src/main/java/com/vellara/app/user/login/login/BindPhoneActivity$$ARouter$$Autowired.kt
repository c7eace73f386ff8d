/*
 * Fills BindPhoneActivity's fields from its launching intent when ARouter injects it. The login
 * type, token and skip flag keep their current values when their extras are absent, while
 * boundPhone is always overwritten from "changedPhone", even with null.
 */
package com.vellara.app.user.login.login

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `BindPhoneActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as BindPhoneActivity
        substitute.thirdLoginType = substitute.intent.getIntExtra("thirdLoginType", substitute.thirdLoginType)
        substitute.thirdLoginToken = substitute.intent.getStringExtra("thirdLoginToken") ?: substitute.thirdLoginToken
        substitute.showSkip = substitute.intent.getBooleanExtra("canSkip", substitute.showSkip)
        substitute.boundPhone = substitute.intent.getStringExtra("changedPhone")
    }
}
