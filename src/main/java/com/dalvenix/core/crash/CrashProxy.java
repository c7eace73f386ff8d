package com.dalvenix.core.crash;

import com.dalvenix.core.log.Log2;

/**
 * Where code reports exceptions it caught. This build has no crash-report service: each report
 * goes to the log, with the account it happened under.
 */
public final class CrashProxy {
    private static String sUserId;

    private CrashProxy() {
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static void postCatchedException(Throwable e) {
        Log2.error("CrashProxy", "caught exception, user %s", sUserId, e);
    }
}
