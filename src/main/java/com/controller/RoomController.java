package com.controller;

import android.widget.FrameLayout;

import com.garradex.miya.service.gift.SubmoduleType;

/**
 * A part that draws into the room screen's animation layer while the screen lives.
 */
public interface RoomController {
    void attach(FrameLayout container, SubmoduleType type);

    void destroy();
}
