package com.vellara.app.room.service;

import com.vellara.app.room.api.bean.GreetMessage;

/**
 * The room module as the hall service enters rooms through it: a room by id, or a room the hall
 * matched (its match type, mode and source).
 */
public interface IRoomService {
    void enterRoom(long roomId);

    void enterHallRoomFromReq(long roomId, long playerId, String name, String modeName, int roomMode, String password,
                              int matchType, int matchMode, int from, int matchSource, GreetMessage greetMsg);
}
