package com.vellara.app.room;

/**
 * The seat PK plug-in of the room, kept by the room module service.
 */
public interface IChairPkMgr {
}
