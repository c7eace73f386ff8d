package com.vellara.app.user.router;

/** Opens the bind-phone page. */
public class BindPhoneAction extends PageAction {
    @Override
    protected String path() {
        return "/login/login/BindPhoneActivity";
    }
}
