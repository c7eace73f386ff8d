package com.garradex.miya.pay;

/**
 * Paying money for coins (first-recharge offers and the like); the result comes back as a
 * PayEvent.
 */
public interface IPaySvr {
    PayCtrl getPayCtrl();

    interface PayCtrl {
        /** Pays amount (the offer's discount price) for coins through Alipay, for a product type. */
        void aliPay(int productType, String userId, int amount, long coins);

        void wechatPay(int productType, String userId, int amount, long coins);
    }
}
