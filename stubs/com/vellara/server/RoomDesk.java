// Part of the server stand-in: the room calls (enter, leave, seats, chat and the newest chat) answered
// from the data file's "rooms" and from what happened before in the run: who is in which room, who
// sits on which seat, and what was said there. Entering sends the room's enter push, taking or
// leaving a seat the seat push, a chat message the chat push, the microphone on or off the speak push.
// The owner may change the room's mode to one of the room's "modes" that has no "msg" (why it is closed).
// A mate room (pattern 104) runs its round in four stages from stage 1; its owner moves it on or adds
// five minutes to its time, and the room hears the new round config (push 130003).
// The owner and the room's admins lock seats (a locked seat refuses a sit), ban a seat's mic, hold a
// player onto a seat and take one off; any player in the room joins or leaves the seat queue; the room
// hears each by its broadcast.
package com.vellara.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.protobuf.nano.MessageNano;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import proto.api.WishGiftProto;
import proto.api.gift.GetRoomWishGiftReq;
import proto.api.gift.GetRoomWishGiftRsp;
import proto.messages.RoomMessages;
import proto.nano.ChairMessages;
import proto.nano.MakeFriendExt;
import proto.nano.PkMessages;
import proto.nano.RoomExt;
import proto.nano.RoomPkExt;
import proto.nano.makefriend.MakeFriendConfReq;
import proto.nano.makefriend.MakeFriendConfResult;
import proto.nano.makefriend.MakeFriendNextStepReq;
import proto.nano.makefriend.MakeFriendNextStepRes;
import proto.nano.makefriend.MakeFriendOvertimeReq;
import proto.nano.makefriend.MakeFriendOvertimeRes;

/**
 * Data: {"rooms": [{"roomId", "name", "ownerId", "password", "notice", "seats",
 * "seated": {"seat index": uid}, "admins": [uid], "showRankButton", "quickSpeech": [preset chat lines], "topic", "bgUrl", "hourRank", "hourScore",
 * "pkWith": the room in a PK with it, "pkScore", "wishGifts": [{"currentQuantity", "requestQuantity"}]}]}.
 * Players are the data file's accounts.
 */
class RoomDesk {
    static final String SERVANT = "room.RoomExtObj";
    /** The room PK calls. */
    static final String PK_SERVANT = "roompk.RoomPkExtObj";
    static final int CODE_NO_ROOM = 34001;
    /** A locked room entered without a password: the room screen asks for it. */
    static final int CODE_NEED_PASSWORD = 34006;
    /** A locked room entered with a wrong password: the room screen asks again. */
    static final int CODE_WRONG_PASSWORD = 34008;
    static final int CODE_NOT_IN_ROOM = 34003;
    static final int CODE_NO_SEAT = 34004;
    static final int CODE_SEAT_TAKEN = 34005;
    static final int CODE_NOT_ON_SEAT = 34007;
    static final int CODE_NOT_OWNER = 34009;
    static final int CODE_NO_MODE = 34010;
    static final int CMD_ENTER_ROOM_PUSH = 100001;
    static final int CMD_CHAIR_PLAYER_CHANGE = 100118;
    static final int CMD_CHAT = 100129;
    static final int CMD_SPEAK_ON_OFF = 100105;
    static final int CMD_ROOM_SETTING = 100130;
    static final String MATE = "makefriend.MakeFriendExtObj";
    static final int CMD_MATE_CONF = 130003;
    static final int MATE_ADD_MINUTES = 5;
    /** The newest chat messages a room keeps. */
    static final int HISTORY = 50;
    static final int CODE_SEAT_LOCKED = 34011;
    static final int CMD_CHAIR_STATUS = 100122;
    static final int CMD_CHAIR_BAN_SPEAK = 100123;
    static final int CMD_CHAIR_QUEUE = 100124;
    static final int CMD_CHAIR_PLAYER_LEAVE = 100126;

