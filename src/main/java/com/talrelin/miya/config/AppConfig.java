package com.talrelin.miya.config;

import com.dalvenix.core.app.config.ServerConfig;

/**
 * Addresses of the app's server, taken from the server setting.
 */
public final class AppConfig {
    private AppConfig() {
    }

    /** The server's address. */
    public static String getCurrentUrl() {
        return "http://" + ServerConfig.getServantHost() + "/";
    }

    /** Where the server keeps downloadable resources. */
    public static String getResourceBaseUrl() {
        return getCurrentUrl() + "res/";
    }
}
