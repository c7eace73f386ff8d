package com.garradex.miya.service.room.basicmgr.chairCtrl.roomPattern;

import com.garradex.miya.service.room.RoomSession;
import com.garradex.miya.service.room.basicmgr.chairCtrl.ChairCtrl;

/**
 * The seats of a room as BaseChairPattern keeps them, for the room patterns with no seat rules
 * of their own.
 */
public class CommonChairPattern extends BaseChairPattern {
    public CommonChairPattern(RoomSession session, ChairCtrl chairCtrl) {
        super(session, chairCtrl);
    }
}
