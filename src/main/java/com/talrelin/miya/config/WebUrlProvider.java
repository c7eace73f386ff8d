package com.talrelin.miya.config;

/**
 * Web pages the app shows, on the app's server.
 */
public final class WebUrlProvider {
    private WebUrlProvider() {
    }

    public static String getUserProtocolUrl() {
        return AppConfig.getCurrentUrl() + "h5/user_protocol.html";
    }

    public static String getPrivacyPolicyUrl() {
        return AppConfig.getCurrentUrl() + "h5/privacy_policy.html";
    }
}
