package com.vellara.app.hall.hall.router;

/** "homemore": opens the more page of a hall list. */
public class RoomOperationContract extends HallPageAction {
    @Override
    protected String path() {
        return "/hall/SpecificMoreActivity";
    }
}
