package com.garradex.miya.service.room;

/**
 * The state of the room screen: 0 while it is open, 1 and 2 as the hall and the room module set it.
 */
public interface IRoomStateMgr {
    int getState();

    void setState(int state);
}
