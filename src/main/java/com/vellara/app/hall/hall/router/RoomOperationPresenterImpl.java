package com.vellara.app.hall.hall.router;

/** "home_near_more": opens the hall with the link's parameters. */
public class RoomOperationPresenterImpl extends HallPageAction {
}
