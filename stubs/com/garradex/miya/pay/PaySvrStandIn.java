// Stand-in for the app's pay service (Alipay and WeChat pay behind IPaySvr): no payment provider
// can be had here, so every payment ends unpaid.
package com.garradex.miya.pay;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.BaseService;
import com.garradex.miya.pay.event.PayEvent;

public class PaySvrStandIn extends BaseService implements IPaySvr {
    private final PayCtrl payCtrl = new PayCtrl() {
        @Override
        public void aliPay(int productType, String userId, int amount, long coins) {
            EventBus.post(new PayEvent(false, "未支付"));
        }

        @Override
        public void wechatPay(int productType, String userId, int amount, long coins) {
            EventBus.post(new PayEvent(false, "未支付"));
        }
    };

    @Override
    public PayCtrl getPayCtrl() {
        return payCtrl;
    }
}
