/*
 * Copies routed intent extras into LoginSelectSexActivity's fields when the router injects it. The
 * int fields type and thirdLoginType keep their current values when their extras are absent, while
 * phone, smsCode and thirdLoginToken become null.
 */
package com.vellara.app.user.login.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginSelectSexActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    public void inject(Object target) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService.class);
        // target must be a LoginSelectSexActivity; any other object throws ClassCastException
        // here.
        LoginSelectSexActivity substitute = (LoginSelectSexActivity) target;
        substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
        substitute.phone = substitute.getIntent().getStringExtra("phone");
        substitute.smsCode = substitute.getIntent().getStringExtra("smsCode");
        substitute.thirdLoginType = substitute.getIntent().getIntExtra("thirdLoginType", substitute.thirdLoginType);
        substitute.thirdLoginToken = substitute.getIntent().getStringExtra("thirdLoginToken");
    }
}
