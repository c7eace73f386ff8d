// Stand-in for Tencent GME's room (not served): keeps the room type and the shared room; answers through the context's delegate.
package com.tencent.TMG;

public final class ITMGRoom {
    private final ITMGContext context;
    private int roomType;
    private String sharedRoomId;
    private String sharedOpenId;

    ITMGRoom(ITMGContext context) {
        this.context = context;
    }

    void reset(int roomType) {
        this.roomType = roomType;
        sharedRoomId = null;
        sharedOpenId = null;
    }

    public int ChangeRoomType(int roomType) {
        if (!context.isInRoom()) {
            return ITMGContext.ERROR_NOT_IN_ROOM;
        }
        this.roomType = roomType;
        context.postEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_CHANGE_ROOM_TYPE,
                ITMGContext.resultIntent(0, "").putExtra(ITMGContext.EXTRA_NEW_ROOM_TYPE, roomType));
        return 0;
    }

    public int StartRoomSharing(String targetRoomId, String targetOpenId, byte[] authBuffer) {
        if (!context.isInRoom()) {
            return ITMGContext.ERROR_NOT_IN_ROOM;
        }
        if (targetRoomId == null || targetRoomId.isEmpty() || targetOpenId == null || targetOpenId.isEmpty()) {
            return ITMGContext.ERROR_INVALID_PARAM;
        }
        // Only records the target; no audio from the other room is linked in here, unlike GME's
        // cross-room sharing.
        sharedRoomId = targetRoomId;
        sharedOpenId = targetOpenId;
        return 0;
    }

    public int StopRoomSharing() {
        if (sharedRoomId == null) {
            return ITMGContext.ERROR_INVALID_PARAM;
        }
        sharedRoomId = null;
        sharedOpenId = null;
        return 0;
    }
}
