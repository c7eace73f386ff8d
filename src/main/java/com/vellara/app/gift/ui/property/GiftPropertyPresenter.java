package com.vellara.app.gift.ui.property;

import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.mvp.BasePresenter;
import com.garradex.miya.service.assets.IAssetsEvent;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.event.UserEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps the wallet row's balance with the server's, and offers a recharge when a gift costs more
 * coins than the user has.
 */
public class GiftPropertyPresenter extends BasePresenter<GiftPropertyUi> {

    @Override
    public void onCreate() {
        super.onCreate();
        if (mView != null) {
            mView.setGoldCount(ServiceCenter.get(IUserService.class).getUserSession().getMasterProfile().getGold());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoneyChange(IAssetsEvent.AssetsMoneyUpdateEvent event) {
        if (mView != null) {
            mView.setGoldCount(event.money);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoMoney(UserEvent.ShowQuickReChargeViewEvent event) {
        if (mView != null) {
            mView.rechargeWithGold(event.getNeedMoney());
        }
    }
}
