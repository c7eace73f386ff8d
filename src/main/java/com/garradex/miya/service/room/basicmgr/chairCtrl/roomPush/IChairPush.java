/*
 * Lists every seat event a seat pattern takes: ChairMessages broadcasts from the room, RoomEvent
 * name and icon refreshes from the client, and LiveEvent notices from the voice SDK. ChairCtrl
 * forwards nine of them: seat player change and leave, queue, status, ban, speak switch, new
 * setting, name and icon. Each method takes one message and returns nothing, so an implementation
 * can act only through its own state and side effects.
 */
package com.garradex.miya.service.room.basicmgr.chairCtrl.roomPush;

import com.garradex.miya.service.room.basicmgr.RoomEvent;
import com.fenlario.lib.liveapi.LiveEvent;

import proto.nano.ChairMessages;

/**
 * The room's seat broadcasts and the voice engines' speaker events, as the seat pattern takes
 * them.
 */
public interface IChairPush {
    void onPlayerVoiceBackStateChange(ChairMessages.PlayerVoiceBackMessage msg);

    void chairPlayerChange(ChairMessages.ChairPlayerChangeMessage message);

    void chairPlayerLeave(ChairMessages.ChairPlayerLeaveMessage message);

    void optChairQueue(ChairMessages.OptChairQueueMessage optChairQueueMsg);

    void chairStatusChange(ChairMessages.ChairStatusMessage message);

    void chairBanSpeakChange(ChairMessages.ChairBanSpeakMessage message);

    void chairSpeakOnOffEvent(ChairMessages.ChairSpeakOnOffMessage message);

    void onChairMoveChange(ChairMessages.ChairMoveMessage message);

    void onAccompanyOnOffEvent(ChairMessages.AccompanyOnOffMessage message);

    /**
     * Comes from the voice SDK, not from the room server.
     */
    void onAudioUserOffline(LiveEvent.AudioUserOffline msg);

    /**
     * Kept apart from the next method, so an implementation can tell which of the two LiveEvent
     * speaker-back types reported.
     */
    void onLiveSdkSpeakerBackEvent(LiveEvent.SpeakerBack msg);

    void onLiveZegoSdkSpeakerBackEvent(LiveEvent.ZegoSpeakerBack msg);

    /**
     * Like the icon refresh below, this takes a client RoomEvent rather than a server message.
     */
    void onUserInRoomNameChange(RoomEvent.RoomPlayerNameRefresh msg);

    void onUserTagChange(ChairMessages.UserTagMessage message);

    void onGameNickNameSend(ChairMessages.GameNickNameMessage message);

    void onUserInRoomIconChange(RoomEvent.RoomPlayerIconRefresh msg);

    void roomNewSettingEvent(ChairMessages.RoomNewSettingMessage message);

    void roomSetChairCharmEvent(ChairMessages.RoomSetChairCharmMessage message);

    void intimateChairListUpdate(ChairMessages.IntimateChairListMessage message);

    void broadcastChairAdminOpt(ChairMessages.ChairAdminOperation message);

    /**
     * The queue events (ban, clear, add or remove) arrive as three separate messages, each with
     * its own method.
     */
    void chairBanQueue(ChairMessages.ChairBanQueueMessage message);

    void clearChairQueue(ChairMessages.ClearChairQueueMessage message);

    void addOrRemoveChairQueue(ChairMessages.AddOrRemoveChairQueueMessage message);

    void chairButtonChange(ChairMessages.ChairButtonMessage message);

    void chairCharmChange(ChairMessages.ChairCharmMessage message);

    void limitSitChairEvent(ChairMessages.LimitSitChairMessage message);

    void clanChairLimit(ChairMessages.ClanChairLimitMessage message);
}
