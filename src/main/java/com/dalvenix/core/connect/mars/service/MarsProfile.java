package com.dalvenix.core.connect.mars.service;

/**
 * Where the long link goes: host, backup host and port, taken from the app's settings.
 */
public class MarsProfile {
    private final String host;
    private final String backupHost;
    private final int port;

    public MarsProfile(String host, String backupHost, int port) {
        this.host = host;
        this.backupHost = backupHost;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public String getBackupHost() {
        return backupHost;
    }

    public int getPort() {
        return port;
    }
}
