package com.vellara.app.order;

/**
 * The order service: the player's orders and coupons.
 */
public interface OrderServiceApi {
    IOrderMgr getOrderMgr();

    /** Puts the dispatch order tip into a screen's stub. */
    void creatDispatchOrderTip(android.app.Activity activity, com.dalvenix.core.ui.widget.BaseViewStub stub);
}
