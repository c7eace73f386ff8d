package com.vellara.app.room.home.toolbar;

import com.vellara.app.room.IRoomRecommendMgr;

/**
 * The room recommendations the room module service keeps (its getRoomRecommendMgr).
 */
public class RoomOperationPresenterImpl implements IRoomRecommendMgr {
}
