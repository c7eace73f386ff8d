// Part of the server stand-in: the intimate (close-friend) calls answered from the run. An apply
// waits for the other player's answer (reply(), from his client: the ReplyApplyIntimate call, or
// a test acting as him); an agreed answer makes the two intimate friends and sends the answer
// (push 600002) to the long links; a dismiss ends the relation (push 600005). A player has the
// data file's "intimateSlots" slots (3 if not given); an apply to a friend, or with no free slot,
// is refused. The relation and on/off configs are the data file's "intimateConfigs" (relation id ->
// IntimateInfo) and "intimateOnOff" ({"configs": [{"level"}], "switches": {key: value}}). The room's
// seat links (GetBFHeadlineBase) join seated neighbours who are intimate friends. A zone's invite
// state (friend.FriendExtObj GetIntimateInviteState) is waiting while the user's apply to the player
// waits, and blocked while the two are intimate friends or the player's own apply to the user waits.
package com.vellara.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.google.protobuf.nano.MessageNano;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import proto.messages.RoomMessages;
import proto.nano.ChairMessages;
import proto.nano.IntimateProto;

/** Data: {"intimateSlots": n, "intimateConfigs": {...}, "intimateOnOff": {...}}. */
class IntimateDesk {
    static final String SERVANT = "intimate.IntimateExtObj";
    static final int REFUSED = 36001;

    private static final Map<String, Class<? extends MessageNano>> REQUESTS = new HashMap<>();

    static {
        REQUESTS.put(SERVANT + ".GetIntimateList", IntimateProto.IntimateListReq.class);
        REQUESTS.put(SERVANT + ".ApplyIntimate", IntimateProto.ApplyIntimateReq.class);
        REQUESTS.put(SERVANT + ".ReplyApplyIntimate", IntimateProto.ReplyApplyIntimateReq.class);
        REQUESTS.put(SERVANT + ".DismissIntimate", IntimateProto.DismissIntimateReq.class);
        REQUESTS.put(SERVANT + ".GetIntimateConfig", IntimateProto.IntimateConfigReq.class);
        REQUESTS.put(SERVANT + ".GetIntimateOnOffConfig", IntimateProto.IntimateOnOffConfigReq.class);
        REQUESTS.put(SERVANT + ".GetIntimateApplyLog", IntimateProto.IntimateApplyLogReq.class);
        REQUESTS.put(SERVANT + ".GetIntimateInviteMeApplyLog", IntimateProto.IntimateInviteMeApplyLogReq.class);
        REQUESTS.put(RoomDesk.SERVANT + ".GetBFHeadlineBase", RoomMessages.GetBFHeadlineBaseReq.class);
        REQUESTS.put("friend.FriendExtObj.GetIntimateInviteState", IntimateProto.InviteStateReq.class);
    }

    private final AccountDesk accounts;
    private final RoomDesk rooms;
    private final ServerStandIn server;
    private final int slots;
    private final IntimateProto.IntimateConfigRes configs;
    private final IntimateProto.IntimateOnOffConfigRes onOff;
    /** Applicant -> (target -> relation id asked for). */
    private final Map<Long, Map<Long, Long>> applies = new HashMap<>();
    /** Player -> (friend -> relation id), both ways. */
    private final Map<Long, Map<Long, Long>> friends = new HashMap<>();
    /** Every apply made: applicant, target, relation id and status (0 waiting, 1 agreed, 2 refused), newest last. */
    private final List<long[]> log = new ArrayList<>();

    IntimateDesk(JsonObject data, AccountDesk accounts, RoomDesk rooms, ServerStandIn server) {
        this.accounts = accounts;
        this.rooms = rooms;
        this.server = server;
        slots = data != null && data.has("intimateSlots") ? data.get("intimateSlots").getAsInt() : 3;
        Gson gson = new Gson();
        configs = new IntimateProto.IntimateConfigRes();
        if (data != null && data.has("intimateConfigs")) {
            configs.configs = gson.fromJson(data.get("intimateConfigs"), new TypeToken<Map<Integer, IntimateProto.IntimateInfo>>() {
            }.getType());
        }
        onOff = data != null && data.has("intimateOnOff")
                ? gson.fromJson(data.get("intimateOnOff"), IntimateProto.IntimateOnOffConfigRes.class)
                : new IntimateProto.IntimateOnOffConfigRes();
    }

    boolean handles(String call) {
        return REQUESTS.containsKey(call);
    }

