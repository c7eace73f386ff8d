package com.vellara.app.user.login.login;

import com.vellara.app.user.login.bean.LoginPlayerInfo;

/** The saved-account list of the password screen (SelectAccountView). */
public interface AccountListView {
    void showAccount(LoginPlayerInfo data);
}
