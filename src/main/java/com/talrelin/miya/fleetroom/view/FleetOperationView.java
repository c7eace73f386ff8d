package com.talrelin.miya.fleetroom.view;

import com.vellara.app.room.home.operation.RoomOperationContract;

/** The fleet room's bottom bar as its presenter sees it. */
public interface FleetOperationView extends RoomOperationContract {
}
