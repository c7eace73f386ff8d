package com.vellara.app.hall.activities;

import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.Toast2;
import com.dalvenix.core.ui.mvp.BasePresenter;
import com.garradex.miya.service.bag.IBagEvent;
import com.garradex.miya.service.bag.IBagService;
import com.garradex.miya.service.gift.IGiftService;
import com.vellara.app.activitys.award.AwardNewcomerDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The new-user gift: the bag service tells whether the player is a new user (his registered time
 * and the gift types he already got); a new user sees the icon, a tap asks again and opens the
 * claim dialog, a claim shows the award's gifts from the gift config.
 */
public class HallActivitiesPresenter extends BasePresenter<IHallActivitiesView> {
    /** Whether the next answer opens the claim dialog (the icon was tapped). */
    private boolean openDialog;

    @Override
    public void onCreate() {
        super.onCreate();
        requestNewUserGift(false);
    }

    public void requestNewUserGift(boolean open) {
        openDialog = open;
        ServiceCenter.get(IBagService.class).queryNewUserAlreadyGetGift();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewUserGift(IBagEvent.NewUserGiftAlreadyGetEvent event) {
        if (mView == null) {
            return;
        }
        mView.showNewUserGiftView(true);
        if (openDialog) {
            openDialog = false;
            mView.showNewUserGiftDialog(event.registeredTime, event.gifts);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewUserGiftError(IBagEvent.NewUserGiftAlreadyGetErrorEvent event) {
        openDialog = false;
        if (mView != null) {
            mView.showNewUserGiftView(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReward(IBagEvent.GetNewUserRewardResultEvent event) {
        if (mView == null) {
            return;
        }
        if (!event.success) {
            Toast2.show(event.msg);
            mView.updateActionButton(AwardNewcomerDialog.STATUS_CLAIM);
            return;
        }
        mView.updateActionButton(AwardNewcomerDialog.STATUS_CLAIMED);
        mView.showNewUserGiftRewardDialog(ServiceCenter.get(IGiftService.class).getNewUserGiftManager().getNewUserGifts(event.giftType));
    }
}
