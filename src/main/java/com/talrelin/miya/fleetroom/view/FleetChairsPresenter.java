package com.talrelin.miya.fleetroom.view;

import com.vellara.app.room.home.chair.userchair.RoomChairsPresenter;

/** The fleet room's seats follow the room's seats as any room's do. */
public class FleetChairsPresenter extends RoomChairsPresenter {
}
