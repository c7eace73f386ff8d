package com.vellara.app.gangup.view;

import com.vellara.app.room.home.chair.userchair.RoomChairsPresenter;

/** The gang-up room's seats follow the room's seats as any room's do. */
public class GangUpChairPresenter extends RoomChairsPresenter {
}
