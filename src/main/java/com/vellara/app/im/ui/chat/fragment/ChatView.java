package com.vellara.app.im.ui.chat.fragment;

import com.garradex.miya.service.im.bean.TMessage;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

import proto.message.SkillProto;
import proto.nano.IntimateProto;

/**
 * The chat page (list, input, header) as its presenter and input panel see it.
 */
public interface ChatView {
    void hideRelationView();

    void onRelationResponse(IntimateProto.CheckFriendResp response);

    void showTipPopup(long roomId);

    void setOnlineStatus(boolean online);

    void refreshView();

    boolean onBackPressed();

    int getContainerViewId();

    void finishRefreshing();

    void showGreetDialog(long recvGreetRoomId);

    void resetInputPanel();

    void onPlayerInfoResponse(SkillProto.PlayerInfoResp response);

    void showTopPanel();

    void hideTopPanel();

    void refreshSkillView();

    void pauseAudio();

    void resumeAudio();

    void cancelAudio();

    boolean isPaused();

    void enterGreetRoom(long recvRoomId, long uid, String followText, int source);

    /** Messages newest first; isRefresh replaces the list, else they go after it (older). */
    void showHistoryMessage(List<TMessage> tMessageList, int selection, boolean isRefresh);

    /** A new message of this chat, sent or received; null redraws the list. */
    void onMessageReceived(V2TIMMessage message);

    void onMessageSendFailed(TMessage message, int index);

    void onSendError(int code, String desc, V2TIMMessage message);

    void openAlbum();

    void sendTextMessage();

    void appendText(String text);

    void onNameChanged();

    void setCommonMessages(List<IntimateProto.CommonMsg> msgList);

    void hideCommonMsg(boolean hide);

    void notifyAdapterChanged();

    void hideInputPanel();

    void onResponseReceived(SkillProto.Ack res);

    boolean needCacheInMemory();
}
