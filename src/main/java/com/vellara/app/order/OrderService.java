package com.vellara.app.order;

import com.garradex.miya.service.app.IAppService;
import com.vellara.app.order.data.event.CouponEvent;
import com.vellara.service.protocol.OrderProtocol;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.BaseService;
import com.dalvenix.core.service.ServiceCenter;

import java.util.Arrays;

import proto.nano.order.GetMyCouponReq;
import proto.nano.order.GetMyCouponRes;

public class OrderService extends BaseService implements OrderServiceApi, IOrderMgr {
    /** The server's on/off switch (its type) that opens players' order skills. */
    public static final int ORDER_ON_OFF = 41;

    /** Open while the server's order switch is on. */
    @Override
    public boolean isOrderOpen() {
        return ((IAppService) ServiceCenter.get(IAppService.class)).getAppSession().getOnOffStatus(ORDER_ON_OFF);
    }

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
