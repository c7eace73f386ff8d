package com.vellara.app.room.view.bind;

import proto.api.entrance.BindEntranceInfo;
import proto.api.sort.BindSortInfo;

/** The room's bind entrance as its presenter drives it. */
public interface BindEntranceContract {
    void showEntrance(BindEntranceInfo info);

    void updateSortInfo(BindSortInfo sort);
}
