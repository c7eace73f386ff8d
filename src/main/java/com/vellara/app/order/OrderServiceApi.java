package com.vellara.app.order;

/**
 * The order service: the player's orders and coupons.
 */
public interface OrderServiceApi {
    IOrderMgr getOrderMgr();
}
