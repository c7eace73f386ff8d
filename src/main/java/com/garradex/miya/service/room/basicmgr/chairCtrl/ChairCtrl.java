/*
 * Sends the seat requests of a room (sit, leave, seat status, mic, queue) and routes the room's
 * seat broadcasts to a seat pattern. Every broadcast handler passes its message unchanged to
 * mChairPattern, which only setRoomSession builds. So setRoomAudioCtrl must come before
 * setRoomSession, and setRoomSession before onEnterRoom or any broadcast. Each request is given
 * the controller's handler, and every request except setChairSpeakOnOff logs and toasts its
 * failure.
 */
package com.garradex.miya.service.room.basicmgr.chairCtrl;

import com.garradex.miya.service.room.RoomSession;
import com.garradex.miya.service.room.basicmgr.BaseCtrl;
import com.garradex.miya.service.room.basicmgr.IChairCtrl;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.garradex.miya.service.room.basicmgr.chairCtrl.roomPattern.BaseChairPattern;
import com.garradex.miya.service.room.basicmgr.chairCtrl.roomPattern.CommonChairPattern;
import com.garradex.miya.service.room.basicmgr.livectrl.RoomAudioCtrl;
import com.vellara.service.protocol.RoomOperationFunction;
import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.ui.Toast2;

import proto.nano.ChairMessages;

import org.greenrobot.eventbus.Subscribe;

/**
 * The mic seats. The server answers a sit or a leave, and tells the room who sits where by its
 * seat push; a refusal is shown with the server's message. The seat pattern applies the seat
 * broadcasts to the session and tells the room's audio of them.
 */
public class ChairCtrl extends BaseCtrl implements IChairCtrl {
    /**
     * One tag shared by every error log here.
     */
    private static final String TAG = "RoomService_ChairCtrlTag_chairLog";
    /**
     * Null until setRoomSession, yet onEnterRoom and every broadcast handler dereference it.
     */
    private BaseChairPattern mChairPattern;
    /**
     * Passed to each new pattern in setRoomSession, which also hands that pattern back to it.
     */
    private RoomAudioCtrl mRoomAudioCtrl;

    /** The audio controller hears of the seats through the pattern, and asks it who may speak. */
    public void setRoomAudioCtrl(RoomAudioCtrl roomAudioCtrl) {
        mRoomAudioCtrl = roomAudioCtrl;
    }

    @Override
    public void setRoomSession(RoomSession roomSession) {
        // A new pattern for each session set; the previous one is dropped.
        mChairPattern = new CommonChairPattern(roomSession, this);
        mChairPattern.setRoomAudioCtrl(mRoomAudioCtrl);
        // Throws NullPointerException if setRoomAudioCtrl was not called first.
        mRoomAudioCtrl.setChairPattern(mChairPattern);
        // The base session is set only after the pattern and the audio controller know each other.
        super.setRoomSession(roomSession);
    }

    /** Whether the player sits on a seat and may speak, before the audio joins. */
    @Override
    public void onEnterRoom(ChairMessages.EnterRoomRsp response) {
        // The player's own admin type and president flag, read from getMasterInfo at the moment of
        // entering.
        mChairPattern.initMasterInfo(getMasterInfo().getAdminType(), getMasterInfo().isPresident());
    }

    /**
     * Run through EventBus for each posted message of this type, while this controller is
     * registered.
     */
    @Subscribe
    public void onChairPlayerChange(ChairMessages.ChairPlayerChangeMessage message) {
        mChairPattern.chairPlayerChange(message);
    }

    @Subscribe
    public void onChairSpeakOnOff(ChairMessages.ChairSpeakOnOffMessage message) {
        mChairPattern.chairSpeakOnOffEvent(message);
    }

    @Subscribe
    public void onRoomNewSetting(ChairMessages.RoomNewSettingMessage message) {
        mChairPattern.roomNewSettingEvent(message);
    }

    /**
     * Name and icon refreshes are client RoomEvent objects, not server messages, but reach the
     * pattern the same way.
     */
    @Subscribe
    public void onUserInRoomNameChange(RoomEvent.RoomPlayerNameRefresh msg) {
        mChairPattern.onUserInRoomNameChange(msg);
    }

