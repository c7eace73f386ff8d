package com.vellara.app.room.plugin.chairpk;

import com.vellara.app.room.IChairPkMgr;

/**
 * The seat PK plug-in, told when the room is left.
 */
public class ChairPkMgr implements IChairPkMgr {
    public void onLeaveRoom() {
    }
}
