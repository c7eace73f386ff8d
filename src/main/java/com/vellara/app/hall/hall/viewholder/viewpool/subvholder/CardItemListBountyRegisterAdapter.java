/*
 * Shows bounty entries as fixed-width cards and keeps their state fields and countdown text
 * current with a one-second timer run on a Handler. replaceAll fills each entry's endTime from its
 * config before the base adapter stores the list, and setHallModBean starts the timer. Each timer
 * run raises states, drops finished entries, refreshes the rows and queues the next run. The view
 * holder turns the current state into status text, a status background and a game icon. onDestroy
 * cancels pending runs and clears the Handler, after which scheduleRefresh does nothing.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garradex.miya.service.app.PathData;
import com.fenlario.module.hallpage.base.BaseCardViewHolder;
import com.fenlario.module.hallpage.hallapi.api.bean.HallModBean;
import com.fenlario.module.hallpage.hallapi.api.event.hall.BountyListEmptyEvent;
import com.vellara.app.glide.GlideImageView;
import com.vellara.app.modules.hall.R;
import com.vellara.app.utils.ScreenUtils;
import com.dalvenix.core.util.TimeUtil;
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils;
import com.vellara.module.api.service.KingResultService;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.time.server.ServerClock;

import proto.nano.GangUpProto.BountyConfig;

import proto.hall.data.BountyInfo;

import java.util.Iterator;
import java.util.List;

public final class CardItemListBountyRegisterAdapter extends BaseBountyCardAdapter<CardItemListBountyRegisterAdapter.BountyRegisterViewHolder> {

    /**
     * Single shared instance of an empty nested class whose constructor is private; it carries no
     * members.
     */
    public static final Companion companion = new Companion();

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that creates
     * the adapter; onDestroy sets it to null, which turns scheduleRefresh into a no-op.
     */
    private Handler handler = new Handler();
    /**
     * Periodic task built in the constructor; it reposts itself through scheduleRefresh at the end
     * of every run that does not stop early.
     */
    private Runnable refreshTask;
    /**
     * Pixel width given to every card root in bindData; fixed at construction.
     */
    private final int itemWidth;

    public static final class Companion {
        private Companion() {
        }
    }

    @Override
    public boolean isRoomEntryEnabled() {
        return true;
    }

    public final int getItemWidth() {
        return this.itemWidth;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Handler currentHandler = this.handler;
        if (currentHandler != null) {
            // Passing null drops every pending post, including a run of refreshTask the task
            // queued for itself.
            currentHandler.removeCallbacksAndMessages(null);
        }
        this.refreshTask = null;
        this.handler = null;
    }

    /**
     * Each call queues one more run of refreshTask 1000 ms out; separate calls are not merged into
     * one run.
     */
    public final void scheduleRefresh() {
        Handler currentHandler = this.handler;
        if (currentHandler != null) {
            currentHandler.postDelayed(this.refreshTask, 1000L);
        }
    }

    public CardItemListBountyRegisterAdapter(Context context) {
        super(context, R.layout.hall_card_item_bounty_register);
        // Half of the screen width left after both horizontal margins and an 11 dp gap, so two
        // cards fit per row; e.g. a 1080 px screen with 30 px margins and 11 dp = 33 px gives
        // (1080 - 60 - 33) / 2 = 493 px after integer division.
        this.itemWidth = (ScreenUtils.getScreenWidth() - (getHorMargin() * 2) - ScreenUtils.dpToPx(11.0F)) / 2;
        // Updates the bounty states every second and drops expired entries
        this.refreshTask = new Runnable() {
            @Override
            public final void run() {
                // With no context the run only logs and returns without rescheduling, so the timer
                // stops until scheduleRefresh is called again.
                if (CardItemListBountyRegisterAdapter.this.mContext == null) {
                    Log2.debug("CardItemListBountyRegisterAdapter", "mContext is null!");
                } else {
                    // Server time in whole seconds; every bounty time compared below uses the same
                    // unit.
                    long curTime = ServerClock.currentTimeMillis() / (long) 1000;
                    boolean isDataChanged = false;
                    Iterable iterable = CardItemListBountyRegisterAdapter.this.getDatas();

                    Iterator iterator = iterable.iterator();

                    while (iterator.hasNext()) {
                        Object element = iterator.next();
                        BountyInfo pHomeEntryBountyInfo = (BountyInfo) element;
                        // Type 1 entries take a short path: below state 4 they can only move from
                        // state 0 to 1, and from state 4 upward they are removed.
                        if (1 == pHomeEntryBountyInfo.type) {
                            if (4 > pHomeEntryBountyInfo.state) {
                                if (CardItemListBountyAdapter.helper.getEndTime(pHomeEntryBountyInfo) < curTime &&
                                        pHomeEntryBountyInfo.state < 1) {
                                    pHomeEntryBountyInfo.state = 1;
                                }
                            } else {
                                Log2.debug("CardItemListBountyRegisterAdapter", "bountyRegisterViewDebug remove match bounty ," +
                                        "bountyId " + pHomeEntryBountyInfo.bountyId + "  pHomeEntryBountyInfo.endTime  " +
                                        pHomeEntryBountyInfo.endTime + "  state " + pHomeEntryBountyInfo.state);
                                // Removal goes through the iterator so the loop can keep walking
                                // the same list; isDataChanged then forces a full rebind after the
                                // loop.
                                iterator.remove();
                                isDataChanged = true;
                            }
                        } else {

                            // Other types are dropped 600 s after the endTime set in replaceAll,
                            // or at once in state 5; e.g. with endTime 1000 the entry is removed
                            // at curTime 1601, but at curTime 1000 it only moves to state 4 in the
                            // next branch.
                            if (pHomeEntryBountyInfo.endTime + (long) 600 < curTime || 5 == pHomeEntryBountyInfo.state) {
                                Log2.debug("CardItemListBountyRegisterAdapter", "bountyRegisterViewDebug remove ,bountyId "
                                        + pHomeEntryBountyInfo.bountyId + "  pHomeEntryBountyInfo.endTime  " +
                                        pHomeEntryBountyInfo.endTime + "  state " + pHomeEntryBountyInfo.state);
                                iterator.remove();
                                isDataChanged = true;
                            } else {

                                // Reaching endTime moves any state below 4 up to 4, which the log
                                // labels Bounty_State_End.
                                if (pHomeEntryBountyInfo.endTime <= curTime && 4 > pHomeEntryBountyInfo.state) {
                                    Log2.debug("CardItemListBountyRegisterAdapter", "bountyRegisterViewDebug change state " +
                                            "to Bounty_State_End , bountyId " + pHomeEntryBountyInfo.bountyId + "  endTime  " +
                                            pHomeEntryBountyInfo.endTime + "  state " + pHomeEntryBountyInfo.state);
                                    pHomeEntryBountyInfo.state = 4;
                                } else {
                                    long startTime;
                                    if (1 == pHomeEntryBountyInfo.type && !pHomeEntryBountyInfo.registered) {
                                        startTime = CardItemListBountyAdapter.helper.getStartTime(pHomeEntryBountyInfo);
                                        if (startTime < curTime) {
                                            Log2.debug("CardItemListBountyRegisterAdapter", "bountyRegisterViewDebug remove , " +
                                                    "bountyId " + pHomeEntryBountyInfo.bountyId + "  pHomeEntryBountyInfo.endTime  "
                                                    +
                                                    pHomeEntryBountyInfo.endTime + "  state " + pHomeEntryBountyInfo.state);
                                            iterator.remove();
                                            isDataChanged = true;
                                            continue;
                                        }
                                    }

                                    // The next three checks run from the latest stage down and
                                    // each only raises the state, so one run lands on the highest
                                    // stage reached; e.g. state 0 with startTime 100,
                                    // enterRoomTime 90 and curTime 120 becomes 3, after which the
                                    // state < 2 and state < 1 guards fail.
                                    startTime = CardItemListBountyAdapter.helper.getStartTime(pHomeEntryBountyInfo);
                                    if (startTime < curTime && 3 > pHomeEntryBountyInfo.state) {
                                        Log2.debug("CardItemListBountyRegisterAdapter", "bountyRegisterViewDebug change state " +
                                                "to Proceeding , bountyId " + pHomeEntryBountyInfo.bountyId + "  startTime  " +
                                                CardItemListBountyAdapter.helper.getStartTime(pHomeEntryBountyInfo) + "  " +
                                                "state " + pHomeEntryBountyInfo.state);
                                        pHomeEntryBountyInfo.state = 3;
                                    }

                                    // Once enterRoomTime has passed, states 0 and 1 rise to 2,
                                    // which the log labels End_Register.
                                    if (pHomeEntryBountyInfo.enterRoomTime < curTime && 2 > pHomeEntryBountyInfo.state) {
                                        Log2.debug("CardItemListBountyRegisterAdapter", "bountyRegisterViewDebug change state " +
                                                "to End_Register , bountyId " + pHomeEntryBountyInfo.bountyId + "  enterRoomTime  " +
                                                pHomeEntryBountyInfo.enterRoomTime + "  state " + pHomeEntryBountyInfo.state);
                                        pHomeEntryBountyInfo.state = 2;
                                    }

                                    // Past the helper's end time, only state 0 rises, to 1, which
                                    // the log labels Register.
                                    if (CardItemListBountyAdapter.helper.getEndTime(pHomeEntryBountyInfo) < curTime &&
                                            pHomeEntryBountyInfo.state < 1) {
                                        Log2.debug("CardItemListBountyRegisterAdapter", "bountyRegisterViewDebug change state " +
                                                "to Register , bountyId " + pHomeEntryBountyInfo.bountyId + "  registerTime  " +
                                                CardItemListBountyAdapter.helper.getEndTime(pHomeEntryBountyInfo) + "  state " +
                                                pHomeEntryBountyInfo.state);
                                        pHomeEntryBountyInfo.state = 1;
                                    }
                                }
                            }
                        }
                    }

                    // A removal needs a full notify because positions shift; if the list is then
                    // empty, BountyListEmptyEvent is posted and the run returns without
                    // rescheduling.
                    if (isDataChanged) {
                        CardItemListBountyRegisterAdapter.this.notifyDataSetChanged();
                        if (CardItemListBountyRegisterAdapter.this.getItemCount()
                                <= 0) {
                            EventBus.post(new BountyListEmptyEvent());
                            return;
                        }
                    } else {
                        // Without removals every position is notified with the "updateItem"
                        // payload, so rows can pick up the new time without a full data-set
                        // change.
                        int itemCount = CardItemListBountyRegisterAdapter.this.getItemCount();
                        for (int i = 0; i < itemCount; i++) {
                            CardItemListBountyRegisterAdapter.this.notifyItemChanged(i, "updateItem");
                        }
                    }

                    // Reached only when the context exists and the list still has items, which
                    // keeps the one-second cycle going.
                    CardItemListBountyRegisterAdapter.this.scheduleRefresh();
                }
            }
        };
    }

    @Override
    public void setHallModBean(HallModBean pHallModBean) {
        super.setHallModBean(pHallModBean);
        // Every new bean starts another timer cycle through scheduleRefresh.
        this.scheduleRefresh();
    }

    @Override
    public void replaceAll(List<BountyInfo> list) {
        List<BountyInfo> pBountyInfos = list;
        Iterator<BountyInfo> iterator;

        // A null list skips the end-time pass and goes to the base adapter unchanged.
        if (null != pBountyInfos) {
            iterator = pBountyInfos.iterator();

            // The end time is the start time plus the configured duration in minutes
            while (iterator.hasNext()) {
                BountyInfo bountyInfo = iterator.next();
                long startTime = CardItemListBountyAdapter.helper.getStartTime(bountyInfo);
                KingResultService service = (KingResultService) ServiceCenter.get(KingResultService.class);
                BountyConfig bountyConfig = service.getBountyConfManager().getBountyConfig(bountyInfo.configId);
                // A missing config counts as zero minutes, so endTime equals startTime and the
                // timer moves the entry to state 4 as soon as curTime reaches its start; e.g.
                // startTime 1000 with 30 minutes gives 1000 + 1800 = 2800, with the minutes
                // multiplied in int before widening.
                int durationMinutes = bountyConfig != null ? bountyConfig.durationMinutes : 0;

                bountyInfo.endTime = startTime + (long) (durationMinutes * 60);
            }
        }

        // End times are filled in before the base adapter stores the list because the timer and
        // the status text both read endTime.
        super.replaceAll(pBountyInfos);
    }

    @Override
    public BaseCardViewHolder<?> getViewHolder() {
        View itemView = getItemView();
        return new BountyRegisterViewHolder(itemView);
    }

    @Override
    public BaseCardViewHolder<?> getViewHolder(ViewGroup parent) {
        View itemView = getItemView(parent);
        return new BountyRegisterViewHolder(itemView);
    }

    /**
     * Binds one bounty per card and looks views up by id on each bind, since initView stores
     * nothing.
     */
    public final class BountyRegisterViewHolder extends BaseCardViewHolder<BountyInfo> {

        public BountyRegisterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
        }

        @Override
        public void bindData(List<BountyInfo> datas, int position) {
            List<BountyInfo> pBountyList = datas;
            if (null != pBountyList) {
                Object item = pBountyList.get(position);
                BountyInfo pBountyInfo = (BountyInfo) item;
                if (null != pBountyInfo) {
                    View view = this.itemView;
                    ConstraintLayout itemRoot = (ConstraintLayout) view.findViewById(R.id.clItemRoot);
                    ViewGroup.LayoutParams layoutParams = itemRoot.getLayoutParams();
                    // Every bind resets the card root's width to the adapter's itemWidth.
                    layoutParams.width = CardItemListBountyRegisterAdapter.this.getItemWidth();
                    view = this.itemView;
                    itemRoot = (ConstraintLayout) view.findViewById(R.id.clItemRoot);
                    itemRoot.setLayoutParams(layoutParams);
                    view = this.itemView;
                    TextView textView = (TextView) view.findViewById(R.id.tvName);
                    textView.setText(pBountyInfo.name);
                    view = this.itemView;
                    textView = (TextView) view.findViewById(R.id.tvArea);
                    textView.setText(pBountyInfo.areaName);
                    view = this.itemView;
                    textView = (TextView) view.findViewById(R.id.tvTime);
                    view = this.itemView;
                    ImageView tempRoomIcon = (ImageView) view.findViewById(R.id.ivTempRoomIcon);
                    View tempRoomIconView = tempRoomIcon;
                    view = this.itemView;
                    // getStatusText also decides whether the temporary room icon is visible, so it
                    // has to run on every bind of a recycled card.
                    textView.setText(this.getStatusText(pBountyInfo, tempRoomIconView, view));
                    CardItemListBountyAdapter.BountyHelper bountyHelper = CardItemListBountyAdapter.helper;
                    view = this.itemView;
                    ImageView statusView = (ImageView) view.findViewById(R.id.ivStatus);
                    // The third argument is true once joinedCount has reached requiredCount.
                    bountyHelper.updateStatusBackground(statusView, pBountyInfo, pBountyInfo.joinedCount >= pBountyInfo.requiredCount,
                            true);
                    KingResultService service = (KingResultService) ServiceCenter.get(KingResultService.class);

                    BountyConfig bountyConfig = service.getBountyConfManager().getBountyConfig(pBountyInfo.configId);
                    // Without a config the game icon is not loaded on this bind.
                    if (null != bountyConfig) {
                        view = this.itemView;
                        GlideImageView gameIconView = (GlideImageView) view.findViewById(R.id.ivGameIcon);
                        // The config's iconPath is turned into a CDN image URL before loading.
                        String iconUrl = PathData.getCdnImagePath(bountyConfig.iconPath);

                        gameIconView.getLoader().load(iconUrl);
                    }
                }
            }
        }

        private String getStatusText(BountyInfo pBountyInfo, View ivTempRoomIcon, View itemView) {
            // Hiding first means only the branches that call show leave the icon visible, so a
            // recycled card does not keep it from an earlier entry.
            ViewVisibilityUtils.hide(ivTempRoomIcon);
            String result;

            long startTime = CardItemListBountyAdapter.helper.getStartTime(pBountyInfo);
            long endTime = CardItemListBountyAdapter.helper.getEndTime(pBountyInfo);

            // State picks the text, and type and registration refine states 1 to 3; state 5 and
            // any value not listed fall to the default text.
            switch (pBountyInfo.state) {
                case 0:
                    // State 0 counts down to the helper's end time.
                    result = "距离报名还剩" + formatCountdown(endTime);
                    break;
                case 1:
                    if (!pBountyInfo.registered && pBountyInfo.type == 1) {
                        result = "点击报名";
                    } else if (pBountyInfo.registered && pBountyInfo.type == 1) {
                        if (pBountyInfo.teamId != 0L) {
                            ViewVisibilityUtils.show(ivTempRoomIcon);
                            result = "进入队伍房间";
                        } else if (pBountyInfo.joinedCount < pBountyInfo.requiredCount && pBountyInfo.joinedCount < 10L) {
                            result = "差" + Math.max(0L, 10L - pBountyInfo.joinedCount) +
                                    "人即可开赛";
                        } else {
                            result = "等待分配队伍";
                        }
                    } else {
                        // Entries that are not type 1 count down to the helper's start time.
                        result = "距离开赛还剩" + formatCountdown(startTime);
                    }
                    break;
                case 2:
                case 3:
                    if (pBountyInfo.type == 1) {
                        if (pBountyInfo.teamId != 0L) {
                            ViewVisibilityUtils.show(ivTempRoomIcon);
                            result = "进入队伍房间";
                        } else {
                            result = "等待分配队伍";
                        }
                    } else {
                        // Entries that are not type 1 count down to the endTime field set in
                        // replaceAll.
                        result = "距离结束还剩" + formatCountdown(pBountyInfo.endTime);
                    }
                    break;
                case 4:
                    result = "等待结果";
                    break;
                case 6:
                    result = "点击详情查看赛果";
                    break;
                default:
                    result = "已结束";
            }

            return result;
        }

        /**
         * Works for any target time in seconds despite the parameter name; e.g. a target of 2800
         * at curTime 2700 passes 100000 ms to TimeUtil.formatCountdown.
         */
        private String formatCountdown(long startTime) {
            long curTime = ServerClock.currentTimeMillis() / (long) 1000;
            String timeString = TimeUtil.formatCountdown((startTime - curTime) * 1000);
            return timeString;
        }
    }
}
