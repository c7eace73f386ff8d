package com.vellara.app.gangup.view;

import com.vellara.app.room.home.chair.userchair.RoomChairsContract;

/** The gang-up room's seat grid as its presenter sees it. */
public interface GangUpChairsContract extends RoomChairsContract {
}
