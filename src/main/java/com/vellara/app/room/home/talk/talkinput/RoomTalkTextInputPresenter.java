package com.vellara.app.room.home.talk.talkinput;

import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.Toast2;
import com.dalvenix.core.ui.mvp.BasePresenter;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.garradex.miya.service.room.session.MasterInfo;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The chat text input's presenter: sends a chat line into the room by the room's talk controller;
 * the server's acceptance starts the view's send cooldown.
 */
public class RoomTalkTextInputPresenter extends BasePresenter<IRoomTalkTextInputView> {
    /** The least time between two chat lines in an activity room, in ms. */
    private static final int ACTIVITY_ROOM_TALK_INTERVAL = 3000;

    private static IRoomService roomService() {
        return (IRoomService) ServiceCenter.get(IRoomService.class);
    }

    private static MasterInfo masterInfo() {
        return roomService().getRoomSession().getMasterInfo();
    }

    public boolean isMeRoomOwner() {
        return masterInfo().isMeRoomOwner();
    }

    public boolean isSuperRoomAdmin() {
        return masterInfo().isSuperAdmin();
    }

    public boolean isRoomAdmin() {
        return masterInfo().isSelfAdmin();
    }

    /** No room of the tree is marked as an activity room (its mark is not in the room's data). */
    public boolean isActivityRoom() {
        return false;
    }

    public int getActivityRoomTalkInterval() {
        return ACTIVITY_ROOM_TALK_INTERVAL;
    }

    /** A line sent too soon in an activity room is not sent; the user is told to slow down. */
    public void sendMessage(String text, boolean throttled) {
        if (throttled) {
            Toast2.show(com.vellara.skin.R.string.room_talk_too_fast);
            return;
        }
        roomService().getRoomBasicMgr().getTalkCtrl().sendChatText(text, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmojiInput(RoomEvent.OnEmojiInput event) {
        if (mView != null) {
            mView.insertText(event.emoji);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendChatSuccess(RoomEvent.OnSendChatSuccess event) {
        if (mView != null) {
            mView.onMessageSent();
        }
    }
}