    static class Room {
        long roomId;
        String name = "";
        long ownerId;
        String password = "";
        String notice = "";
        int seats = 8;
        /** The room kind (1 plain, 102 gang-up, 106 half-love, ...). */
        int pattern = 1;
        /** The room's preset chat lines (quick speech). */
        List<String> quickSpeech = new ArrayList<>();
        Map<Integer, Long> seated = new HashMap<>();
        /** The players besides the owner who may lock seats, ban their mics and hold players onto them. */
        List<Long> admins = new ArrayList<>();
        /** Seats are taken through the seat queue. */
        boolean showRankButton;
        /** The modes the room may take: {"roomPattern", "name", "msg"}. */
        List<Mode> modes = new ArrayList<>();
        /** The room's topic, its background picture or mp4, and its place and score on the hour rank (0: none). */
        String topic = "";
        String bgUrl = "";
        int hourRank;
        long hourScore;
        /** The room this room is in a PK with (0: none), and this room's PK score. */
        long pkWith;
        int pkScore;
        /** The room's wish gifts: {"currentQuantity", "requestQuantity"}. */
        List<WishGiftProto.WishGiftItem> wishGifts = new ArrayList<>();
        transient Set<Long> members;
        transient List<ChairMessages.ChatBroadcast> chats;
        /** The players whose music plays into the room, and the song each last said it plays. */
        transient Map<Long, String> music;
        /** The seated players whose microphone is on. */
        transient Set<Long> micOn;
        /** A mate room's round. */
        transient MakeFriendExt.MakeFriendConf mate;
        /** The locked seats, the seats whose mic is banned, and the seat queue, first in line first. */
        transient Set<Integer> locked;
        transient Set<Integer> banned;
        transient List<Long> queue;
    }

    static class Mode {
        int roomPattern;
        String name = "";
        String msg = "";
    }

    private static final Map<String, Class<? extends MessageNano>> REQUESTS = new HashMap<>();

    static {
        REQUESTS.put(SERVANT + ".EnterRoom", ChairMessages.EnterRoomReq.class);
        REQUESTS.put(SERVANT + ".LeaveRoom", ChairMessages.LeaveRoomReq.class);
        REQUESTS.put(SERVANT + ".GetRoomList", ChairMessages.RoomListReq.class);
        REQUESTS.put(SERVANT + ".SendChat", ChairMessages.ChatReq.class);
        REQUESTS.put(SERVANT + ".GetQuickSpeech", RoomMessages.GetQuickSpeechReq.class);
        REQUESTS.put(SERVANT + ".SitChair", ChairMessages.SitChairReq.class);
        REQUESTS.put(SERVANT + ".LeaveChair", ChairMessages.LeaveChairReq.class);
        REQUESTS.put(SERVANT + ".SetChairStatus", ChairMessages.SetChairStatusReq.class);
        REQUESTS.put(SERVANT + ".SetAllChairStatus", ChairMessages.SetAllChairStatusReq.class);
        REQUESTS.put(SERVANT + ".SetChairMic", ChairMessages.SetChairMicReq.class);
        REQUESTS.put(SERVANT + ".OptChair", ChairMessages.OptChairReq.class);
        REQUESTS.put(SERVANT + ".ApplyMicQueue", ChairMessages.ApplyMicQueueReq.class);
        REQUESTS.put(SERVANT + ".GetBlackList", ChairMessages.GetBlackListReq.class);
        REQUESTS.put(SERVANT + ".GetNewestChatMessage", ChairMessages.NewestChatMessageReq.class);
        REQUESTS.put(SERVANT + ".SetAccompanyOnOff", ChairMessages.AccompanyOnOffRequest.class);
        REQUESTS.put(SERVANT + ".ReportMp3", ChairMessages.Mp3Report.class);
        REQUESTS.put(SERVANT + ".SetChairSpeakOnOff", ChairMessages.ChairSpeakOnOffReq.class);
        REQUESTS.put(SERVANT + ".RoomModelListV2", RoomMessages.RoomModelListV2Req.class);
        REQUESTS.put(SERVANT + ".ChangeRoomModelV2", RoomMessages.ChangeRoomModelV2Req.class);
        REQUESTS.put(SERVANT + ".ChangeRoomPattern", RoomExt.ChangeRoomPatternReq.class);
        REQUESTS.put(MATE + ".MakeFriendConf", MakeFriendConfReq.class);
        REQUESTS.put(MATE + ".MakeFriendNextStep", MakeFriendNextStepReq.class);
        REQUESTS.put(MATE + ".MakeFriendOvertime", MakeFriendOvertimeReq.class);
        REQUESTS.put(SERVANT + ".RoomTopic", RoomMessages.RoomTopicReq.class);
        REQUESTS.put(SERVANT + ".EditRoomTopic", RoomMessages.EditRoomTopicReq.class);
        REQUESTS.put(SERVANT + ".HourRank", ChairMessages.HourRankRequest.class);
        REQUESTS.put(SERVANT + ".GetPlayersRoomStatus", RoomExt.GetPlayersRoomStatusReq.class);
        REQUESTS.put(PK_SERVANT + ".GetRoomCurrencyPkInfo", PkMessages.GetRoomCurrencyPkInfoReq.class);
        REQUESTS.put("gift.GiftExtObj.GetRoomWishGift", GetRoomWishGiftReq.class);
    }

