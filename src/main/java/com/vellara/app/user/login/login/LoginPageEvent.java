package com.vellara.app.user.login.login;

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