    synchronized MessageNano answer(String call, byte[] body, Map<String, String> headers) throws Exception {
        MessageNano req = MessageNano.mergeFrom(REQUESTS.get(call).getDeclaredConstructor().newInstance(), body);
        if (call.endsWith(".GetIntimateConfig")) return configs;
        if (call.endsWith(".GetIntimateOnOffConfig")) return onOff;
        AccountDesk.Account me = accounts.holder(headers.get("token"));
        if (call.endsWith(".GetBFHeadlineBase")) return seatLinks(me.uid);
        if (call.endsWith(".GetIntimateInviteState")) {
            long other = ((IntimateProto.InviteStateReq) req).playerId;
            IntimateProto.InviteState state = new IntimateProto.InviteState();
            state.waiting = applies.getOrDefault(me.uid, new HashMap<>()).containsKey(other);
            state.blocked = of(me.uid).containsKey(other) || applies.getOrDefault(other, new HashMap<>()).containsKey(me.uid);
            return state;
        }
        if (call.endsWith(".ApplyIntimate")) {
            IntimateProto.ApplyIntimateReq apply = (IntimateProto.ApplyIntimateReq) req;
            if (of(me.uid).containsKey(apply.playerId)) throw new AccountDesk.Refusal(REFUSED, "你们已经是挚友了");
            if (of(me.uid).size() >= slots) throw new AccountDesk.Refusal(REFUSED, "挚友位已满");
            applies.computeIfAbsent(me.uid, k -> new LinkedHashMap<>()).put(apply.playerId, apply.relationId);
            log.add(new long[]{me.uid, apply.playerId, apply.relationId, 0});
            return new IntimateProto.ApplyIntimateRes();
        }
        if (call.endsWith(".ReplyApplyIntimate")) {
            IntimateProto.ReplyApplyIntimateReq reply = (IntimateProto.ReplyApplyIntimateReq) req;
            reply(me.uid, reply.playerId, reply.isAgree);
            return new IntimateProto.ReplyApplyIntimateRes();
        }
        if (call.endsWith(".DismissIntimate")) {
            long other = ((IntimateProto.DismissIntimateReq) req).playerId;
            if (of(me.uid).remove(other) == null) throw new AccountDesk.Refusal(REFUSED, "你们不是挚友");
            of(other).remove(me.uid);
            IntimateProto.IntimateApplyMsg msg = new IntimateProto.IntimateApplyMsg();
            msg.userName = me.name;
            server.push(600005, msg);
            return new IntimateProto.DismissIntimateRes();
        }
        if (call.endsWith(".GetIntimateApplyLog")) {
            IntimateProto.IntimateApplyLogRes res = new IntimateProto.IntimateApplyLogRes();
            res.logs = logs(me.uid, 0, 1);
            return res;
        }
        if (call.endsWith(".GetIntimateInviteMeApplyLog")) {
            IntimateProto.IntimateInviteMeApplyLogRes res = new IntimateProto.IntimateInviteMeApplyLogRes();
            res.logs = logs(me.uid, 1, 0);
            return res;
        }
        long playerId = ((IntimateProto.IntimateListReq) req).playerId;
        IntimateProto.IntimateListResp res = new IntimateProto.IntimateListResp();
        res.slot = slots;
        List<IntimateProto.FriendItem2> list = new ArrayList<>();
        for (Map.Entry<Long, Long> f : of(playerId).entrySet()) {
            IntimateProto.FriendItem2 item = new IntimateProto.FriendItem2();
            item.playerId = f.getKey();
            item.friendId = f.getKey();
            item.relationId = f.getValue().intValue();
            AccountDesk.Account a = accounts.account(f.getKey());
            item.name = a == null ? "" : a.name;
            list.add(item);
        }
        res.friends = list.toArray(new IntimateProto.FriendItem2[0]);
        return res;
    }

    /**
     * The seat links of the player's room: link n (1-3 joins seats n and n+1, 4-6 seats n+1 and n+2)
     * where the two seated players are intimate friends, with their relation.
     */
    private RoomMessages.GetBFHeadlineBaseRsp seatLinks(long uid) {
        Map<Integer, Long> seats = rooms.seatsOf(uid);
        List<ChairMessages.IntimateChair> links = new ArrayList<>();
        for (int link = 1; link <= 6; link++) {
            int seat = link <= 3 ? link : link + 1;
            Long a = seats.get(seat);
            Long b = seats.get(seat + 1);
            Long relation = a == null || b == null ? null : of(a).get(b);
            if (relation != null) {
                ChairMessages.IntimateChair chair = new ChairMessages.IntimateChair();
                chair.chairId = link;
                chair.relationId = relation.intValue();
                links.add(chair);
            }
        }
        RoomMessages.GetBFHeadlineBaseRsp rsp = new RoomMessages.GetBFHeadlineBaseRsp();
        rsp.chairs = links.toArray(new ChairMessages.IntimateChair[0]);
        return rsp;
    }

    /** The answer of player uid to the apply of applicant; an apply not made is refused. */
    synchronized void reply(long uid, long applicant, boolean agree) throws AccountDesk.Refusal {
        Map<Long, Long> asked = applies.get(applicant);
        Long relationId = asked == null ? null : asked.remove(uid);
        if (relationId == null) throw new AccountDesk.Refusal(REFUSED, "申请已失效");
        for (long[] entry : log) {
            if (entry[0] == applicant && entry[1] == uid && entry[3] == 0) entry[3] = agree ? 1 : 2;
        }
        if (agree) {
            of(applicant).put(uid, relationId);
            of(uid).put(applicant, relationId);
        }
        IntimateProto.IntimateApplyMsg msg = new IntimateProto.IntimateApplyMsg();
        msg.isAgree = agree;
        msg.agree = agree;
        AccountDesk.Account a = accounts.account(uid);
        msg.userName = a == null ? "" : a.name;
        server.push(600002, msg);
    }

    /** The applies where uid stands at index mine, newest first, named by the player at index other. */
    private IntimateProto.IntimateApplyLog[] logs(long uid, int mine, int other) {
        List<IntimateProto.IntimateApplyLog> list = new ArrayList<>();
        for (long[] entry : log) {
            if (entry[mine] != uid) continue;
            IntimateProto.IntimateApplyLog item = new IntimateProto.IntimateApplyLog();
            item.playerId = entry[other];
            AccountDesk.Account a = accounts.account(entry[other]);
            item.name = a == null ? "" : a.name;
            item.relationId = entry[2];
            item.status = (int) entry[3];
            list.add(0, item);
        }
        return list.toArray(new IntimateProto.IntimateApplyLog[0]);
    }

    private Map<Long, Long> of(long uid) {
        return friends.computeIfAbsent(uid, k -> new LinkedHashMap<>());
    }
}