    private final Map<Long, Room> rooms = new HashMap<>();
    /** The room each player is in. */
    private final Map<Long, Room> where = new HashMap<>();
    private final AccountDesk accounts;
    private final ServerStandIn server;

    RoomDesk(JsonArray data, AccountDesk accounts, ServerStandIn server) {
        this.accounts = accounts;
        this.server = server;
        if (data == null) return;
        for (JsonElement e : data) {
            Room r = new Gson().fromJson(e, Room.class);
            r.members = new LinkedHashSet<>();
            r.chats = new ArrayList<>();
            r.music = new HashMap<>();
            r.micOn = new HashSet<>();
            r.locked = new HashSet<>();
            r.banned = new HashSet<>();
            r.queue = new ArrayList<>();
            rooms.put(r.roomId, r);
        }
    }

    boolean handles(String call) {
        return REQUESTS.containsKey(call);
    }

    /** Who sits where (seat index -> uid) in the room the player is in; empty when he is in none. */
    synchronized Map<Integer, Long> seatsOf(long uid) {
        Room r = where.get(uid);
        return r == null ? new HashMap<>() : new HashMap<>(r.seated);
    }

    /** Who sits where (seat index -> uid) in the room roomId. */
    synchronized Map<Integer, Long> seats(long roomId) {
        return new HashMap<>(rooms.get(roomId).seated);
    }

    /** The room the player is in, or 0. */
    synchronized long roomOf(long uid) {
        Room r = where.get(uid);
        return r == null ? 0 : r.roomId;
    }

