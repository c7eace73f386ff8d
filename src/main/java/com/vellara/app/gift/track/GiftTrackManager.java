/*
 * Queues gift broadcasts that arrive while a room screen is on top, and plays them one at a time
 * as banners laid over that screen's content. Each new broadcast is queued, and showNext starts a
 * banner only when none is showing. A finished banner is removed and starts the next one.
 * clearRoomTracks drops both the queue and the banner on screen.
 */
package com.vellara.app.gift.track;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.dalvenix.core.EventBus;
import com.dalvenix.core.app.BaseApp;
import com.garradex.miya.service.gift.IGiftEvent;
import com.garradex.miya.service.gift.ITrackManager;
import com.garradex.miya.service.gift.data.FlyScreenBean;
import com.vellara.app.room.RoomActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayDeque;

/**
 * The fly-screen banner tracks shown over the room screen: a gift broadcast to all rooms flies
 * across the top of the room screen as a {@link BannerTrack}, one banner at a time in the order
 * they came; leaving the room clears them.
 */
public class GiftTrackManager implements ITrackManager {
    private final ArrayDeque<FlyScreenBean> waiting = new ArrayDeque<>();
    /**
     * The banner now on screen, or null; while it is non-null, new broadcasts wait in the queue.
     */
    private Track showing;

    public GiftTrackManager() {
        EventBus.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGlobalBroadcast(IGiftEvent.GlobalBroadcastEvent event) {
        // A broadcast with no animation data, or one that arrives outside the room screen, is
        // dropped rather than queued.
        if (event.getAnimBean() == null || !(BaseApp.gStack.getTopActivity() instanceof RoomActivity)) {
            return;
        }
        waiting.add(FlyScreenBean.of(event.getAnimBean()));
        showNext();
    }

    private void showNext() {
        Activity room = BaseApp.gStack.getTopActivity();
        if (showing != null || waiting.isEmpty() || !(room instanceof RoomActivity)) {
            return;
        }
        final BannerTrack track = new BannerTrack(room);
        ((FrameLayout) room.findViewById(android.R.id.content)).addView(track, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        track.adjustTopMargin(false);
        track.setTrackListener(new Track.TrackListener() {
            @Override
            public void onTrackFinished(ViewParent parent) {
                // Only the current banner's finish moves the queue on, so a late callback from a
                // banner already removed by clearRoomTracks does nothing.
                if (showing == track) {
                    remove();
                    showNext();
                }
            }
        });
        showing = track;
        track.showFlyScreen(waiting.poll());
    }

    private void remove() {
        // A banner that is already detached is only forgotten, not removed again.
        if (showing != null && showing.getParent() instanceof ViewGroup) {
            showing.clearTrackAnimation();
            ((ViewGroup) showing.getParent()).removeView(showing);
        }
        showing = null;
    }

    @Override
    public void clearRoomTracks() {
        waiting.clear();
        remove();
    }
}
