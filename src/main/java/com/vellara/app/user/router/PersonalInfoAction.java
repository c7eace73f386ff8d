package com.vellara.app.user.router;

/** Opens the personal info page. */
public class PersonalInfoAction extends PageAction {
    @Override
    protected String path() {
        return "/user/ui/personal/PersonalInfoActivity";
    }
}