    synchronized MessageNano answer(String call, byte[] body, Map<String, String> headers) throws Exception {
        MessageNano req = MessageNano.mergeFrom(REQUESTS.get(call).getDeclaredConstructor().newInstance(), body);
        AccountDesk.Account me = accounts.holder(headers.get("token"));
        if (call.startsWith(MATE)) return mate(call.substring(MATE.length() + 1), me);
        switch (call.substring(call.lastIndexOf('.') + 1)) {
            case "EnterRoom":
                return enter((ChairMessages.EnterRoomReq) req, me);
            case "LeaveRoom":
                leave(me.uid);
                return new ChairMessages.LeaveRoomRsp();
            case "GetRoomList": {
                // The rooms the player owns.
                List<ChairMessages.RoomInfo> owned = new ArrayList<>();
                for (Room r : rooms.values()) {
                    if (r.ownerId != ((ChairMessages.RoomListReq) req).userId) continue;
                    ChairMessages.RoomInfo info = new ChairMessages.RoomInfo();
                    info.roomId = r.roomId;
                    info.name = r.name;
                    owned.add(info);
                }
                ChairMessages.RoomListRsp rsp = new ChairMessages.RoomListRsp();
                rsp.roomInfos = owned.toArray(new ChairMessages.RoomInfo[0]);
                return rsp;
            }
            case "SitChair": {
                Room r = in(me.uid);
                int chairId = ((ChairMessages.SitChairReq) req).chairId;
                if (r.locked.contains(chairId)) throw new AccountDesk.Refusal(CODE_SEAT_LOCKED, "该麦位已锁定");
                seat(r, chairId, me.uid, true, me.uid);
                return new ChairMessages.SitChairRsp();
            }
            case "LeaveChair": {
                // The owner or an admin takes another player off, and the room hears who did.
                ChairMessages.LeaveChairReq leave = (ChairMessages.LeaveChairReq) req;
                Room r = in(me.uid);
                if (leave.uid != me.uid) admin(r, me.uid);
                seat(r, leave.chairId, leave.uid, false, me.uid);
                if (leave.uid != me.uid) {
                    ChairMessages.ChairPlayerLeaveMessage push = new ChairMessages.ChairPlayerLeaveMessage();
                    push.operatorId = me.uid;
                    push.targetId = leave.uid;
                    server.push(CMD_CHAIR_PLAYER_LEAVE, push, context(r));
                }
                return new ChairMessages.LeaveChairRsp();
            }
            case "SetChairStatus": {
                Room r = in(me.uid);
                admin(r, me.uid);
                lock(r, ((ChairMessages.SetChairStatusReq) req).chairId, ((ChairMessages.SetChairStatusReq) req).status);
                return new ChairMessages.SetChairStatusRsp();
            }
            case "SetAllChairStatus": {
                // Every seat but the host's.
                Room r = in(me.uid);
                admin(r, me.uid);
                for (int i = 1; i < r.seats; i++) lock(r, i, ((ChairMessages.SetAllChairStatusReq) req).status);
                return new ChairMessages.SetAllChairStatusRsp();
            }
            case "SetChairMic": {
                ChairMessages.SetChairMicReq mic = (ChairMessages.SetChairMicReq) req;
                Room r = in(me.uid);
                admin(r, me.uid);
                if (mic.disable) r.banned.add(mic.chairId);
                else r.banned.remove(mic.chairId);
                Long on = r.seated.get(mic.chairId);
                ChairMessages.ChairBanSpeakMessage push = new ChairMessages.ChairBanSpeakMessage();
                push.targetId = on == null ? 0 : on;
                push.targetName = on == null ? "" : player(on).name;
                push.banSpeak = mic.disable;
                push.operatorId = me.uid;
                push.operatorName = me.name;
                server.push(CMD_CHAIR_BAN_SPEAK, push, context(r));
                return new ChairMessages.SetChairMicRsp();
            }
            case "OptChair": {
                Room r = in(me.uid);
                admin(r, me.uid);
                seat(r, ((ChairMessages.OptChairReq) req).chairId, ((ChairMessages.OptChairReq) req).uid, true, me.uid);
                return new ChairMessages.OptChairRsp();
            }
            case "ApplyMicQueue": {
                ChairMessages.ApplyMicQueueReq apply = (ChairMessages.ApplyMicQueueReq) req;
                Room r = in(me.uid);
                r.queue.remove(apply.uid);
                if (apply.apply) r.queue.add(apply.uid);
                queue(r);
                return new ChairMessages.ApplyMicQueueRsp();
            }
            case "GetBlackList": {
                // The players in the room.
                List<ChairMessages.PlayerInfo2> players = new ArrayList<>();
                for (long uid : in(me.uid).members) players.add(player(uid));
                ChairMessages.GetBlackListRsp rsp = new ChairMessages.GetBlackListRsp();
                rsp.players = players.toArray(new ChairMessages.PlayerInfo2[0]);
                return rsp;
            }
            case "SetAccompanyOnOff": {
                Room r = in(me.uid);
                if (((ChairMessages.AccompanyOnOffRequest) req).isOn) r.music.putIfAbsent(me.uid, "");
                else r.music.remove(me.uid);
                return new ChairMessages.AccompanyOnOffResult();
            }
            case "SetChairSpeakOnOff": {
                Room r = in(me.uid);
                if (!r.seated.containsValue(me.uid)) throw new AccountDesk.Refusal(CODE_NOT_ON_SEAT, "不在麦位上");
                ChairMessages.ChairSpeakOnOffMessage push = new ChairMessages.ChairSpeakOnOffMessage();
                push.targetId = me.uid;
                push.speakOnOff = ((ChairMessages.ChairSpeakOnOffReq) req).speakOnOff;
                if (push.speakOnOff) r.micOn.add(me.uid);
                else r.micOn.remove(me.uid);
                server.push(CMD_SPEAK_ON_OFF, push, context(r));
                return new ChairMessages.ChairSpeakOnOffRsp();
            }
            case "ReportMp3": {
                ChairMessages.Mp3Report report = (ChairMessages.Mp3Report) req;
                Room r = in(me.uid);
                if (report.isPlay) r.music.put(me.uid, report.name);
                else r.music.remove(me.uid);
                return new ChairMessages.Mp3ReportResult();
            }
            case "GetQuickSpeech": {
                Room r = rooms.get(((RoomMessages.GetQuickSpeechReq) req).roomId);
                RoomMessages.GetQuickSpeechRsp rsp = new RoomMessages.GetQuickSpeechRsp();
                List<String> lines = r == null ? new ArrayList<>() : r.quickSpeech;
                rsp.speechList = new ChairMessages.SpeechMessage[lines.size()];
                for (int i = 0; i < lines.size(); i++) {
                    rsp.speechList[i] = new ChairMessages.SpeechMessage();
                    rsp.speechList[i].id = i + 1;
                    rsp.speechList[i].content = lines.get(i);
                }
                return rsp;
            }
            case "RoomModelListV2": {
                List<RoomExt.RoomModelListV2> list = new ArrayList<>();
                for (Mode m : in(me.uid).modes) {
                    RoomExt.RoomModelListV2 mode = new RoomExt.RoomModelListV2();
                    mode.roomPattern = m.roomPattern;
                    mode.name = m.name;
                    mode.msg = m.msg;
                    mode.success = m.msg.isEmpty();
                    list.add(mode);
                }
                RoomMessages.RoomModelListV2Rsp rsp = new RoomMessages.RoomModelListV2Rsp();
                rsp.modelList = list.toArray(new RoomExt.RoomModelListV2[0]);
                return rsp;
            }
            case "ChangeRoomModelV2": {
                Room r = in(me.uid);
                if (r.ownerId != me.uid) throw new AccountDesk.Refusal(CODE_NOT_OWNER, "只有房主可以切换模式");
                long pattern = ((RoomMessages.ChangeRoomModelV2Req) req).modelId;
                boolean open = false;
                for (Mode m : r.modes) open |= m.roomPattern == pattern && m.msg.isEmpty();
                if (!open) throw new AccountDesk.Refusal(CODE_NO_MODE, "该模式暂不可用");
                changePattern(r, (int) pattern);
                return new RoomMessages.ChangeRoomModelV2Rsp();
            }
            case "ChangeRoomPattern": {
                Room r = in(me.uid);
                if (r.ownerId != me.uid) throw new AccountDesk.Refusal(CODE_NOT_OWNER, "只有房主可以切换模式");
                changePattern(r, ((RoomExt.ChangeRoomPatternReq) req).pattern);
                return new RoomExt.ChangeRoomPatternRes();
            }
            case "GetPlayersRoomStatus": {
                // The room each asked player is in (0: none).
                long[] ids = ((RoomExt.GetPlayersRoomStatusReq) req).playerIds;
                RoomExt.GetPlayersRoomStatusRes rsp = new RoomExt.GetPlayersRoomStatusRes();
                rsp.statuses = new RoomExt.PlayerRoomStatus[ids.length];
                for (int i = 0; i < ids.length; i++) {
                    rsp.statuses[i] = new RoomExt.PlayerRoomStatus();
                    rsp.statuses[i].playerId = ids[i];
                    rsp.statuses[i].roomId = roomOf(ids[i]);
                }
                return rsp;
            }
            case "RoomTopic": {
                RoomMessages.RoomTopicRsp rsp = new RoomMessages.RoomTopicRsp();
                rsp.topic = in(me.uid).topic;
                return rsp;
            }
            case "EditRoomTopic": {
                Room r = in(me.uid);
                if (r.ownerId != me.uid) throw new AccountDesk.Refusal(CODE_NOT_OWNER, "只有房主可以设置话题");
                r.topic = ((RoomMessages.EditRoomTopicReq) req).topic;
                return new RoomMessages.EditRoomTopicRsp();
            }
            case "HourRank": {
                Room r = rooms.get(((ChairMessages.HourRankRequest) req).roomId);
                ChairMessages.HourRankResponse rsp = new ChairMessages.HourRankResponse();
                rsp.refreshSeconds = "60";
                rsp.rankInfo = new ChairMessages.RankInfo();
                if (r != null) {
                    rsp.rankInfo.rank = r.hourRank;
                    rsp.rankInfo.score = r.hourScore;
                }
                return rsp;
            }
            case "GetRoomCurrencyPkInfo": {
                Room r = rooms.get(((PkMessages.GetRoomCurrencyPkInfoReq) req).roomId);
                PkMessages.GetRoomCurrencyPkInfoRsp rsp = new PkMessages.GetRoomCurrencyPkInfoRsp();
                Room other = r == null ? null : rooms.get(r.pkWith);
                if (other != null) {
                    long now = System.currentTimeMillis() / 1000;
                    rsp.pkInfo = new RoomPkExt.PkInfo();
                    rsp.pkInfo.pkId = (int) Math.min(r.roomId, other.roomId);
                    rsp.pkInfo.status = 1;
                    rsp.pkInfo.duration = 10;
                    rsp.pkInfo.serverTime = now;
                    rsp.pkInfo.pkStartTime = now;
                    rsp.pkInfo.pkEndTime = now + 600;
                    rsp.pkInfo.inviterRoom = pkSide(r);
                    rsp.pkInfo.inviteeRoom = pkSide(other);
                    rsp.pkInfo.totalValue = r.pkScore + other.pkScore;
                }
                return rsp;
            }
            case "GetRoomWishGift": {
                GetRoomWishGiftRsp rsp = new GetRoomWishGiftRsp();
                rsp.info = new WishGiftProto.WishGiftInfo();
                rsp.info.list = in(me.uid).wishGifts.toArray(new WishGiftProto.WishGiftItem[0]);
                return rsp;
            }
            case "SendChat": {
                Room r = in(me.uid);
                ChairMessages.ChatBroadcast chat = new ChairMessages.ChatBroadcast();
                chat.playerId = me.uid;
                chat.name = me.name;
                chat.icon = me.icon;
                chat.timestamp = System.currentTimeMillis();
                chat.message = new ChairMessages.ChatMessage();
                chat.message.content = ((ChairMessages.ChatReq) req).content;
                chat.message.options = ((ChairMessages.ChatReq) req).options;
                r.chats.add(chat);
                if (r.chats.size() > HISTORY) r.chats.remove(0);
                server.push(CMD_CHAT, chat, context(r));
                return new ChairMessages.ChatRes();
            }
            default: {
                ChairMessages.NewestChatMessageRsp rsp = new ChairMessages.NewestChatMessageRsp();
                rsp.messages = in(me.uid).chats.toArray(new ChairMessages.ChatBroadcast[0]);
                return rsp;
            }
        }
    }

