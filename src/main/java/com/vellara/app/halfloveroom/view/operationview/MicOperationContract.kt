package com.vellara.app.halfloveroom.view.operationview

import com.vellara.app.room.home.operation.RoomOperationContract

/** The half-love room's bottom bar as its presenter sees it: the room's bottom bar. */
interface MicOperationContract : RoomOperationContract
