// Part of the server stand-in: the wallet calls answered from the data file's accounts, whose
// "gold" is the player's coin balance, and the bag calls from its "bags".
package com.vellara.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.protobuf.nano.MessageNano;

import java.util.HashMap;
import java.util.Map;

import proto.message.ProtoCommon;
import proto.nano.AssetsProto;

/** Data: {"bags": {"uid": [{"id", "num"}]}}. */
class GiftDesk {
    static final String ASSETS = "assets.AssetsExtObj";

    private static final Map<String, Class<? extends MessageNano>> REQUESTS = new HashMap<>();

    static {
        REQUESTS.put(ASSETS + ".QueryAssetsMoney", AssetsProto.QueryAssetsMoneyReq.class);
        REQUESTS.put(ASSETS + ".QueryBag", AssetsProto.QueryBagReq.class);
        REQUESTS.put(ASSETS + ".QueryAssetsConf", AssetsProto.QueryAssetsConfReq.class);
    }

    private final AccountDesk accounts;
    private final Map<Long, ProtoCommon.BagItem[]> bags = new HashMap<>();

    GiftDesk(JsonObject data, AccountDesk accounts) {
        this.accounts = accounts;
        if (data == null || !data.has("bags")) return;
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("bags").entrySet()) {
            bags.put(Long.parseLong(e.getKey()), new Gson().fromJson(e.getValue(), ProtoCommon.BagItem[].class));
        }
    }

    boolean handles(String call) {
        return REQUESTS.containsKey(call);
    }

    synchronized MessageNano answer(String call, byte[] body, Map<String, String> headers) throws Exception {
        MessageNano.mergeFrom(REQUESTS.get(call).getDeclaredConstructor().newInstance(), body);
        AccountDesk.Account me = accounts.holder(headers.get("token"));
        if (call.endsWith(".QueryAssetsConf")) {
            return new AssetsProto.QueryAssetsConfRes();
        }
        if (call.endsWith(".QueryBag")) {
            AssetsProto.QueryBagRes bag = new AssetsProto.QueryBagRes();
            if (bags.containsKey(me.uid)) bag.bagItems = bags.get(me.uid);
            return bag;
        }
        AssetsProto.QueryAssetsMoneyRes res = new AssetsProto.QueryAssetsMoneyRes();
        res.assetsMoney = new AssetsProto.AssetsMoney();
        res.assetsMoney.money = me.gold;
        return res;
    }
}
