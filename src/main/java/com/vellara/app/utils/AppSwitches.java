package com.vellara.app.utils;

import com.dalvenix.core.app.BaseApp;

/**
 * Local feature switches, kept in the app's preferences ("app_switches"); a switch never set is off.
 */
public class AppSwitches {
    public static class Flag {
        public static boolean isEnabled(String name) {
            return BaseApp.getContext().getSharedPreferences("app_switches", 0).getBoolean(name, false);
        }
    }
}
