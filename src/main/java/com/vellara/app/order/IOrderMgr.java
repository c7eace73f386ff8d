package com.vellara.app.order;

public interface IOrderMgr {
    /** Fetches the player's coupons again; they arrive as a CouponEvent. */
    void refreshOrders();

    /** A player's open orders, for the zone's service tab (no request for them is in the tree). */
    default void queryOrderInfo(long playerId, int page, int size) {
    }
}
