package com.garradex.miya.service.room.basicmgr;

public class RoomStatusCtrl extends BaseCtrl implements IRoomStatusCtrl {
}
