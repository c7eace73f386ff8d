/*
 * Plain event classes: each one holds a final value fixed at construction, or nothing at all.
 */
package com.garradex.miya.service.assets;

/**
 * Wallet events posted by AssetsService.
 */
public interface IAssetsEvent {

    class AssetsMoneyUpdateEvent {
        public final int money;

        public AssetsMoneyUpdateEvent(int money) {
            this.money = money;
        }
    }

    class AssetsDiamondTicketUpdateEvent {
        public final int diamondTicket;

        public AssetsDiamondTicketUpdateEvent(int diamondTicket) {
            this.diamondTicket = diamondTicket;
        }
    }

    /**
     * Carries no data; its arrival is the whole message.
     */
    class AssetsRechargeSuccessEvent {
    }

    class AssetsRmbChangeEvent {
        public final int rmb;

        public AssetsRmbChangeEvent(int rmb) {
            this.rmb = rmb;
        }
    }
}
