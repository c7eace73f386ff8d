package com.garradex.miya.service.room.basicmgr;

public interface IRoomStatusCtrl {
}
