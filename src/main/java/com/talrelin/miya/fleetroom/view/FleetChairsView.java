package com.talrelin.miya.fleetroom.view;

import com.vellara.app.room.home.chair.userchair.RoomChairsContract;

/** The fleet room's seat grid as its presenter sees it. */
public interface FleetChairsView extends RoomChairsContract {
}
