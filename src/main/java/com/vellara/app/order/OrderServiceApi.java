package com.vellara.app.order;

/**
 * The order service: the player's orders and coupons.
 */
public interface OrderServiceApi {
    IOrderMgr getOrderMgr();

    /** Whether players' order skills (a zone's service tab) are open. */
    default boolean isOrderOpen() {
        return false;
    }

    /** Puts the dispatch order tip into a screen's stub. */
    void creatDispatchOrderTip(android.app.Activity activity, com.dalvenix.core.ui.widget.BaseViewStub stub);
}
