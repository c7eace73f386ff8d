package com.vellara.app.room.plugin.wishgifts;

/**
 * The room's wish-gift plug-in, kept by the room module service.
 */
public class RoomWishGiftMgr {
}
