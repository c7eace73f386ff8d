/*
 * Hands gift wall results from the event bus to the gift row's view on the main thread, and drops
 * failed results.
 */
package com.vellara.app.user.ui.visitingcard;

import com.dalvenix.core.ui.mvp.BasePresenter;
import com.garradex.miya.service.gift.IGiftEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** Hands the gift service's gift walls to the visiting card's gift row. */
public class VisitingGiftPresenter extends BasePresenter<VisitingGiftContract> {
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGiftWall(IGiftEvent.GetGiftWallEvent event) {
        // While no view is attached the result is dropped and not kept for later.
        if (mView != null && event.isSuccess()) {
            mView.onGetGiftWall(event.getPlayerId(), event.getGiftWallList(), event.getLitNum(), event.getTotal());
        }
    }
}
