/*
 * Carries the coupon list to EventBus subscribers; OrderService posts it after each coupon fetch.
 */
package com.vellara.app.order.data.event;

import java.util.List;

import proto.message.ProtoCommon;

/**
 * The player's coupons, fetched again.
 */
public class CouponEvent {
    public final List<ProtoCommon.CouponItem> couponList;

    public CouponEvent(List<ProtoCommon.CouponItem> couponList) {
        this.couponList = couponList;
    }
}
