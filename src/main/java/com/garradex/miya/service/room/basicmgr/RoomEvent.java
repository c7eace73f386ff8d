/*
 * Holds the payload classes for room events, one nested class per event. Each is a plain holder:
 * fields are set once in the constructor, and most of them are public and final. A few classes
 * derive values instead of only storing them. BroadcastLevelUpPopupEvent takes the popup out of
 * its broadcast, KickedRoomOut reads the own player from the user service, and ChairCanSpeakChange
 * turns its ban message into a speak change. Classes without fields carry their meaning by type
 * alone, so listeners react to the class and read nothing from it.
 */
package com.garradex.miya.service.room.basicmgr;

import com.garradex.miya.service.room.bean.TalkMessage;

import java.util.List;

import proto.nano.ChairMessages;
import proto.messages.FleetProto;
import proto.nano.RoomExt;
import proto.nano.UpdateProtocol;

/**
 * Events for the room screens.
 */
public class RoomEvent {

    /**
     * Wraps the player name broadcast as it was received; getMsg hands the same object back.
     */
    public static class RoomPlayerNameRefresh {
        private final UpdateProtocol.BroadcastPlayerName data;

        public RoomPlayerNameRefresh(UpdateProtocol.BroadcastPlayerName data) {
            this.data = data;
        }

        public UpdateProtocol.BroadcastPlayerName getMsg() {
            return data;
        }
    }

    /**
     * Wraps the player icon broadcast as it was received; getMsg hands the same object back.
     */
    public static class RoomPlayerIconRefresh {
        private final UpdateProtocol.BroadcastPlayerIcon data;

        public RoomPlayerIconRefresh(UpdateProtocol.BroadcastPlayerIcon data) {
            this.data = data;
        }

        public UpdateProtocol.BroadcastPlayerIcon getMsg() {
            return data;
        }
    }

    /**
     * Keeps the whole broadcast, plus its popup in a separate field so readers need not dig into
     * data.
     */
    public static class BroadcastLevelUpPopupEvent {
        private final UpdateProtocol.BroadcastLevelUpPopup data;
        /** The popup the broadcast carries. */
        public final UpdateProtocol.LevelUpPopup message;

        public BroadcastLevelUpPopupEvent(UpdateProtocol.BroadcastLevelUpPopup data) {
            this.data = data;
            // A null broadcast gives a null message instead of throwing, so this event can be
            // built with no data at all.
            this.message = data == null ? null : data.popup;
        }

        public UpdateProtocol.BroadcastLevelUpPopup getMsg() {
            return data;
        }
    }

    /** The real-name check notice was closed (posted by CommonNoticeDialog). */
    public static class OnRealIdAuthPopUpDismiss {
    }

    /**
     * Holds the chat messages to add in the order given; the list is kept as passed, not copied.
     */
    public static class AddNewestChatMessageEvent {
        public final List<TalkMessage> messages;

        public AddNewestChatMessageEvent(List<TalkMessage> messages) {
            this.messages = messages;
        }
    }

    /**
     * Pairs a player uid with an admin type; adminType stays the raw int it was given.
     */
    public static class AdminChange {
        public final int adminType;
        public final long uid;

        public AdminChange(int adminType, long uid) {
            this.adminType = adminType;
            this.uid = uid;
        }
    }

    /** The anchor room's rank changed (push 910007). */
    public static class AnchorRoomTopRankChangeEvent {
        public final pb.nano.AnchorRoomMessages.TopRankPush push;

        public AnchorRoomTopRankChangeEvent(pb.nano.AnchorRoomMessages.TopRankPush push) {
            this.push = push;
        }
    }

    /**
     * Has no data; listeners act on the type alone.
     */
    public static class ClearRoomTalkMsgEvent {
        public ClearRoomTalkMsgEvent() {
        }
    }

    /**
     * Pairs the create-room answer with a success flag; the constructor does not check them
     * against each other, so either can be set without the other.
     */
    public static class CreateNewRoomRsp {
        public final ChairMessages.CreateRoomRsp response;
        public final boolean success;

        public CreateNewRoomRsp(ChairMessages.CreateRoomRsp response, boolean success) {
            this.response = response;
            this.success = success;
        }
    }

