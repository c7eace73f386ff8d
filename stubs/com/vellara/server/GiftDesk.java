// Part of the server stand-in: the wallet calls answered from the data file's accounts, whose
// "gold" is the player's coin balance, the bag calls from its "bags", and the gift calls from its
// "gifts": the gift config (its file paths made into links to the stand-in's file server), and
// sending, which costs price x count coins, refuses with the no-money code 32001 when the coins
// don't cover it, records the gift, pushes the sender's new balance (300101) and, for a room
// gift, the broadcast (400101) to the room. Its file server serves the data file's "files": each
// path a zip of the named entries and texts. New users ("newUsers") get their award once a type.
package com.vellara.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.nano.MessageNano;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import pb.nano.GiftProto;
import pb.nano.ImProto;
import proto.message.ProtoCommon;
import proto.message.UserExt;
import proto.nano.AssetsProto;

/** Data: {"bags": {"uid": [{"id", "num"}]}, "gifts": [GiftConfigItem], "newUsers": {"uid": [award types got]}, "newUserGifts": [{"giftType", "giftId", "num"}], "files": {"/path.zip": {"entry": "text"}}}. */
class GiftDesk {
    static final String ASSETS = "assets.AssetsExtObj";
    static final String GIFT = "gift.GiftExtObj";
    static final int NO_MONEY = 32001;
    static final String USER = "user.UserExtObj";
    /** Not a new user, or his award of that type already got. */
    static final int NOT_NEW_USER = 33001;
    static final int AWARD_GOT = 33002;

    private static final Map<String, Class<? extends MessageNano>> REQUESTS = new HashMap<>();

    static {
        REQUESTS.put(ASSETS + ".QueryAssetsMoney", AssetsProto.QueryAssetsMoneyReq.class);
        REQUESTS.put(ASSETS + ".QueryBag", AssetsProto.QueryBagReq.class);
        REQUESTS.put(ASSETS + ".QueryAssetsConf", AssetsProto.QueryAssetsConfReq.class);
        REQUESTS.put(GIFT + ".GetGiftConfig", GiftProto.GiftConfReq.class);
        REQUESTS.put(GIFT + ".SendGift", GiftProto.SendGiftReq.class);
        REQUESTS.put(GIFT + ".SendImGift", GiftProto.ImGiftReq.class);
        REQUESTS.put(GIFT + ".GetGiftWall", GiftProto.GiftWallReq.class);
        REQUESTS.put(GIFT + ".GetGrayGiftWall", GiftProto.GrayGiftWallReq.class);
        REQUESTS.put(USER + ".QueryNewUserAlreadyGetGift", proto.nano.UserProto.QueryNewUserGiftReq.class);
        REQUESTS.put(USER + ".GetNewUserReward", proto.nano.UserProto.GetNewUserRewardReq.class);
    }

    /** A gift the stand-in took: who sent what to whom, how many. */
    static class Sent {
        final long senderId;
        final long receiverId;
        final int giftId;
        final int num;

        Sent(long senderId, long receiverId, int giftId, int num) {
            this.senderId = senderId;
            this.receiverId = receiverId;
            this.giftId = giftId;
            this.num = num;
        }
    }

    private final AccountDesk accounts;
    private final RoomDesk rooms;
    private final ServerStandIn server;
    private final Map<Long, ProtoCommon.BagItem[]> bags = new HashMap<>();
    private final Map<Integer, GiftProto.GiftConfigItem> gifts = new HashMap<>();
    private final Map<String, Map<String, String>> files = new HashMap<>();
    final List<Sent> sent = new CopyOnWriteArrayList<>();
    /** New users: the award types each already got; they registered when the stand-in started. */
    private final Map<Long, List<Integer>> newUsers = new HashMap<>();
    private final long registered = System.currentTimeMillis() / 1000;
    /** The gifts of each new-user award type, as the gift config gives them. */
    private GiftProto.NewUserGiftConf[] newUserGifts = new GiftProto.NewUserGiftConf[0];

