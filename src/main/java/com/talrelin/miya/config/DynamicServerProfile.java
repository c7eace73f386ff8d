package com.talrelin.miya.config;

/** Settings the server may hand out at run time. */
public class DynamicServerProfile {

    /** Which login entries the server lets the login screens show. */
    public static class LoginConfig {
        public boolean enablePhone;
        public boolean enableWX;
        public boolean enableQQ;
    }
}
