// Part of the server stand-in: the hall calls (navigation, the mods of a tab, a mod's data, quick
// enter room, clean footprint) answered from the data file's "hall" and its "rooms".
package com.vellara.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.nano.MessageNano;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plugin_pb.nano.PhomeExt;
import proto.api.model.PlayerInfo2;
import proto.hall.bean.BannerItem;
import plugin.pb.nano.FriendGameRoomEntry;
import proto.nano.hall.CleanFootPrintReq;
import proto.nano.hall.CleanFootPrintRes;
import proto.nano.hall.HallMod;
import proto.nano.hall.HallModData;
import proto.nano.hall.HallModDataReq;
import proto.nano.hall.HallModDataRes;
import proto.nano.hall.HallModReq;
import proto.nano.hall.HallModRes;
import proto.nano.hall.HallNav;
import proto.nano.hall.NavigationReq;
import proto.nano.hall.NavigationRes;
import proto.nano.hall.QuickEnterRoomReq;
import proto.nano.hall.QuickEnterRoomRes;

/**
 * Data: {"hall": {"remember": bool, "navs": [{"id", "name", "style", "subNavs": [{"id", "name"}]}],
 * "mods": [{"modId", "navId", "subNavId", "classify", "cardType", "moduleName", "rooms": [roomId],
 * "players": [{"userId", "nickname", "avatar", "skill": {"price", "priceUnit", "voiceUrl", "voiceDuration"}}],
 * "banners": [{"imageUrl", "jumpUrl"}],
 * "friendRooms": [{"roomId", "ownerUid", "uid", "gameName", "gameState", "friendStatus"}],
 * "fleets": [{"roomId", "fleetId", "name", "onlineNum", "confJson"}],
 * "collectUsers": [{"userId", "name", "icon"}], "playerCards": [{"userId", "roomId", "roomName", "skill", "gender"}],
 * "bannerInfos": [{"imageUrl", "route"}],
 * "broadcasts": [{"recordId", "playerId", "name", "icon", "content", "topType", "endTime"}],
 * "bounties": [BountyInfo]}]},
 * "rooms": [{"roomId", "name", "seated"}]}. A mod's rooms are the data file's rooms by id.
 */
class HallDesk {
    static final String SERVANT = "hall.HallExtObj";
    static final int CODE_NO_ROOM = 34001;

    static class Mod {
        int modId;
        int navId;
        int subNavId;
        int classify;
        int cardType;
        String moduleName = "";
        long[] rooms = new long[0];
        PlayerInfo2[] players = new PlayerInfo2[0];
        BannerItem[] banners = new BannerItem[0];
        FriendGameRoomEntry[] friendRooms = new FriendGameRoomEntry[0];
        PhomeExt.FleetCardInfo[] fleets = new PhomeExt.FleetCardInfo[0];
        PhomeExt.FootPrintInfo[] collectUsers = new PhomeExt.FootPrintInfo[0];
        protocol.hall.home.PlayerInfo2[] playerCards = new protocol.hall.home.PlayerInfo2[0];
        proto.nano.home.BannerInfo[] bannerInfos = new proto.nano.home.BannerInfo[0];
        proto.nano.hall.HallBroadcast[] broadcasts = new proto.nano.hall.HallBroadcast[0];
        proto.hall.data.BountyInfo[] bounties = new proto.hall.data.BountyInfo[0];
    }

    private static final Map<String, Class<? extends MessageNano>> REQUESTS = new HashMap<>();

    static {
        REQUESTS.put(SERVANT + ".Navigation", NavigationReq.class);
        REQUESTS.put(SERVANT + ".HallMod", HallModReq.class);
        REQUESTS.put(SERVANT + ".HallModData", HallModDataReq.class);
        REQUESTS.put(SERVANT + ".QuickEnterRoom", QuickEnterRoomReq.class);
        REQUESTS.put(SERVANT + ".CleanFootPrint", CleanFootPrintReq.class);
    }

    private final NavigationRes navigation = new NavigationRes();
    private final List<Mod> mods = new ArrayList<>();
    private final Map<Long, PhomeExt.FootPrintInfo> rooms = new HashMap<>();

