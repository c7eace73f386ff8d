package com.vellara.api.room.singer;

/**
 * The singer room's service (template 105), which SingerRoomModule registers and starts.
 */
public interface ISingerRoomService {
}
