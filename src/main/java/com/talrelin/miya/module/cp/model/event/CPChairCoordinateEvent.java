package com.talrelin.miya.module.cp.model.event;

import android.graphics.Point;

/** Where a seat shows on the screen, for the CP scenes. */
public class CPChairCoordinateEvent {
    private final int chairId;
    private final Point coordinate;

    public CPChairCoordinateEvent(int chairId, Point coordinate) {
        this.chairId = chairId;
        this.coordinate = coordinate;
    }

    public int getChairId() {
        return chairId;
    }

    public Point getCoordinate() {
        return coordinate;
    }
}
