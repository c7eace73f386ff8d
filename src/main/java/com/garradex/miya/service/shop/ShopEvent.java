/*
 * Groups event payload classes for the shop: a store-response update, a purchase result carrying
 * two ints, and a purchase error with a code and a long id. ShopUpdateEvent can be changed through
 * its setter.
 */
package com.garradex.miya.service.shop;

import proto.nano.IntimateProto;

public class ShopEvent {

    public static class ShopUpdateEvent{

        private IntimateProto.IntimateStoreRes intimateStoreRes;

        public ShopUpdateEvent(IntimateProto.IntimateStoreRes intimateStoreRes) {
            this.intimateStoreRes = intimateStoreRes;
        }

        public IntimateProto.IntimateStoreRes getIntimateStoreRes() {
            return intimateStoreRes;
        }

        public void setIntimateStoreRes(IntimateProto.IntimateStoreRes intimateStoreRes) {
            this.intimateStoreRes = intimateStoreRes;
        }
    }

    /**
     *购买商品成功和出错的 eventbus：
     */
    public static class BuyShopEvent{
        /**
         * Stays 0 when the no-arg constructor is used, and money stays 0 with the one-arg
         * constructor; there is no setter for expPrice.
         */
        private int expPrice;
        private int money;

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public BuyShopEvent() {
        }
        public BuyShopEvent(int p) {
            expPrice = p;

        }

        public BuyShopEvent(int p ,int m) {
            expPrice = p;
            money = m;
        }

        public int getExpPrice() {
            return expPrice;
        }
    }

    /**
     * Both fields are set only in the constructor and have no setters, so an instance cannot
     * change after it is built.
     */
    public static class BuyShopErrorEvent{
        private int errorCode;
        private long goldId;

        public BuyShopErrorEvent(int errorCode, long goldId) {
            this.errorCode = errorCode;
            this.goldId = goldId;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public long getGoldId() {
            return goldId;
        }
    }
}
