package com.garradex.miya.service.room;

import com.garradex.miya.service.room.plugin.IRoomPlugin;
import com.garradex.miya.service.room.session.IRoomSession;
import com.garradex.miya.service.room.template.IRoomTemplate;

/**
 * The room service: the room the player is in, its managers and the calls on mic seats.
 */
public interface IRoomService {
    IRoomSession getRoomSession();

    IRoomBasicMgr getRoomBasicMgr();

    IRoomStateMgr getRoomStateMgr();

    IRoomPlugin getRoomPlugin();

    IRoomTemplate getRoomTemplate();

    void queryChairEmotionInfo();

    void updateRoomIntimateInfo();

    void superManagerOperate(int type, long chairId);

    void updateMasterVoiceBackState(int state);

    void acceptInviteSitChair();
}