    @Subscribe
    public void onUserInRoomIconChange(RoomEvent.RoomPlayerIconRefresh msg) {
        mChairPattern.onUserInRoomIconChange(msg);
    }

    @Subscribe
    public void onChairStatus(ChairMessages.ChairStatusMessage message) {
        mChairPattern.chairStatusChange(message);
    }

    @Subscribe
    public void onChairBanSpeak(ChairMessages.ChairBanSpeakMessage message) {
        mChairPattern.chairBanSpeakChange(message);
    }

    @Subscribe
    public void onOptChairQueue(ChairMessages.OptChairQueueMessage message) {
        mChairPattern.optChairQueue(message);
    }

    @Subscribe
    public void onChairPlayerLeave(ChairMessages.ChairPlayerLeaveMessage message) {
        mChairPattern.chairPlayerLeave(message);
    }

    @Override
    public void sitChair(long uid, int chairId) {
        ChairMessages.SitChairReq req = new ChairMessages.SitChairReq();
        req.uid = uid;
        req.chairId = chairId;
        new RoomOperationFunction.SitChair(req) {
            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                // The log gets error.toString(), while the user sees only getMessage().
                Log2.info(TAG, "sitChair error: %s", error.toString());
                Toast2.show(error.getMessage());
            }
        }.setHandler(getHandler()).execute();
    }

    @Override
    public void leaveChair(long uid, int chairId) {
        ChairMessages.LeaveChairReq req = new ChairMessages.LeaveChairReq();
        req.uid = uid;
        req.chairId = chairId;
        new RoomOperationFunction.LeaveChair(req) {
            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.info(TAG, "leaveChair error: %s", error.toString());
                Toast2.show(error.getMessage());
            }
        }.setHandler(getHandler()).execute();
    }

    @Override
    public void setChairSpeakOnOff(boolean on) {
        ChairMessages.ChairSpeakOnOffReq req = new ChairMessages.ChairSpeakOnOffReq();
        req.speakOnOff = on;
        // No onError override, so a failure gets no log or toast from this controller.
        new RoomOperationFunction.SetChairSpeakOnOff(req).setHandler(getHandler()).execute();
    }

    @Override
    public void setChairStatus(int chairId, int status) {
        ChairMessages.SetChairStatusReq req = new ChairMessages.SetChairStatusReq();
        req.chairId = chairId;
        req.status = status;
        new RoomOperationFunction.SetChairStatus(req) {
            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.info(TAG, "setChairStatus error: %s", error.toString());
                Toast2.show(error.getMessage());
            }
        }.setHandler(getHandler()).execute();
    }

    @Override
    public void setAllChairStatus(int status) {
        ChairMessages.SetAllChairStatusReq req = new ChairMessages.SetAllChairStatusReq();
        req.status = status;
        new RoomOperationFunction.SetAllChairStatus(req) {
            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.info(TAG, "setAllChairStatus error: %s", error.toString());
                Toast2.show(error.getMessage());
            }
        }.setHandler(getHandler()).execute();
    }

    @Override
    public void setChairMic(int chairId, boolean disable) {
        ChairMessages.SetChairMicReq req = new ChairMessages.SetChairMicReq();
        req.chairId = chairId;
        req.disable = disable;
        new RoomOperationFunction.SetChairMic(req) {
            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.info(TAG, "setChairMic error: %s", error.toString());
                Toast2.show(error.getMessage());
            }
        }.setHandler(getHandler()).execute();
    }

    @Override
    public void optChair(long uid, int chairId) {
        ChairMessages.OptChairReq req = new ChairMessages.OptChairReq();
        req.uid = uid;
        req.chairId = chairId;
        new RoomOperationFunction.OptChair(req) {
            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.info(TAG, "optChair error: %s", error.toString());
                Toast2.show(error.getMessage());
            }
        }.setHandler(getHandler()).execute();
    }

    @Override
    public void applyMicQueue(boolean apply, long uid) {
        ChairMessages.ApplyMicQueueReq req = new ChairMessages.ApplyMicQueueReq();
        req.apply = apply;
        req.uid = uid;
        new RoomOperationFunction.ApplyMicQueue(req) {
            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                Log2.info(TAG, "applyMicQueue error: %s", error.toString());
                Toast2.show(error.getMessage());
            }
        }.setHandler(getHandler()).execute();
    }
}
