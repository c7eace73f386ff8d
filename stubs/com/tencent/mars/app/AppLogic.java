// Stand-in for Tencent Mars (com.tencent.mars:mars-wrapper, not served): the account info the app
// hands to the long link. Only the member the app calls.
package com.tencent.mars.app;

public class AppLogic {

    public static class AccountInfo {
        public long uin;
        public String userName;

        public AccountInfo(long uin, String userName) {
            this.uin = uin;
            this.userName = userName;
        }
    }
}
