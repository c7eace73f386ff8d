package com.vellara.app.gift.ui.property;

import android.view.View;

import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.mvp.BasePresenter;
import com.garradex.miya.service.assets.IAssetsEvent;
import com.garradex.miya.service.user.IUserService;
import com.garradex.miya.service.user.event.UserEvent;

import org.greenrobot.eventbus.Subscribe;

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

    /** Posted from the link's thread: the row changes on its own (main) thread. */
    @Subscribe
    public void onMoneyChange(IAssetsEvent.AssetsMoneyUpdateEvent event) {
        onViewThread(() -> mView.setGoldCount(event.money));
    }

    @Subscribe
    public void onNoMoney(UserEvent.ShowQuickReChargeViewEvent event) {
        onViewThread(() -> mView.rechargeWithGold(event.getNeedMoney()));
    }

    private void onViewThread(Runnable action) {
        GiftPropertyUi view = mView;
        if (view instanceof View) {
            ((View) view).post(() -> {
                if (mView != null) {
                    action.run();
                }
            });
        }
    }
}
