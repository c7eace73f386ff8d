package com.vellara.app.order;

import com.vellara.app.order.data.event.CouponEvent;
import com.vellara.service.protocol.OrderProtocol;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.BaseService;

import java.util.Arrays;

import proto.nano.order.GetMyCouponReq;
import proto.nano.order.GetMyCouponRes;

public class OrderService extends BaseService implements OrderServiceApi, IOrderMgr {
    @Override
    public IOrderMgr getOrderMgr() {
        return this;
    }

    @Override
    public void refreshOrders() {
        new OrderProtocol.GetMyCoupon(new GetMyCouponReq()) {
            @Override
            public void onResponse(GetMyCouponRes response, boolean fromCache) {
                super.onResponse(response, fromCache);
                EventBus.post(new CouponEvent(Arrays.asList(response.coupons)));
            }
        }.execute();
    }

    /** The room's dispatch-order tip: no order is dispatched to the player yet, so the stub stays empty. */
    @Override
    public void creatDispatchOrderTip(android.app.Activity activity, com.dalvenix.core.ui.widget.BaseViewStub stub) {
    }
}
