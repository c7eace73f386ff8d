// Part of the server stand-in: the fleets of the data file's "fleets" and what their captains did
// to them in the run. A player's fleet (GetPlayerFleetInfo) is the one he leads or rides in; a
// captain takes a member out of his fleet (RemoveFleetPlayer) and is answered the fleet without
// him. Only a data file with "fleets" has this desk answer; other fleet calls are the data file's.
package com.vellara.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.protobuf.nano.MessageNano;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import proto.message.ProtoCommon;
import proto.messages.FleetProto;
import proto.nano.FleetExt;

/** Data: {"fleets": [FleetInfo]}, each with its "captainId" and "teamList" (the captain first). */
class FleetDesk {
    static final String SERVANT = "fleet.FleetExtObj";
    static final int CODE_NOT_CAPTAIN = 39001;

    private static final Map<String, Class<? extends MessageNano>> REQUESTS = new HashMap<>();

    static {
        REQUESTS.put(SERVANT + ".GetPlayerFleetInfo", FleetExt.GetPlayerFleetInfoReq.class);
        REQUESTS.put(SERVANT + ".RemoveFleetPlayer", FleetExt.RemoveFleetPlayerReq.class);
    }

    private final AccountDesk accounts;
    private final List<FleetProto.FleetInfo> fleets = new ArrayList<>();

    FleetDesk(JsonObject data, AccountDesk accounts) {
        this.accounts = accounts;
        if (data != null && data.has("fleets")) {
            for (FleetProto.FleetInfo fleet : new Gson().fromJson(data.get("fleets"), FleetProto.FleetInfo[].class)) {
                fleets.add(fleet);
            }
        }
    }

    boolean handles(String call) {
        return !fleets.isEmpty() && REQUESTS.containsKey(call);
    }

    synchronized MessageNano answer(String call, byte[] body, Map<String, String> headers) throws Exception {
        MessageNano req = MessageNano.mergeFrom(REQUESTS.get(call).getDeclaredConstructor().newInstance(), body);
        if (call.endsWith(".GetPlayerFleetInfo")) {
            FleetExt.GetPlayerFleetInfoResp rsp = new FleetExt.GetPlayerFleetInfoResp();
            rsp.fleetInfo = fleetOf(((FleetExt.GetPlayerFleetInfoReq) req).uid);
            return rsp;
        }
        long me = accounts.holder(headers.get("token")).uid;
        long out = ((FleetExt.RemoveFleetPlayerReq) req).uid;
        FleetProto.FleetInfo fleet = fleetOf(out);
        if (fleet == null || fleet.captainId != me) throw new AccountDesk.Refusal(CODE_NOT_CAPTAIN, "只有车长可以移出队员");
        if (out == me) throw new AccountDesk.Refusal(CODE_NOT_CAPTAIN, "车长不能移出自己");
        List<ProtoCommon.PlayerInfo2> team = new ArrayList<>();
        for (ProtoCommon.PlayerInfo2 p : fleet.teamList) if (p.id != out) team.add(p);
        fleet.teamList = team.toArray(new ProtoCommon.PlayerInfo2[0]);
        FleetExt.RemoveFleetPlayerResp rsp = new FleetExt.RemoveFleetPlayerResp();
        rsp.fleetInfo = fleet;
        return rsp;
    }

    /** The fleet the player leads or rides in, or null. */
    private FleetProto.FleetInfo fleetOf(long uid) {
        for (FleetProto.FleetInfo fleet : fleets) {
            if (fleet.captainId == uid) return fleet;
            for (ProtoCommon.PlayerInfo2 p : fleet.teamList) if (p.id == uid) return fleet;
        }
        return null;
    }
}
