package com.talrelin.miya.config;

/**
 * Holds the run-time settings the server sent; until it sends a login config there is none, and
 * the screens keep their own choice of login entries.
 */
public final class DynamicConfigManager {
    private static final DynamicConfigManager INSTANCE = new DynamicConfigManager();
    private DynamicServerProfile.LoginConfig loginConfig;

    public static DynamicConfigManager getInstance() {
        return INSTANCE;
    }

    public DynamicServerProfile.LoginConfig getLoginConfig() {
        return loginConfig;
    }

    public void setLoginConfig(DynamicServerProfile.LoginConfig loginConfig) {
        this.loginConfig = loginConfig;
    }
}
