package com.vellara.app.room.plugin.cake;

/**
 * The room's cake plug-in, told when the hall data is loaded and when the room is left.
 */
public class CakeMgr {
    public void onHallModeDataLoadComplete() {
    }

    public void onLeaveRoom() {
    }
}
