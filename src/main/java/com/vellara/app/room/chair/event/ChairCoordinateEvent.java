package com.vellara.app.room.chair.event;

import com.garradex.miya.service.room.bean.ChairCoordinateBean;

/**
 * A seat has been laid out: its index and where it sits on the screen.
 */
public class ChairCoordinateEvent {
    private final int chairIndex;
    private final ChairCoordinateBean chairCoordinate;

    public ChairCoordinateEvent(int chairIndex, ChairCoordinateBean chairCoordinate) {
        this.chairIndex = chairIndex;
        this.chairCoordinate = chairCoordinate;
    }

    public int getChairIndex() {
        return chairIndex;
    }

    public ChairCoordinateBean getChairCoordinate() {
        return chairCoordinate;
    }
}
