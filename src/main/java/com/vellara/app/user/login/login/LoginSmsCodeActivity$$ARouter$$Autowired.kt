/*
 * Copies the "phoneNum" and "playerid" intent extras into a LoginSmsCodeActivity's phoneNumber and
 * playerId fields when ARouter asks it to inject that activity.
 */
package com.vellara.app.user.login.login

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LoginSmsCodeActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as LoginSmsCodeActivity
    substitute.phoneNumber = substitute.intent.getStringExtra("phoneNum")
    // The activity's current playerId, 0 from its initializer, is the fallback when the extra is
    // absent; the !! throws if that field was set to null beforehand.
    substitute.playerId = substitute.intent.getLongExtra("playerid", substitute.playerId!!)
  }
}