    GiftDesk(JsonObject data, AccountDesk accounts, RoomDesk rooms, ServerStandIn server) {
        this.accounts = accounts;
        this.rooms = rooms;
        this.server = server;
        if (data == null) return;
        Gson gson = new Gson();
        if (data.has("bags")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("bags").entrySet()) {
                bags.put(Long.parseLong(e.getKey()), gson.fromJson(e.getValue(), ProtoCommon.BagItem[].class));
            }
        }
        if (data.has("gifts")) {
            for (GiftProto.GiftConfigItem g : gson.fromJson(data.get("gifts"), GiftProto.GiftConfigItem[].class)) {
                gifts.put(g.giftId, g);
            }
        }
        if (data.has("newUsers")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("newUsers").entrySet()) {
                newUsers.put(Long.parseLong(e.getKey()), new ArrayList<>(java.util.Arrays.asList(gson.fromJson(e.getValue(), Integer[].class))));
            }
        }
        if (data.has("newUserGifts")) {
            newUserGifts = gson.fromJson(data.get("newUserGifts"), GiftProto.NewUserGiftConf[].class);
        }
        if (data.has("files")) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("files").entrySet()) {
                Map<String, String> entries = new HashMap<>();
                for (Map.Entry<String, JsonElement> f : e.getValue().getAsJsonObject().entrySet()) {
                    entries.put(f.getKey(), f.getValue().getAsString());
                }
                files.put(e.getKey(), entries);
            }
        }
    }

    /** A player's gift wall: the configured gifts they received, lit with how many, or (gray) those they have not. */
    private MessageNano wall(long playerId, boolean lit) {
        Map<Integer, Integer> received = new java.util.TreeMap<>();
        for (Sent g : sent) {
            if (g.receiverId == playerId) received.merge(g.giftId, g.num, Integer::sum);
        }
        List<GiftProto.GiftWallItem> items = new ArrayList<>();
        for (Integer giftId : new java.util.TreeSet<>(gifts.keySet())) {
            if (received.containsKey(giftId) != lit) continue;
            GiftProto.GiftWallItem item = new GiftProto.GiftWallItem();
            item.giftId = giftId;
            item.lit = lit;
            item.amount = lit ? received.get(giftId) : 0;
            items.add(item);
        }
        if (!lit) {
            GiftProto.GrayGiftWallResp res = new GiftProto.GrayGiftWallResp();
            res.gifts = items.toArray(new GiftProto.GiftWallItem[0]);
            return res;
        }
        GiftProto.GiftWallResp res = new GiftProto.GiftWallResp();
        res.items = items.toArray(new GiftProto.GiftWallItem[0]);
        res.total = gifts.size();
        res.litTotal = items.size();
        return res;
    }

    boolean handles(String call) {
        return REQUESTS.containsKey(call);
    }

    synchronized MessageNano answer(String call, byte[] body, Map<String, String> headers) throws Exception {
        MessageNano req = MessageNano.mergeFrom(REQUESTS.get(call).getDeclaredConstructor().newInstance(), body);
        AccountDesk.Account me = accounts.holder(headers.get("token"));
        if (call.startsWith(USER)) {
            List<Integer> got = newUsers.get(me.uid);
            if (got == null) throw new AccountDesk.Refusal(NOT_NEW_USER, "不是新用户");
            if (call.endsWith(".GetNewUserReward")) {
                int type = ((proto.nano.UserProto.GetNewUserRewardReq) req).giftType;
                if (got.contains(type)) throw new AccountDesk.Refusal(AWARD_GOT, "已领取");
                got.add(type);
                return new proto.nano.UserProto.GetNewUserRewardRes();
            }
            proto.nano.UserProto.QueryNewUserGiftRes res = new proto.nano.UserProto.QueryNewUserGiftRes();
            res.giftTypes = got.stream().mapToInt(Integer::intValue).toArray();
            res.registeredTime = registered;
            return res;
        }
        if (call.endsWith(".QueryAssetsConf")) {
            return new AssetsProto.QueryAssetsConfRes();
        }
        if (call.endsWith(".QueryBag")) {
            AssetsProto.QueryBagRes bag = new AssetsProto.QueryBagRes();
            if (bags.containsKey(me.uid)) bag.bagItems = bags.get(me.uid);
            return bag;
        }
        if (call.endsWith(".GetGiftConfig")) {
            GiftProto.GiftConfResp res = new GiftProto.GiftConfResp();
            List<GiftProto.GiftConfigItem> list = new ArrayList<>();
            for (GiftProto.GiftConfigItem g : gifts.values()) {
                GiftProto.GiftConfigItem copy = GiftProto.GiftConfigItem.parseFrom(MessageNano.toByteArray(g));
                copy.icon = link(copy.icon);
                copy.smallAnim = link(copy.smallAnim);
                copy.mutAnimation = link(copy.mutAnimation);
                list.add(copy);
            }
            res.gifts = list.toArray(new GiftProto.GiftConfigItem[0]);
            res.newUserGifts = newUserGifts;
            return res;
        }
        if (call.endsWith(".GetGiftWall") || call.endsWith(".GetGrayGiftWall")) {
            return wall(call.endsWith(".GetGiftWall") ? ((GiftProto.GiftWallReq) req).playerId
                    : ((GiftProto.GrayGiftWallReq) req).playerId, call.endsWith(".GetGiftWall"));
        }
        if (call.endsWith(".SendGift")) {
            GiftProto.SendGiftReq send = (GiftProto.SendGiftReq) req;
            GiftProto.GiftConfigItem gift = pay(me, (int) send.giftId, send.giftNum, send.receiverId);
            long roomId = rooms.roomOf(me.uid);
            if (roomId != 0) {
                GiftProto.GiftBroadcast item = new GiftProto.GiftBroadcast();
                item.giftId = gift.giftId;
                item.giftNum = send.giftNum;
                item.num = send.giftNum;
                item.senderId = me.uid;
                item.senderName = me.name;
                item.receiverId = send.receiverId;
                AccountDesk.Account to = accounts.account(send.receiverId);
                item.receiverName = to == null ? "" : to.name;
                item.roomId = roomId;
                item.sendTime = System.currentTimeMillis() / 1000;
                GiftProto.GiftBroadcastList list = new GiftProto.GiftBroadcastList();
                list.items = new GiftProto.GiftBroadcast[]{item};
                Map<String, String> context = new HashMap<>();
                context.put("roomid", String.valueOf(roomId));
                server.push(400101, list, context);
            }
            GiftProto.GiftPresentRes res = new GiftProto.GiftPresentRes();
            res.sendId = sent.size();
            return res;
        }
        if (call.endsWith(".SendImGift")) {
            GiftProto.ImGiftReq send = (GiftProto.ImGiftReq) req;
            pay(me, (int) send.giftId, send.giftNum, send.receiverId);
            GiftProto.ImGiftResp res = new GiftProto.ImGiftResp();
            res.giftId = send.giftId;
            res.receiverId = send.receiverId;
            res.senderId = me.uid;
            res.giftMsg = new ImProto.ImGiftMessage();
            res.giftMsg.giftId = send.giftId;
            res.giftMsg.giftNum = send.giftNum;
            res.giftMsg.senderId = me.uid;
            res.giftMsg.senderName = me.name;
            res.giftMsg.receiverId = send.receiverId;
            res.giftMsg.message = send.content;
            return res;
        }
        AssetsProto.QueryAssetsMoneyRes res = new AssetsProto.QueryAssetsMoneyRes();
        res.assetsMoney = new AssetsProto.AssetsMoney();
        res.assetsMoney.money = me.gold;
        return res;
    }

    /** Takes price x num coins for the gift, records it and pushes the new balance. */
    private GiftProto.GiftConfigItem pay(AccountDesk.Account me, int giftId, int num, long receiverId) throws AccountDesk.Refusal {
        GiftProto.GiftConfigItem gift = gifts.get(giftId);
        if (gift == null || num <= 0) throw new AccountDesk.Refusal(31000, "礼物不存在");
        long cost = (long) gift.price * num;
        if (me.gold < cost) throw new AccountDesk.Refusal(NO_MONEY, "余额不足");
        me.gold -= cost;
        sent.add(new Sent(me.uid, receiverId, giftId, num));
        UserExt.MoneyInfo money = new UserExt.MoneyInfo();
        money.gold = me.gold;
        server.push(300101, money);
        return gift;
    }

    /** A path of the file server as a link to it; a link or an empty value stays. */
    private String link(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) return path;
        return "http://" + server.fileHost() + path;
    }

    /** Answers a file server request: the zip made of the entries the data file names for the path. */
    void serveFile(HttpExchange exchange) throws IOException {
        Map<String, String> entries = files.get(exchange.getRequestURI().getPath());
        if (entries == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> e : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }
}
