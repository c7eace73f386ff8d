package com.vellara.base.room.api.event;

/** The top edge, on screen, of the room's first seat. */
public final class ChairTopEvent {
    private final int top;

    public ChairTopEvent(int top) {
        this.top = top;
    }

    public int getTop() {
        return top;
    }
}
