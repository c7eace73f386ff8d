package com.garradex.miya.service.room.basicmgr.chairCtrl;

import com.garradex.miya.service.room.basicmgr.BaseCtrl;
import com.garradex.miya.service.room.basicmgr.IChairCtrl;
import com.vellara.service.protocol.RoomOperationFunction;
import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.ui.Toast2;

import proto.nano.ChairMessages;

/**
 * The mic seats. The server answers a sit or a leave, and tells the room who sits where by its
 * seat push; a refusal is shown with the server's message.
 */
public class ChairCtrl extends BaseCtrl implements IChairCtrl {
    private static final String TAG = "RoomService_ChairCtrlTag_chairLog";

    @Override
    public void sitChair(long uid, int chairId) {
        ChairMessages.SitChairReq req = new ChairMessages.SitChairReq();
        req.uid = uid;
        req.chairId = chairId;
        new RoomOperationFunction.SitChair(req) {
            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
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
        new RoomOperationFunction.SetChairSpeakOnOff(req).setHandler(getHandler()).execute();
    }
}