    private MessageNano enter(ChairMessages.EnterRoomReq req, AccountDesk.Account me) throws Exception {
        Room r = rooms.get(req.roomId);
        if (r == null) throw new AccountDesk.Refusal(CODE_NO_ROOM, "房间不存在");
        if (!r.password.isEmpty() && r.ownerId != me.uid && !r.password.equals(req.password)) {
            if (req.password.isEmpty()) throw new AccountDesk.Refusal(CODE_NEED_PASSWORD, "请输入房间密码");
            throw new AccountDesk.Refusal(CODE_WRONG_PASSWORD, "房间密码错误");
        }
        if (where.get(me.uid) != r) leave(me.uid);
        r.members.add(me.uid);
        where.put(me.uid, r);
        ChairMessages.EnterRoomRsp rsp = new ChairMessages.EnterRoomRsp();
        rsp.roomId = r.roomId;
        rsp.roomName = r.name;
        rsp.notice = r.notice;
        rsp.roomPattern = r.pattern;
        rsp.roomBgUrl = r.bgUrl;
        rsp.showRankButton = r.showRankButton;
        rsp.shareRoomData = r.pkWith != 0 ? 1 : 0;
        rsp.password = r.ownerId == me.uid ? r.password : "";
        rsp.viewerNum = r.members.size();
        rsp.master = player(r.ownerId);
        // The voice channel (Zego, sdk type 3) and this player's key to it.
        rsp.sdkType = 3;
        rsp.permissionKey = "live-" + r.roomId + "-" + me.uid;
        rsp.chairs = new ChairMessages.ShareRoomZeroChair[r.seats];
        for (int i = 0; i < r.seats; i++) rsp.chairs[i] = chair(r, i);
        ChairMessages.EnterRoomPush push = new ChairMessages.EnterRoomPush();
        push.roomId = r.roomId;
        server.push(CMD_ENTER_ROOM_PUSH, push, context(r));
        return rsp;
    }

