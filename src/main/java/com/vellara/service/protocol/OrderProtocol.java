/*
 * A single request class on the order servant. It pairs the caller's GetMyCouponReq with a new
 * GetMyCouponRes and the literal GetMyCoupon function name.
 */
package com.vellara.service.protocol;

import com.dalvenix.core.data.request.DataRequest;

import proto.nano.order.GetMyCouponReq;
import proto.nano.order.GetMyCouponRes;

/**
 * Calls of the server's order object.
 */
public class OrderProtocol {
    public static final String SERVANT = "order.OrderExtObj";

    public static class GetMyCoupon extends DataRequest<GetMyCouponReq, GetMyCouponRes> {
        public GetMyCoupon(GetMyCouponReq req) {
            super(SERVANT, "GetMyCoupon", req, new GetMyCouponRes());
        }
    }
}