    /**
     * Holds the result of entering a room together with the follow details that went with it.
     * Several getters return these final fields under other names: getFollowName returns name,
     * getRoomid returns roomId and getPlayerid returns playerId.
     */
    public static class EnterRealRoomEvent {
        public final boolean success;
        public final int modeId;
        public final long playerId;
        public final long roomId;
        public final String name;
        public final String modeName;
        public final int followType;
        public final String followMsg;

        public EnterRealRoomEvent(boolean success, int modeId, long playerId, long roomId, String name, String modeName, int followType, String followMsg) {
            this.success = success;
            this.modeId = modeId;
            this.playerId = playerId;
            this.roomId = roomId;
            this.name = name;
            this.modeName = modeName;
            this.followType = followType;
            this.followMsg = followMsg;
        }

        public boolean isSuccess() {
            return success;
        }

        public long getRoomid() {
            return roomId;
        }

        public long getPlayerid() {
            return playerId;
        }

        public String getFollowName() {
            return name;
        }

        public String getModeName() {
            return modeName;
        }

        public int getFollowType() {
            return followType;
        }

        /**
         * Returns followMsg; the field and the getter differ in name only.
         */
        public String getFollowMessage() {
            return followMsg;
        }
    }

    /** The anchor's live show ended (push 910006). */
    public static class EndLiveEvent {
    }

    /**
     * Names the player who was silenced and, in operatorId, who did it.
     */
    public static class ForbidSpeak {
        public final long playerId;
        public final String playerName;
        public final long operatorId;

        public ForbidSpeak(long playerId, String playerName, long operatorId) {
            this.playerId = playerId;
            this.playerName = playerName;
            this.operatorId = operatorId;
        }

        public long getPlayerId() {
            return playerId;
        }

        /**
         * Returns operatorId, so manager and operator are the same id here.
         */
        public long getManagerId() {
            return operatorId;
        }
    }

    /**
     * Holds the admin list as given, one RoomPlayer per admin.
     */
    public static class GetAdminList {
        public final List<RoomExt.RoomPlayer> adminList;

        public GetAdminList(List<RoomExt.RoomPlayer> adminList) {
            this.adminList = adminList;
        }
    }

    /**
     * A failed player list fetch; only the int code comes with it.
     */
    public static class GetPlayerListFail {
        public final int code;

        public GetPlayerListFail(int code) {
            this.code = code;
        }
    }

    /**
     * Holds the players fetched, in the list the poster built.
     */
    public static class GetPlayerListSuccess {
        public final List<ChairMessages.PlayerInfo2> players;

        public GetPlayerListSuccess(List<ChairMessages.PlayerInfo2> players) {
            this.players = players;
        }
    }

    /**
     * Carries a success flag, the response and an error text side by side; nothing ties them
     * together, so readers should check success first.
     */
    public static class GetPresidentWelcomeInfoEvent {
        public final boolean success;
        public final RoomExt.GetPresidentWelcomeInfoRes response;
        public final String errorMsg;