    private RoomPkExt.PkRoomData pkSide(Room r) {
        RoomPkExt.PkRoomData side = new RoomPkExt.PkRoomData();
        side.room = new ChairMessages.RoomInfo();
        side.room.roomId = r.roomId;
        side.room.name = r.name;
        side.score = r.pkScore;
        side.infoCount = r.members.size();
        side.infoTotal = r.seats;
        return side;
    }

    /** A seat's id and position are its index (0 is the host's); a seated player's voice goes out on their own stream. */
    private ChairMessages.ShareRoomZeroChair chair(Room r, int index) {
        ChairMessages.ShareRoomZeroChair c = new ChairMessages.ShareRoomZeroChair();
        c.id = index;
        c.chairPosition = index;
        c.status = r.locked.contains(index) ? 1 : 0;
        Long uid = r.seated.get(index);
        if (uid != null) {
            c.player = player(uid);
            c.player.banSpeak = r.banned.contains(index);
            c.player.accompanyOnoff = r.music.containsKey(uid);
            c.player.speakOnOff = r.micOn.contains(uid);
            c.streamId = stream(r, uid);
            c.zegoStreamId = c.streamId;
        }
        return c;
    }

    private static String stream(Room r, long uid) {
        return r.roomId + "_" + uid;
    }

    /** Takes or frees a seat of the player's room (for him or by the operator), and tells the room by the seat push. */
    private void seat(Room r, int chairId, long uid, boolean sit, long operatorId) throws AccountDesk.Refusal {
        int index = chairId;
        if (index < 0 || index >= r.seats) throw new AccountDesk.Refusal(CODE_NO_SEAT, "麦位不存在");
        Long on = r.seated.get(index);
        if (sit) {
            if (on != null) throw new AccountDesk.Refusal(CODE_SEAT_TAKEN, "该麦位已有人");
            r.seated.values().removeAll(java.util.Collections.singleton(uid));
            r.seated.put(index, uid);
            if (r.queue.remove(uid)) queue(r);
        } else {
            if (on == null || on != uid) throw new AccountDesk.Refusal(CODE_NOT_ON_SEAT, "不在该麦位上");
            r.seated.remove(index);
            r.micOn.remove(uid);
        }
        ChairMessages.ChairPlayerChangeMessage push = new ChairMessages.ChairPlayerChangeMessage();
        push.chairId = chairId;
        push.chair = chair(r, index);
        push.chair.operatorId = operatorId;
        // A freed seat names the stream that ended on it.
        if (!sit) push.chair.streamId = stream(r, uid);
        server.push(CMD_CHAIR_PLAYER_CHANGE, push, context(r));
    }

