/*
 * Keeps the room screen state in one volatile int, so each thread reads the latest write.
 */
package com.garradex.miya.service.room;

public class RoomStateMgr implements IRoomStateMgr {
    private volatile int mState;

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public void setState(int state) {
        mState = state;
    }
}
