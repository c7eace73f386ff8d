package com.dalvenix.core.net.config;

/**
 * Names of the app server's parts.
 */
public final class NetConfig {
    private NetConfig() {
    }

    /** The prefix of the server's internal servants: the setting "servant.host" (default "miya"). */
    public static String getServantHost() {
        return System.getProperty("servant.host", "miya");
    }
}