    /** Sets the room's mode and tells the room by its setting broadcast (update and setting type 8). */
    private void changePattern(Room r, int pattern) {
        r.pattern = pattern;
        ChairMessages.RoomNewSettingMessage push = new ChairMessages.RoomNewSettingMessage();
        push.roomUpdateType = 8;
        push.settingType = 8;
        push.roomPattern = pattern;
        push.roomPatternCommon = new proto.message.ProtoCommon.RoomPattern();
        push.roomPatternCommon.pattern = pattern;
        push.roomPatternCommon.patternType = pattern;
        push.bgUrl = r.bgUrl;
        server.push(CMD_ROOM_SETTING, push, context(r));
    }

    /** Refuses a seat admin call of a player who is neither the room's owner nor one of its admins. */
    private static void admin(Room r, long uid) throws AccountDesk.Refusal {
        if (r.ownerId != uid && !r.admins.contains(uid)) throw new AccountDesk.Refusal(CODE_NOT_OWNER, "只有房主和管理员可以操作麦位");
    }

    /** Locks (status 1) or unlocks (0) a seat, and tells the room by the seat status broadcast. */
    private void lock(Room r, int chairId, int status) {
        if (status == 1) r.locked.add(chairId);
        else r.locked.remove(chairId);
        ChairMessages.ChairStatusMessage push = new ChairMessages.ChairStatusMessage();
        push.chairId = chairId;
        push.status = status;
        server.push(CMD_CHAIR_STATUS, push, context(r));
    }

