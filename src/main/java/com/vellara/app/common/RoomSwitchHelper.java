package com.vellara.app.common;

/**
 * The room a switch comes from, cleared when a new entry starts.
 */
public class RoomSwitchHelper {
    private static final RoomSwitchHelper INS = new RoomSwitchHelper();

    public static RoomSwitchHelper getIns() {
        return INS;
    }

    public void clear() {
    }
}
