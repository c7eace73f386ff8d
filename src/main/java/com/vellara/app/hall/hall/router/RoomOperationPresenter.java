package com.vellara.app.hall.hall.router;

/** "giftrank": opens the gift rank. */
public class RoomOperationPresenter extends HallPageAction {
    @Override
    protected String path() {
        return "/hall/RankGiftSecondLevelActivity";
    }
}
