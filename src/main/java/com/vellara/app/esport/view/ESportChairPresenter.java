package com.vellara.app.esport.view;

import com.vellara.app.room.home.chair.userchair.RoomChairsPresenter;

/** The e-sport room's seats follow the room's seats as any room's do. */
public class ESportChairPresenter extends RoomChairsPresenter {
}