    HallDesk(JsonObject data) throws Exception {
        Gson gson = new Gson();
        if (data.has("rooms")) {
            for (JsonElement e : data.getAsJsonArray("rooms")) {
                JsonObject r = e.getAsJsonObject();
                PhomeExt.FootPrintInfo room = new PhomeExt.FootPrintInfo();
                room.roomId = r.get("roomId").getAsLong();
                room.name = r.has("name") ? r.get("name").getAsString() : "";
                room.roomName = room.name;
                room.onlineNum = r.has("seated") ? r.getAsJsonObject("seated").size() : 0;
                room.onlineCount = room.onlineNum;
                rooms.put(room.roomId, room);
            }
        }
        JsonObject hall = data.has("hall") ? data.getAsJsonObject("hall") : new JsonObject();
        navigation.isRemember = hall.has("remember") && hall.get("remember").getAsBoolean();
        JsonArray navs = hall.has("navs") ? hall.getAsJsonArray("navs") : new JsonArray();
        navigation.navs = gson.fromJson(navs, HallNav[].class);
        navigation.md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(navs.toString().getBytes(StandardCharsets.UTF_8))));
        if (hall.has("mods")) {
            for (JsonElement e : hall.getAsJsonArray("mods")) mods.add(gson.fromJson(e, Mod.class));
        }
    }

    boolean handles(String call) {
        return REQUESTS.containsKey(call);
    }

    synchronized MessageNano answer(String call, byte[] body) throws Exception {
        MessageNano req = MessageNano.mergeFrom(REQUESTS.get(call).getDeclaredConstructor().newInstance(), body);
        if (req instanceof NavigationReq) {
            return navigation;
        }
        if (req instanceof HallModReq) {
            HallModReq r = (HallModReq) req;
            List<HallMod> out = new ArrayList<>();
            // One page holds every mod of a tab: loading more finds none.
            for (Mod m : mods) {
                if (!r.loadMore && m.navId == r.navId && (r.subNavId == 0 || m.subNavId == r.subNavId)) out.add(toMod(m));
            }
            HallModRes res = new HallModRes();
            res.mods = out.toArray(new HallMod[0]);
            return res;
        }
        if (req instanceof HallModDataReq) {
            HallModDataReq r = (HallModDataReq) req;
            HallModDataRes res = new HallModDataRes();
            for (Mod m : mods) {
                if (m.navId == r.navId && m.classify == r.subClassify) res.data = toMod(m).data;
            }
            return res;
        }
        if (req instanceof QuickEnterRoomReq) {
            for (Mod m : mods) {
                if (m.classify == ((QuickEnterRoomReq) req).classify && m.rooms.length > 0) {
                    QuickEnterRoomRes res = new QuickEnterRoomRes();
                    res.action = "myyw://app.example?dyaction=room&roomid=" + m.rooms[0];
                    return res;
                }
            }
            throw new AccountDesk.Refusal(CODE_NO_ROOM, "没有可进入的房间");
        }
        return new CleanFootPrintRes();
    }

    private HallMod toMod(Mod m) throws Exception {
        HallMod mod = new HallMod();
        mod.modId = m.modId;
        mod.navId = m.navId;
        mod.subNavId = m.subNavId;
        mod.subClassify = m.classify;
        mod.cardType = m.cardType;
        mod.moduleName = m.moduleName;
        HallModData data = new HallModData();
        List<PhomeExt.FootPrintInfo> list = new ArrayList<>();
        for (long id : m.rooms) {
            if (!rooms.containsKey(id)) continue;
            PhomeExt.FootPrintInfo room = MessageNano.mergeFrom(new PhomeExt.FootPrintInfo(), MessageNano.toByteArray(rooms.get(id)));
            room.index = list.size() + 1;
            list.add(room);
        }
        data.footPrints = list.toArray(new PhomeExt.FootPrintInfo[0]);
        data.users = m.players;
        data.banners = m.banners;
        data.friendRooms = m.friendRooms;
        data.fleets = m.fleets;
        data.collectUsers = m.collectUsers;
        data.playerCards = m.playerCards;
        data.bannerInfos = m.bannerInfos;
        data.broadcasts = m.broadcasts;
        data.bounties = m.bounties;
        mod.data = MessageNano.toByteArray(data);
        return mod;
    }
}
