package com.vellara.app.hall.hall.viewholder.viewpool;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dalvenix.core.EventBus;
import com.fenlario.module.hallpage.base.BaseHallCardFactory;
import com.fenlario.module.hallpage.hallapi.api.bean.HallModBean;
import com.fenlario.module.hallpage.hallapi.api.event.push.BroadcastPushEvent;
import com.vellara.app.hall.bean.HallBroadCastFriend;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import proto.nano.hall.HallBroadcast;

/**
 * A hall card of broadcasts: a pinned one in a head card until its end time, then the others.
 * Broadcasts the server pushes go to doBroadcastPushRefresh.
 */
public abstract class BaseBroadCastFactory extends BaseHallCardFactory {
    /** The head card has gone (its pinned broadcast ended). */
    public interface OnHeadCardHideListener {
        void onHeadCardHide();
    }

    protected final Context context;
    protected final Fragment fragment;
    private OnHeadCardHideListener headCardHideListener;
    private View shrinking;
    private final Runnable hideHeadCard = new Runnable() {
        @Override
        public void run() {
            shrinking.setVisibility(View.GONE);
            if (headCardHideListener != null) {
                headCardHideListener.onHeadCardHide();
            }
        }
    };

    public BaseBroadCastFactory(Context context) {
        this.context = context;
        this.fragment = null;
    }

    public BaseBroadCastFactory(Fragment fragment) {
        this.context = fragment.getContext();
        this.fragment = fragment;
    }

    @Override
    public CardViewHolder createViewHolder(ViewGroup parent) {
        CardViewHolder holder = super.createViewHolder(parent);
        EventBus.register(this);
        return holder;
    }

    public void setOnHeadCardHideListener(OnHeadCardHideListener listener) {
        headCardHideListener = listener;
    }

    /** The head card's button: nothing of its own. */
    protected void onMoreClick() {
    }

    /** The mod's broadcasts that are not pinned. */
    protected List<HallBroadcast> getNormalBroadcastList(HallModBean item) {
        List<HallBroadcast> list = new ArrayList<>();
        for (HallBroadcast broadcast : item.getBroadcastList()) {
            if (broadcast.topType != HallBroadCastFriend.TOP_TYPE_PINNED) {
                list.add(broadcast);
            }
        }
        return list;
    }

    /** A pinned broadcast whose end time has not come. */
    protected boolean isTopValid(HallBroadCastFriend friend) {
        return friend.getTopType() == HallBroadCastFriend.TOP_TYPE_PINNED && friend.getEndTime() > System.currentTimeMillis();
    }

    /** The head card goes when the pinned broadcast ends (endTime, in ms). */
    protected void startShrinkAnim(View card, long endTime) {
        if (shrinking != null) {
            shrinking.removeCallbacks(hideHeadCard);
        }
        shrinking = card;
        card.postDelayed(hideHeadCard, Math.max(0, endTime - System.currentTimeMillis()));
    }

    /** The head card comes back. */
    protected void startExpandAnim(View card) {
        card.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBroadcastPush(BroadcastPushEvent event) {
        if (mHallModBean != null) {
            doBroadcastPushRefresh(event);
        }
    }

    protected void doBroadcastPushRefresh(BroadcastPushEvent pushEvent) {
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        if (shrinking != null) {
            shrinking.removeCallbacks(hideHeadCard);
        }
    }
}