        public GetPresidentWelcomeInfoEvent(boolean success, RoomExt.GetPresidentWelcomeInfoRes response, String errorMsg) {
            this.success = success;
            this.response = response;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Has no data; listeners act on the type alone.
     */
    public static class GetRealPlayerListSuccess {
        public GetRealPlayerListSuccess() {
        }
    }

    /**
     * Wraps the room admin info answer as received.
     */
    public static class GetRoomAdminInfoEvent {
        public final ChairMessages.RoomAdminInfoRsp response;

        public GetRoomAdminInfoEvent(ChairMessages.RoomAdminInfoRsp response) {
            this.response = response;
        }

        /** The room's admins, owner and counts the answer carries. */
        public ChairMessages.AdminListRes getRoomAdminInformationRes() {
            // Reads info at call time, so a null response throws here and not when the event is
            // built.
            return response.info;
        }
    }

    /**
     * Wraps the room black list answer as received.
     */
    public static class GetRoomBlackListEvent {
        public final ChairMessages.GetBlackListRsp response;

        public GetRoomBlackListEvent(ChairMessages.GetBlackListRsp response) {
            this.response = response;
        }
    }

    /**
     * Wraps the room list answer; getRoomInfoListRes returns it unchanged.
     */
    public static class GetRoomListInfoEvent {
        public final ChairMessages.RoomListRsp response;

        public GetRoomListInfoEvent(ChairMessages.RoomListRsp response) {
            this.response = response;
        }

        public ChairMessages.RoomListRsp getRoomInfoListRes() {
            return response;
        }
    }

    /**
     * Holds only the id of the room to move to next.
     */
    public static class JumpNextRewardRoomEvent {
        public final long roomId;

        public JumpNextRewardRoomEvent(long roomId) {
            this.roomId = roomId;
        }
    }

    /** A player left a seat (the seat pattern applied the leave). */
    public static class LeaveChairSuccess {
        /**
         * Private, so it is read only through getTargetPlayerId.
         */
        private final long playerId;

        public LeaveChairSuccess(long playerId) {
            this.playerId = playerId;
        }

        public long getTargetPlayerId() {
            return playerId;
        }
    }

    /** Asks the room screen to open the seat dialog on a free seat. */
    public static class ShowRankChairDialogEvent {
        /**
         * A seat position, not a seat id: the same kind of value that ChairsInfo's find-empty
         * methods return.
         */
        public final int chairPosition;

        public ShowRankChairDialogEvent(int chairPosition) {
            this.chairPosition = chairPosition;
        }
    }

    /**
     * getTargetId returns playerId, the player the kick was aimed at.
     */
    public static class KickUserOutSuccess {
        public final long playerId;

        public KickUserOutSuccess(long playerId) {
            this.playerId = playerId;
        }

        public long getTargetId() {
            return playerId;
        }
    }

    /** The own player was put out of the room by kickerId (the manager). */
    public static class KickedRoomOut {
        /**
         * reason and duration stay raw ints as passed; kickerId is also what getManagerId returns.
         */
        public final long kickerId;
        public final String kickerName;
        public final int reason;
        public final int duration;

        public KickedRoomOut(long kickerId, String kickerName, int reason, int duration) {
            this.kickerId = kickerId;
            this.kickerName = kickerName;
            this.reason = reason;
            this.duration = duration;
        }

        /** The player put out: this push only reaches that player, so it is the own one. */
        public long getPlayerId() {
            // Looks the id up in the user service on every call, so it gives the profile signed in
            // now, not the one when the event was made.
            return ((com.garradex.miya.service.user.IUserService) com.dalvenix.core.service.ServiceCenter.get(
                    com.garradex.miya.service.user.IUserService.class)).getUserSession().getMasterProfile().getId();
        }

        /**
         * Does the same lookup as getPlayerId but returns the profile's name.
         */
        public String getPlayerName() {
            return ((com.garradex.miya.service.user.IUserService) com.dalvenix.core.service.ServiceCenter.get(
                    com.garradex.miya.service.user.IUserService.class)).getUserSession().getMasterProfile().getName();
        }

        public long getManagerId() {
            return kickerId;
        }

        /**
         * Returns true every time; no field affects it.
         */
        public boolean isShowMsg() {
            return true;
        }
    }

    /**
     * Holds the chat broadcasts as an array, in the order received.
     */
    public static class NewestChatMessageEvent {
        public final ChairMessages.ChatBroadcast[] chats;

        public NewestChatMessageEvent(ChairMessages.ChatBroadcast[] chats) {
            this.chats = chats;
        }

        public ChairMessages.ChatBroadcast[] getChats() {
            return chats;
        }
    }

    /**
     * Wraps an accompany push message as received.
     */
    public static class OnAccompanyOnOtherDevice {
        public final ChairMessages.AccompanyPush msg;

        public OnAccompanyOnOtherDevice(ChairMessages.AccompanyPush msg) {
            this.msg = msg;
        }
    }

    /**
     * Has no data; failure and success of a pattern change are told apart only by class.
     */
    public static class OnChangeRoomPatternFail {
        public OnChangeRoomPatternFail() {
        }
    }

    /**
     * Has no data; listeners act on the type alone.
     */
    public static class OnChangeRoomPatternSuccess {
        public OnChangeRoomPatternSuccess() {
        }
    }

    /**
     * Holds one string key, kept as passed.
     */
    public static class OnEmojiShow {
        public final String key;

        public OnEmojiShow(String key) {
            this.key = key;
        }
    }

    /**
     * The heart config answer: a success flag, an int config and an extra config string.
     */
    public static class OnIntimateHeartConfig {
        public final boolean success;

        public final int config;
        public final String extraConfig;

        public OnIntimateHeartConfig(boolean success) {
            // A failed answer gets config 0 and an empty extraConfig, so extraConfig is never null
            // through this constructor.
            this(success, 0, "");
        }

        public OnIntimateHeartConfig(boolean success, int config, String extraConfig) {
            this.success = success;
            this.config = config;
            this.extraConfig = extraConfig;
        }
    }

    /**
     * Holds one TalkMessage for local display.
     */
    public static class OnLocalMessage {
        public final TalkMessage message;

        public OnLocalMessage(TalkMessage message) {
            this.message = message;
        }
    }

    /**
     * Wraps a speak on/off push message as received.
     */
    public static class OnOpenMicOnOtherDevice {
        public final ChairMessages.SpeakOnOffPush msg;

        public OnOpenMicOnOtherDevice(ChairMessages.SpeakOnOffPush msg) {
            this.msg = msg;
        }
    }

    /**
     * Wraps the player-enter message as received.
     */
    public static class OnPlayerEnter {
        public final ChairMessages.PlayerEnterMsg msg;

        public OnPlayerEnter(ChairMessages.PlayerEnterMsg msg) {
            this.msg = msg;
        }
    }

    /**
     * A failed admin change; only the error text comes with it.
     */
    public static class OnRoomAdminSetFail {
        public final String errorMsg;

        public OnRoomAdminSetFail(String errorMsg) {
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Has no data; listeners act on the type alone.
     */
    public static class OnRoomAdminSetSuccess {
        public OnRoomAdminSetSuccess() {
        }
    }

    /**
     * Has no data; listeners act on the type alone.
     */
    public static class OnRoomImageChange {
        public OnRoomImageChange() {
        }
    }

    /**
     * A failed room images request, with both an int code and an error text.
     */
    public static class OnRoomImagesFail {
        public final int code;
        public final String errorMsg;

        public OnRoomImagesFail(int code, String errorMsg) {
            this.code = code;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Holds the room images as an array, as received.
     */
    public static class OnRoomImagesSuccess {
        public final RoomExt.RoomImage[] images;

        public OnRoomImagesSuccess(RoomExt.RoomImage[] images) {
            this.images = images;
        }
    }

    /**
     * Has no data; listeners act on the type alone.
     */
    public static class OnRoomLeave {
        public OnRoomLeave() {
        }
    }

    /**
     * Both lists are wildcard-typed, so readers must cast each element before using it.
     */
    public static class OnRoomPattern {
        public final List<?> patterns;
        public final List<?> patternOptions;

        public OnRoomPattern(List<?> patterns, List<?> patternOptions) {
            this.patterns = patterns;
            this.patternOptions = patternOptions;
        }
    }

    /**
     * Holds the reception text and an int freeFlag, both as passed.
     */
    public static class OnRoomReceptionBack {
        public final String reception;
        public final int freeFlag;

        public OnRoomReceptionBack(String reception, int freeFlag) {
            this.reception = reception;
            this.freeFlag = freeFlag;
        }
    }

    /**
     * A failed chat send, with an int code and an error text.
     */
    public static class OnSendChatFail {
        public final int code;
        public final String errorMsg;

        public OnSendChatFail(int code, String errorMsg) {
            this.code = code;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Has no data; listeners act on the type alone.
     */
    public static class OnSendChatSuccess {
        public OnSendChatSuccess() {
        }
    }

    /** Asks the room screen to show the page of its pager at index tab. */
    public static class ToChangeRoomPageTab {
        /**
         * No range is checked here; any int can be posted.
         */
        public final int tab;

        public ToChangeRoomPageTab(int tab) {
            this.tab = tab;
        }
    }

    /** An emoji picked in the chat input's emoji panel, to go into the text. */
    public static class OnEmojiInput {
        public final String emoji;

        public OnEmojiInput(String emoji) {
            this.emoji = emoji;
        }
    }

    /** The emoji panel's page changed: its tab bar shows (true) or hides (false). */
    public static class OnEmojiTabShowHide {
        public final boolean show;

        public OnEmojiTabShowHide(boolean show) {
            this.show = show;
        }
    }

    /** The room's chat input became empty (true) or holds text (false). */
    public static class OnRoomTalkInputChanged {
        public final boolean empty;

        public OnRoomTalkInputChanged(boolean empty) {
            this.empty = empty;
        }
    }

    /**
     * The fields keep an m prefix even though they are public: mPlayer holds the player,
     * mUserVipInfo the VIP info.
     */
    public static class OnShowRoomVipCardEvent {
        public final ChairMessages.PlayerInfo2 mPlayer;
        public final ChairMessages.RoomVipInfo mUserVipInfo;

        public OnShowRoomVipCardEvent(ChairMessages.PlayerInfo2 player, ChairMessages.RoomVipInfo vipInfo) {
            this.mPlayer = player;
            this.mUserVipInfo = vipInfo;
        }
    }

    /**
     * Search results as a list of PlayerInfo2; PlayerSearchNew carries the raw search answer
     * instead.
     */
    public static class PlayerSearch {
        public final List<ChairMessages.PlayerInfo2> players;

        public PlayerSearch(List<ChairMessages.PlayerInfo2> players) {
            this.players = players;
        }
    }

    /**
     * Carries a single chair id.
     */
    public static class PresidentChangeEvent {
        public final int chairId;

        public PresidentChangeEvent(int chairId) {
            this.chairId = chairId;
        }
    }

    /**
     * Holds the password text as received, in a public field.
     */
    public static class PswdSuccess {
        public final String password;

        public PswdSuccess(String password) {
            this.password = password;
        }
    }

    /**
     * Carries a single raw int status.
     */
    public static class RoomChairCountEvent {
        public final int status;

        public RoomChairCountEvent(int status) {
            this.status = status;
        }
    }

    /**
     * Carries a single raw int chair mode.
     */
    public static class RoomChairModeEvent {
        public final int chairMode;

        public RoomChairModeEvent(int chairMode) {
            this.chairMode = chairMode;
        }
    }

    /**
     * Holds the id of the room concerned.
     */
    public static class RoomClosed {
        public final long roomId;

        public RoomClosed(long roomId) {
            this.roomId = roomId;
        }
    }

    /**
     * A failed room join, with an int code and an error text.
     */
    public static class RoomJoinFail {
        public final int code;
        public final String errorMsg;

        public RoomJoinFail(int code, String errorMsg) {
            this.code = code;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Has no data; listeners act on the type alone.
     */
    public static class RoomJoinLongSuccess {
        public RoomJoinLongSuccess() {
        }
    }

    /**
     * Holds an int code, also readable through getCode.
     */
    public static class RoomJoinSuccess {
        public final int code;

        public RoomJoinSuccess(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * code is a long here, while RoomLeaveSuccess and RoomJoinFail use an int.
     */
    public static class RoomLeaveFail {
        public final long code;

        public RoomLeaveFail(long code) {
            this.code = code;
        }
    }

    /**
     * Holds an int code.
     */
    public static class RoomLeaveSuccess {
        public final int code;

        public RoomLeaveSuccess(int code) {
            this.code = code;
        }
    }

    /**
     * Pairs an int type with an on/off flag, both kept as passed.
     */
    public static class RoomOnOffStatusEvent {
        public final int type;
        public final boolean on;

        public RoomOnOffStatusEvent(int type, boolean on) {
            this.type = type;
            this.on = on;
        }
    }

    /**
     * Wraps the room pattern config answer; getRoomConfRes returns it unchanged.
     */
    public static class RoomPatternConfig {
        public final RoomExt.GetRoomPatternConfigRes response;

        public RoomPatternConfig(RoomExt.GetRoomPatternConfigRes response) {
            this.response = response;
        }

        public RoomExt.GetRoomPatternConfigRes getRoomConfRes() {
            return response;
        }
    }

    /**
     * A settings error, with an int code and an error text.
     */
    public static class RoomSettingError {
        public final int code;
        public final String errorMsg;

        public RoomSettingError(int code, String errorMsg) {
            this.code = code;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Holds one TalkMessage that carries the settings tip.
     */
    public static class RoomSettingTipsMessage {
        public final TalkMessage message;

        public RoomSettingTipsMessage(TalkMessage message) {
            this.message = message;
        }
    }

    /**
     * Holds one player.
     */
    public static class ScenePlayerEvent {
        public final ChairMessages.PlayerInfo2 player;

        public ScenePlayerEvent(ChairMessages.PlayerInfo2 player) {
            this.player = player;
        }
    }

    /**
     * Wraps the set-notice answer as received.
     */
    public static class SetNoticeSuccessEvent {
        public final RoomExt.SetRoomNoticeRes response;

        public SetNoticeSuccessEvent(RoomExt.SetRoomNoticeRes response) {
            this.response = response;
        }
    }

    /**
     * The result of a president change: a success flag, an error text, the player id and the raw
     * int opt.
     */
    public static class SetPresidentEvent {
        public final boolean success;
        public final String errorMsg;
        public final long playerId;
        public final int opt;

        public SetPresidentEvent(boolean success, String errorMsg, long playerId, int opt) {
            this.success = success;
            this.errorMsg = errorMsg;
            this.playerId = playerId;
            this.opt = opt;
        }
    }

    /**
     * The result of setting the president welcome info: a success flag and an error text.
     */
    public static class SetPresidentWelcomeInfoEvent {
        public final boolean success;
        public final String errorMsg;

        public SetPresidentWelcomeInfoEvent(boolean success, String errorMsg) {
            this.success = success;
            this.errorMsg = errorMsg;
        }
    }

    /**
     * Wraps the set-reception answer as received.
     */
    public static class SetReceptionSuccessEvent {
        public final RoomExt.SetReceptionRes response;

        public SetReceptionSuccessEvent(RoomExt.SetReceptionRes response) {
            this.response = response;
        }
    }

    /**
     * Wraps the set-room answer as received.
     */
    public static class SetRoomSuccessEvent {
        public final RoomExt.SetRoomRes response;

        public SetRoomSuccessEvent(RoomExt.SetRoomRes response) {
            this.response = response;
        }
    }

    /**
     * Holds the new room pattern as a raw int.
     */
    public static class UpdateRoomModelEvent {
        public final int roomPattern;

        public UpdateRoomModelEvent(int roomPattern) {
            this.roomPattern = roomPattern;
        }
    }

    /**
     * Holds one flag, leave, kept as passed.
     */
    public static class UpdateRoomUserEvent {
        public final boolean leave;

        public UpdateRoomUserEvent(boolean leave) {
            this.leave = leave;
        }
    }

    /**
     * Wraps the set-room-name answer as received.
     */
    public static class setRoomNameSuccessEvent {
        public final RoomExt.SetRoomNameRes response;

        public setRoomNameSuccessEvent(RoomExt.SetRoomNameRes response) {
            this.response = response;
        }
    }

    /**
     * Wraps the new room settings message; the getter returns the same object.
     */
    public static class RoomNewSettingBack {
        public final ChairMessages.RoomNewSettingMessage broadcastNewRoomSet;

        public RoomNewSettingBack(ChairMessages.RoomNewSettingMessage broadcastNewRoomSet) {
            this.broadcastNewRoomSet = broadcastNewRoomSet;
        }

        public ChairMessages.RoomNewSettingMessage getBroadcastNewRoomSet() {
            return broadcastNewRoomSet;
        }
    }

    /**
     * Holds the fleet info to show, as received.
     */
    public static class FleetScreenTipEvent {
        public final FleetProto.FleetInfo fleet;

        public FleetScreenTipEvent(FleetProto.FleetInfo fleet) {
            this.fleet = fleet;
        }
    }

    /**
     * Has no data; listeners act on the type alone.
     */
    public static class ShowCollectionRoomTipEvent {
        public ShowCollectionRoomTipEvent() {
        }
    }

    /**
     * Has no data; listeners act on the type alone.
     */
    public static class OnNotifyBanMicTips {
    }

    /**
     * Holds only the chair id concerned.
     */
    public static class ChairAccompanyChange {
        public final int chairId;

        public ChairAccompanyChange(int chairId) {
            this.chairId = chairId;
        }
    }

    /**
     * Holds the whole chair message, not just its id.
     */
    public static class ChairSoundUpdate {
        public final ChairMessages.ShareRoomZeroChair chair;

        public ChairSoundUpdate(ChairMessages.ShareRoomZeroChair chair) {
            this.chair = chair;
        }
    }

    /**
     * Holds the queue status as a raw int.
     */
    public static class RankChairQueueStatusUpdate {
        public final int queueStatus;

        public RankChairQueueStatusUpdate(int queueStatus) {
            this.queueStatus = queueStatus;
        }
    }

    /**
     * Pairs a chair id with a player; the player may be whatever the poster passed, null included.
     */
    public static class ChairPlayerChange {
        public final int chairId;
        public final ChairMessages.PlayerInfo2 player;

        public ChairPlayerChange(int chairId, ChairMessages.PlayerInfo2 player) {
            this.chairId = chairId;
            this.player = player;
        }
    }

    /**
     * Has no data; listeners act on the type alone.
     */
    public static class ClearRankInfo {
    }

    /**
     * Pairs a chair id with a player uid.
     */
    public static class ForcedOnMicDialog {
        public final int chairId;
        public final long uid;

        public ForcedOnMicDialog(int chairId, long uid) {
            this.chairId = chairId;
            this.uid = uid;
        }
    }

    /**
     * Has no data; listeners act on the type alone.
     */
    public static class OnMasterChairChangeEvent {
    }

    /**
     * Has no data; listeners act on the type alone.
     */
    public static class UpdatePresentGiftUiEvent {
    }

    /**
     * Has no data; listeners act on the type alone.
     */
    public static class ForcedDownChair {
    }

    /**
     * Pairs a chair id with its new status as a raw int.
     */
    public static class ChairStatusChange {
        public final int chairId;
        public final int status;

        public ChairStatusChange(int chairId, int status) {
            this.chairId = chairId;
            this.status = status;
        }
    }

    /**
     * Keeps the ban message together with the chair id it applies to.
     */
    public static class ChairCanSpeakChange {
        public final ChairMessages.ChairBanSpeakMessage message;
        public final int chairId;

        public ChairCanSpeakChange(ChairMessages.ChairBanSpeakMessage message, int chairId) {
            this.message = message;
            this.chairId = chairId;
        }

        /** The ban as the speak change of the seated player: who did it to whom, on or off. */
        public ChairMessages.ChairSpeakChange getChairSpeak() {
            // Builds a new ChairSpeakChange on each call, so callers never share one. targetId
            // becomes playerId, targetName becomes playerName and banSpeak becomes forbidSpeak,
            // while the operator fields keep their names.
            ChairMessages.ChairSpeakChange change = new ChairMessages.ChairSpeakChange();
            change.operatorId = message.operatorId;
            change.operatorName = message.operatorName;
            change.playerId = message.targetId;
            change.playerName = message.targetName;
            change.forbidSpeak = message.banSpeak;
            return change;
        }
    }

    /**
     * Carries the target player, the new on/off value and the chair id.
     */
    public static class ChairSpeakOnOff {
        public final long targetId;
        public final boolean speakOnOff;
        public final int chairId;

        public ChairSpeakOnOff(long targetId, boolean speakOnOff, int chairId) {
            this.targetId = targetId;
            this.speakOnOff = speakOnOff;
            this.chairId = chairId;
        }
    }

    /**
     * Holds a move of playerId from one chair id to another; both ids are kept as passed.
     */
    public static class ChairMoveChange {
        public final int fromChairId;
        public final int toChairId;
        public final long playerId;

        public ChairMoveChange(int fromChairId, int toChairId, long playerId) {
            this.fromChairId = fromChairId;
            this.toChairId = toChairId;
            this.playerId = playerId;
        }
    }

    /**
     * Pairs a chair id with the uid whose info changed.
     */
    public static class UserInRoomInfoChange {
        public final int chairId;
        public final long uid;

        public UserInRoomInfoChange(int chairId, long uid) {
            this.chairId = chairId;
            this.uid = uid;
        }
    }

    /**
     * Has no data; listeners act on the type alone.
     */
    public static class OnIntimateUpdate {
    }

    /**
     * Wraps a chair admin operation; the field is private and read through its getter.
     */
    public static class ChairAdminOpt {
        private final ChairMessages.ChairAdminOperation chairAdminOpt;

        public ChairAdminOpt(ChairMessages.ChairAdminOperation chairAdminOpt) {
            this.chairAdminOpt = chairAdminOpt;
        }

        public ChairMessages.ChairAdminOperation getChairAdminOpt() {
            return chairAdminOpt;
        }
    }

    /**
     * Has no data; listeners act on the type alone.
     */
    public static class OnSetBanQueueSuccess {
    }

    /**
     * Has no data; listeners act on the type alone.
     */
    public static class OnClearChairQueueSuccess {
    }

    /**
     * Holds the queue operation as a raw int opType.
     */
    public static class OnAddOrRemoveChairQueue {
        public final int opType;

        public OnAddOrRemoveChairQueue(int opType) {
            this.opType = opType;
        }
    }

    /**
     * Has no data; listeners act on the type alone.
     */
    public static class ShowRankButtonEvent {
    }

    /**
     * Holds only the chair id whose charm changed.
     */
    public static class ChairCharmChange {
        public final int chairId;

        public ChairCharmChange(int chairId) {
            this.chairId = chairId;
        }
    }

    /**
     * Holds the tip text to show.
     */
    public static class TipDialogEvent {
        public final String tips;

        public TipDialogEvent(String tips) {
            this.tips = tips;
        }
    }

    /**
     * Holds the chair limit as a raw int.
     */
    public static class ChairLimitEvent {
        public final int limit;

        public ChairLimitEvent(int limit) {
            this.limit = limit;
        }
    }

    /** The server's answer to a search of players by id. */
    public static class PlayerSearchNew {
        /**
         * Private, so it is read only through getResult.
         */
        private final proto.nano.PlayerExt.SearchPlayerRes result;

        public PlayerSearchNew(proto.nano.PlayerExt.SearchPlayerRes result) {
            this.result = result;
        }

        public proto.nano.PlayerExt.SearchPlayerRes getResult() {
            return result;
        }
    }

    /** A gift was sent in the room: the guide bar under the public chat shows it. */
    public static class RoomGiftTipsEvent {
        /**
         * Private, so it is read only through getAnimBean.
         */
        private final com.garradex.miya.service.gift.data.GiftAnimBean animBean;

        public RoomGiftTipsEvent(com.garradex.miya.service.gift.data.GiftAnimBean animBean) {
            this.animBean = animBean;
        }

        public com.garradex.miya.service.gift.data.GiftAnimBean getAnimBean() {
            return animBean;
        }
    }

    /** The last gift sent (to send again) changed. */
    public static class LastGiftChangeEvent {
    }

    /** Time to ask the player to collect the room. */
    public static class ShowCollectionRoomDialogEvent {
    }

    /** Time to invite the player onto a seat. */
    public static class ShowInviteSitChairDialogEvent {
    }

    /** The level-up dialog shows (true) or is gone (false). */
    public static class ShowUserGradeUpDialogEvent {
        /**
         * Mirrors the dialog's visibility: true while it shows.
         */
        public final boolean isShowing;

        public ShowUserGradeUpDialogEvent(boolean isShowing) {
            this.isShowing = isShowing;
        }
    }

    /** The room's exit choices are asked for (the top bar's more button). */
    public static class ShowExitRoomDialog {
    }

    /** The room screen is closing. */
    public static class OnRoomCloseUI {
    }

    /** The room screen's page changed (0 gift records, 1 the room, 2 the ranks). */
    public static class ChangeRoomPage {
        /**
         * No range is checked; the class comment lists the page values.
         */
        public final int page;

        public ChangeRoomPage(int page) {
            this.page = page;
        }
    }

    /** The room screen is back in front. */
    public static class OnRoomUiResume {
    }

    /** The microphone may be used now. */
    public static class OnAudioPermissionGranted {
    }

    /** The room screen is destroyed. */
    public static class OnRoomActivityDestroy {
    }
}
