package com.talrelin.miya.config;

import com.dalvenix.core.app.config.ServerConfig;

/**
 * Addresses of the app's server, taken from the server setting.
 */
public final class AppConfig {
    /** The IM SDK's app id: the setting "im.app.id". */
    public static int imAppId = Integer.getInteger("im.app.id", 1);

    private AppConfig() {
    }

    /** The server's address. */
    public static String getCurrentUrl() {
        return "http://" + ServerConfig.getServantHost() + "/";
    }

    /** Hosts of the server's pictures (old CDN paths and OSS paths); both are the server itself. */
    public static String getCdnHost() {
        return "http://" + ServerConfig.getServantHost();
    }

    /** Where a server path of a file (a voice clip) is found: the server itself. */
    public static String getBasePath() {
        return getCdnHost();
    }

    public static String getOssHost() {
        return getCdnHost();
    }

    /** A resource on the server. */
    public static String getResUrl(String path) {
        return getResourceBaseUrl() + path;
    }

    /** The NuWa SDK key; none is configured. */
    public static String getNuWaKey() {
        return "";
    }

    /** The NuWa SDK app id; none is configured. */
    public static String getNuWaAppId() {
        return "";
    }

    /** Where the server keeps downloadable resources. */
    public static String getResourceBaseUrl() {
        return getCurrentUrl() + "res/";
    }
}
