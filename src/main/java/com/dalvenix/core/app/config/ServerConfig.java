package com.dalvenix.core.app.config;

/**
 * The server the app talks to: the host of the setting "link.host" (default this machine), the
 * one ConnectService links to.
 */
public final class ServerConfig {
    private ServerConfig() {
    }

    public static String getServantHost() {
        return System.getProperty("link.host", "localhost");
    }
}
