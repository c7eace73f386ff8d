/*
 * Wallet service that caches the latest AssetsMoney and turns balance changes into events. onStart
 * registers this service for three push ids, and onPush maps each of them to events.
 * queryAssetsMoney fetches the balance on demand and replaces the cache. getAssetsMoney returns
 * that cached object, which stays null until push 300101 or a successful query arrives.
 */
package com.garradex.miya.service.assets;

import com.google.protobuf.nano.MessageNano;
import com.vellara.service.protocol.AssetsFunction;
import com.dalvenix.core.connect.PushListener;
import com.dalvenix.core.connect.TransmitService;
import com.dalvenix.core.data.exception.DataException;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.BaseService;
import com.dalvenix.core.service.ModuleArgs;

import proto.message.UserExt;
import proto.nano.AssetsProto;
import proto.nano.WalletProto;

import java.util.Map;

/**
 * 钱包模块服务
 */
public class AssetsService extends BaseService implements IAssetsService, PushListener {
    private static final String TAG = "AssetsService";

    /**
     * Replaced as a whole, never edited; written by push 300101 and by the query response, and
     * read by getAssetsMoney.
     */
    private AssetsProto.AssetsMoney mAssetsMoney;

    @Override
    public void onStart(ModuleArgs... args) {
        super.onStart(args);
        Log2.info(TAG, "AssetsService start");
        // Each id is tied to the message class it is parsed into; onPush uses the same ids to
        // choose a branch.
        TransmitService.getInstance().addPushListener(this, 300101, UserExt.MoneyInfo.class);
        TransmitService.getInstance().addPushListener(this, 300106, AssetsProto.AssetsMoney.class);
        TransmitService.getInstance().addPushListener(this, 1000001, WalletProto.RmbBalancePush.class);
    }

    @Override
    public void onLogin() {
        super.onLogin();
        Log2.info(TAG, "AssetsService onLogin");
    }

    public void onPush(int msgId, MessageNano msg, Map<String, String> map) {

        if (msg != null) {
            Log2.info(TAG, msg.getClass().getName());
        }
        Log2.info(TAG, "AssetsService push msg " + msgId);
        if (msgId == 300101) {
            if (msg instanceof UserExt.MoneyInfo) {
                // A fresh object is built from gold and ticket, so any other fields of a
                // previously queried AssetsMoney are dropped.
                mAssetsMoney = new AssetsProto.AssetsMoney();
                mAssetsMoney.money = ((UserExt.MoneyInfo) msg).gold;
                mAssetsMoney.diamondTicket = ((UserExt.MoneyInfo) msg).ticket;
                Log2.info(TAG, "money " + mAssetsMoney.toString());
                dispatchEvent(new IAssetsEvent.AssetsMoneyUpdateEvent(mAssetsMoney.money));
                dispatchEvent(new IAssetsEvent.AssetsDiamondTicketUpdateEvent(mAssetsMoney.diamondTicket));
            }
        } else if (msgId == 300106) {
            // The recharge push payload is not read; only an event is sent, and the cached balance
            // stays as it was.
            dispatchEvent(new IAssetsEvent.AssetsRechargeSuccessEvent());
        }else if(msgId== 1000001){
            // A payload of another class under this id is ignored without an event.
            if(msg instanceof  WalletProto.RmbBalancePush){
                WalletProto.RmbBalancePush balance = (WalletProto.RmbBalancePush) msg;
                Log2.info(TAG, "balance rmb: " + balance.rmb);
                dispatchEvent(new IAssetsEvent.AssetsRmbChangeEvent(balance.rmb));
            }

        }
    }

    @Override
    public void queryAssetsMoney() {
        Log2.info(TAG, "queryAssetsMoney");
        AssetsProto.QueryAssetsMoneyReq request = new AssetsProto.QueryAssetsMoneyReq();
        new AssetsFunction.QueryAssetsMoney(request) {
            @Override
            public void onResponse(AssetsProto.QueryAssetsMoneyRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                Log2.info(TAG, "queryAssetsMoney response=" + (response.assetsMoney == null ? " is null" : response.assetsMoney.money));
                // A response without assetsMoney keeps the old cache and sends no events.
                if(response.assetsMoney !=null){
                  mAssetsMoney = response.assetsMoney;
                  dispatchEvent(new IAssetsEvent.AssetsMoneyUpdateEvent(mAssetsMoney.money));
                  dispatchEvent(new IAssetsEvent.AssetsDiamondTicketUpdateEvent(mAssetsMoney.diamondTicket));
                }
            }

            @Override
            public void onError(DataException error, boolean fromCache) {
                super.onError(error, fromCache);
                // Errors are only logged; no event is sent, so listeners keep the last balance
                // they saw.
                Log2.error(TAG, "queryAssetsMoney error =" + error.getMessage());
            }
        }.execute();
    }

    @Override
    public AssetsProto.AssetsMoney getAssetsMoney() {
        return mAssetsMoney;
    }
}
