package com.vellara.app.esport.view;

import com.vellara.app.room.home.chair.userchair.RoomChairsContract;

/** The e-sport room's seat grid as its presenter sees it. */
public interface RoomChangeListener extends RoomChairsContract {
}
