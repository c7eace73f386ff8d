/*
 * Supplies an order card shown as a two-column staggered grid whose adapter can play voice clips.
 * The factory registers on the event bus when its view becomes visible and unregisters when the
 * view goes invisible. While it is registered, a stop-voice event halts the adapter's playback if
 * the event names the clip that is playing.
 */
package com.vellara.app.hall.hall.viewholder.viewpool;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fenlario.module.hallpage.base.BaseCardItemAdapter;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemGridOrderAdpater;
import com.vellara.app.widgets.recyclerview.SpaceItemDecoration;
import com.vellara.serviceapi.hall.event.HallEventHolder;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.util.CompareUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HallCardGridOrderFactory extends CommonOrderFactory {

    // true while this factory is not registered for events
    private boolean needRegister = true;


    public HallCardGridOrderFactory(Context context) {
        super(context);
    }

    public HallCardGridOrderFactory(Fragment fragment) {
        super(fragment);
    }

    @Override
    public BaseCardItemAdapter getAdapter() {
        if (fragment != null) {
            return new CardItemGridOrderAdpater(fragment);
        } else {
            return new CardItemGridOrderAdpater(context);
        }
    }

    @Override
    public void onRecyvlerAttach(RecyclerView recyclerView) {
        // A staggered layout lets items of different heights share the two columns; the decoration
        // is given 0 spacing.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new SpaceItemDecoration(0, false));
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void onViewVisible() {
        super.onViewVisible();
        // The flag keeps register and unregister paired, so repeated visible or invisible
        // callbacks neither register twice nor unregister an object that is not registered.
        if (needRegister) {
            EventBus.register(this);
            needRegister = false;
        }
    }

    @Override
    public void onViewInVisible() {
        super.onViewInVisible();
        if (!needRegister) {
            EventBus.unregister(this);
            needRegister = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStopVoiceEvent(HallEventHolder.StopVoiceEvent event) {
        if (mAdapter instanceof CardItemGridOrderAdpater) {
            CardItemGridOrderAdpater adpater = (CardItemGridOrderAdpater) mAdapter;
            // Playback stops only when both the voice URL and the order id match what the adapter
            // is playing; an event for any other clip or order is ignored.
            if (CompareUtils.isEqual(event.getVoiceUrl(), adpater.getPlayingVoiceUrl()) && CompareUtils.isEqual(event.getOrderId(), adpater.getPlayingOrderId())) {
                adpater.stopVoice();
            }
        }
    }
}
