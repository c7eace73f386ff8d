package com.vellara.app.order;

public interface IOrderMgr {
    /** Fetches the player's coupons again; they arrive as a CouponEvent. */
    void refreshOrders();
}
