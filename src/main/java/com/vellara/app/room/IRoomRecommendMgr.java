package com.vellara.app.room;

/**
 * The room recommendations, kept by the room module service.
 */
public interface IRoomRecommendMgr {
}
