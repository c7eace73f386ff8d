// Part of the server stand-in: the wallet calls answered from the data file's accounts, whose
// "gold" is the player's coin balance.
package com.vellara.server;

import com.google.protobuf.nano.MessageNano;

import java.util.HashMap;
import java.util.Map;

import proto.nano.AssetsProto;

class GiftDesk {
    static final String ASSETS = "assets.AssetsExtObj";

    private static final Map<String, Class<? extends MessageNano>> REQUESTS = new HashMap<>();

    static {
        REQUESTS.put(ASSETS + ".QueryAssetsMoney", AssetsProto.QueryAssetsMoneyReq.class);
    }

    private final AccountDesk accounts;

    GiftDesk(AccountDesk accounts) {
        this.accounts = accounts;
    }

    boolean handles(String call) {
        return REQUESTS.containsKey(call);
    }

    synchronized MessageNano answer(String call, byte[] body, Map<String, String> headers) throws Exception {
        MessageNano.mergeFrom(REQUESTS.get(call).getDeclaredConstructor().newInstance(), body);
        AccountDesk.Account me = accounts.holder(headers.get("token"));
        AssetsProto.QueryAssetsMoneyRes res = new AssetsProto.QueryAssetsMoneyRes();
        res.assetsMoney = new AssetsProto.AssetsMoney();
        res.assetsMoney.money = me.gold;
        return res;
    }
}