    /** Tells the room its seat queue. */
    private void queue(Room r) {
        ChairMessages.OptChairQueueMessage push = new ChairMessages.OptChairQueueMessage();
        push.rankList = new ChairMessages.PlayerInfo2[r.queue.size()];
        for (int i = 0; i < push.rankList.length; i++) push.rankList[i] = player(r.queue.get(i));
        server.push(CMD_CHAIR_QUEUE, push, context(r));
    }

    /** The mate round's calls: its config; the owner's next stage and added time, heard by the room. */
    private MessageNano mate(String call, AccountDesk.Account me) throws Exception {
        Room r = in(me.uid);
        if (r.mate == null) {
            r.mate = new MakeFriendExt.MakeFriendConf();
            r.mate.stage = 1;
            r.mate.status = 2;
            r.mate.matchType = 1;
            r.mate.addMinutes = MATE_ADD_MINUTES;
            r.mate.canAddTime = true;
        }
        if ("MakeFriendConf".equals(call)) {
            MakeFriendConfResult rsp = new MakeFriendConfResult();
            rsp.conf = r.mate;
            return rsp;
        }
        if (r.ownerId != me.uid) throw new AccountDesk.Refusal(CODE_NOT_OWNER, "只有房主可以操作");
        if ("MakeFriendNextStep".equals(call)) {
            r.mate.stage = Math.min(r.mate.stage + 1, 4);
        } else {
            long now = System.currentTimeMillis() / 1000;
            r.mate.leftTime = Math.max(now, r.mate.leftTime) + MATE_ADD_MINUTES * 60;
        }
        server.push(CMD_MATE_CONF, r.mate, context(r));
        return "MakeFriendNextStep".equals(call) ? new MakeFriendNextStepRes() : new MakeFriendOvertimeRes();
    }

    /** The pushes of a room name it. */
    private static Map<String, String> context(Room r) {
        Map<String, String> context = new HashMap<>();
        context.put("roomid", String.valueOf(r.roomId));
        return context;
    }

    /** Leaves the room the player is in, and the seat they sat on. */
    private void leave(long uid) {
        Room r = where.remove(uid);
        if (r == null) return;
        r.members.remove(uid);
        r.seated.values().removeAll(java.util.Collections.singleton(uid));
        r.music.remove(uid);
        r.micOn.remove(uid);
        r.queue.remove(uid);
    }

    private Room in(long uid) throws AccountDesk.Refusal {
        Room r = where.get(uid);
        if (r == null) throw new AccountDesk.Refusal(CODE_NOT_IN_ROOM, "不在房间内");
        return r;
    }

    private ChairMessages.PlayerInfo2 player(long uid) {
        ChairMessages.PlayerInfo2 p = new ChairMessages.PlayerInfo2();
        p.id = uid;
        p.uid = uid;
        p.playerId = uid;
        AccountDesk.Account a = accounts.account(uid);
        if (a != null) {
            p.name = a.name;
            p.sex = a.sex;
            p.icon = a.icon;
        }
        return p;
    }
}
