package com.vellara.app.room;

import android.content.Intent;

import com.garradex.miya.service.game.GameEvent;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.mvp.BasePresenter;
import com.vellara.app.room.api.bean.RoomEnterParams;
import com.vellara.app.room.home.toolbar.RoomToolBarEvent;
import com.vellara.app.room.service.RoomEnterService;
import com.vellara.app.room.service.RoomModuleService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The room screen's presenter: sends the entry ticket to the room service and hands the join
 * result (code 0 on success, the server's code and message on failure) and the leave to the view.
 */
public class RoomPresenter extends BasePresenter<RoomView> {
    private long roomId;
    /** Set by exitRoom: only a leave this screen asked for closes it, not one of a room switch. */
    private boolean exiting;

    private IRoomService roomService() {
        return (IRoomService) ServiceCenter.get(IRoomService.class);
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /** Enters with the password stored for the room, if any, through the room module service. */
    public void enterRoom(RoomEnterParams params) {
        ((RoomModuleService) ServiceCenter.get(RoomEnterService.class)).requestEnterRoom(params, true);
    }

    /** Enters with the password the player typed. */
    public void enterRoomWithPassword(RoomEnterParams params, String password) {
        roomService().getRoomBasicMgr().getPasswordCtrl().setRoomPassword(params.getRoomId(), password);
        enterRoom(params);
    }

    /** Leaves the room; the view closes once the leave is done. */
    public void exitRoom() {
        exiting = true;
        roomService().getRoomBasicMgr().leaveRoom(true);
    }

    public void acceptMicInvite() {
        roomService().acceptInviteSitChair();
    }

    public boolean isEnterRoom() {
        return roomService().getRoomSession().isEnterRoom();
    }

    public int getRoomPattern() {
        return roomService().getRoomSession().getRoomBaseInfo().getRoomPattern();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomJoinSuccess(RoomEvent.RoomJoinSuccess event) {
        if (getView() != null) {
            getView().onEnterRoomResult(0, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomJoinFail(RoomEvent.RoomJoinFail event) {
        if (getView() != null) {
            getView().onEnterRoomResult(event.code, event.errorMsg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomLeave(RoomEvent.OnRoomLeave event) {
        if (exiting && getView() != null) {
            exiting = false;
            getView().onExitRoom();
        }
    }

    /** The top bar's "more": the tool bar layer with the room's exit. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowExitRoomDialog(RoomEvent.ShowExitRoomDialog event) {
        if (getView() != null) {
            getView().showToolBar();
        }
    }

    /** The top bar's back does what the back key does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackClick(RoomToolBarEvent.BackClickEvent event) {
        if (getView() != null) {
            getView().finishRoom();
        }
    }

    /** The server's answer to a game picked for the room. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateGameRoomResult(GameEvent.OnCreateGameRoomResult event) {
        if (getView() != null) {
            getView().onCreateGameRoomResult(event.getGameInfo(), event.getResultBean().isSuccess(), event.getResultBean().getMsg());
        }
    }
}
