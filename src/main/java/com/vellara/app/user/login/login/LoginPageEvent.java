package com.vellara.app.user.login.login;

import com.vellara.app.user.login.bean.LoginPlayerInfo;

/**
 * Events for the login screens.
 */
public class LoginPageEvent {

    /** A login request started (true) or ended (false). */
    public static class Status {
        private final boolean loading;

        public Status(boolean loading) {
            this.loading = loading;
        }

        public boolean isLoading() {
            return loading;
        }

        /** ThirdLoginActivity's name for the same flag: the social login gave a token (true) or ended. */
        public boolean isSuccess() {
            return loading;
        }
    }

    /** An account of the saved list was picked or removed. */
    public static class AccountEvent {
        private final LoginPlayerInfo data;

        public AccountEvent(LoginPlayerInfo data) {
            this.data = data;
        }

        public LoginPlayerInfo getData() {
            return data;
        }
    }

    /** The account must bind a phone before it may log in. */
    public static class ShowBindPhone {
        private final String phone;
        private final boolean needPullPhoneBindAccount;
        private final int loginType;
        private final String bindPhoneToken;

        public ShowBindPhone(String phone, boolean needPullPhoneBindAccount, int loginType, String bindPhoneToken) {
            this.phone = phone;
            this.needPullPhoneBindAccount = needPullPhoneBindAccount;
            this.loginType = loginType;
            this.bindPhoneToken = bindPhoneToken;
        }

        public String getPhone() {
            return phone;
        }

        public boolean isNeedPullPhoneBindAccount() {
            return needPullPhoneBindAccount;
        }

        public int getLoginType() {
            return loginType;
        }

        public String getBindPhoneToken() {
            return bindPhoneToken;
        }
    }
}
