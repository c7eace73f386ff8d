// Part of the server stand-in: the room calls (enter, leave, chat and the newest chat) answered
// from the data file's "rooms" and from what happened before in the run: who is in which room, who
// sits on which seat, and what was said there. Entering sends the room's enter push.
package com.vellara.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.protobuf.nano.MessageNano;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import proto.nano.ChairMessages;

/**
 * Data: {"rooms": [{"roomId", "name", "ownerId", "password", "notice", "seats",
 * "seated": {"seat index": uid}}]}. Players are the data file's accounts.
 */
class RoomDesk {
    static final String SERVANT = "room.RoomExtObj";
    static final int CODE_NO_ROOM = 34001;
    static final int CODE_WRONG_PASSWORD = 34002;
    static final int CODE_NOT_IN_ROOM = 34003;
    static final int CMD_ENTER_ROOM_PUSH = 100001;
    /** The newest chat messages a room keeps. */
    static final int HISTORY = 50;

    static class Room {
        long roomId;
        String name = "";
        long ownerId;
        String password = "";
        String notice = "";
        int seats = 8;
        Map<Integer, Long> seated = new HashMap<>();
        transient Set<Long> members;
        transient List<ChairMessages.ChatBroadcast> chats;
    }

    private static final Map<String, Class<? extends MessageNano>> REQUESTS = new HashMap<>();

    static {
        REQUESTS.put(SERVANT + ".EnterRoom", ChairMessages.EnterRoomReq.class);
        REQUESTS.put(SERVANT + ".LeaveRoom", ChairMessages.LeaveRoomReq.class);
        REQUESTS.put(SERVANT + ".SendChat", ChairMessages.ChatReq.class);
        REQUESTS.put(SERVANT + ".GetNewestChatMessage", ChairMessages.NewestChatMessageReq.class);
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
            rooms.put(r.roomId, r);
        }
    }

    boolean handles(String call) {
        return REQUESTS.containsKey(call);
    }

    synchronized MessageNano answer(String call, byte[] body, Map<String, String> headers) throws Exception {
        MessageNano req = MessageNano.mergeFrom(REQUESTS.get(call).getDeclaredConstructor().newInstance(), body);
        AccountDesk.Account me = accounts.holder(headers.get("token"));
        switch (call.substring(SERVANT.length() + 1)) {
            case "EnterRoom":
                return enter((ChairMessages.EnterRoomReq) req, me);
            case "LeaveRoom":
                leave(me.uid);
                return new ChairMessages.LeaveRoomRsp();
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
            throw new AccountDesk.Refusal(CODE_WRONG_PASSWORD, "房间密码错误");
        }
        if (where.get(me.uid) != r) leave(me.uid);
        r.members.add(me.uid);
        where.put(me.uid, r);
        ChairMessages.EnterRoomRsp rsp = new ChairMessages.EnterRoomRsp();
        rsp.roomId = r.roomId;
        rsp.roomName = r.name;
        rsp.notice = r.notice;
        rsp.password = r.ownerId == me.uid ? r.password : "";
        rsp.viewerNum = r.members.size();
        rsp.master = player(r.ownerId);
        rsp.chairs = new ChairMessages.Chair[r.seats];
        for (int i = 0; i < r.seats; i++) {
            ChairMessages.Chair c = new ChairMessages.Chair();
            c.index = i;
            Long uid = r.seated.get(i);
            if (uid != null) c.player = player(uid);
            rsp.chairs[i] = c;
        }
        ChairMessages.EnterRoomPush push = new ChairMessages.EnterRoomPush();
        push.roomId = r.roomId;
        Map<String, String> context = new HashMap<>();
        context.put("roomid", String.valueOf(r.roomId));
        server.push(CMD_ENTER_ROOM_PUSH, push, context);
        return rsp;
    }

    /** Leaves the room the player is in, and the seat they sat on. */
    private void leave(long uid) {
        Room r = where.remove(uid);
        if (r == null) return;
        r.members.remove(uid);
        r.seated.values().remove(uid);
    }

    private Room in(long uid) throws AccountDesk.Refusal {
        Room r = where.get(uid);
        if (r == null) throw new AccountDesk.Refusal(CODE_NOT_IN_ROOM, "不在房间内");
        return r;
    }

    private ChairMessages.PlayerInfo2 player(long uid) {
        ChairMessages.PlayerInfo2 p = new ChairMessages.PlayerInfo2();
        p.id = uid;
        AccountDesk.Account a = accounts.account(uid);
        if (a != null) {
            p.name = a.name;
            p.sex = a.sex;
            p.icon = a.icon;
        }
        return p;
    }
}
