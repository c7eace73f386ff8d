package com.talrelin.miya.admin;

/**
 * Admin mode events.
 */
public class AdminEvent {
    /** The admin switched the app's configuration back; services set up from it start again. */
    public static class AdminChangeBackEvent {
    }
}
