/*
 * Shows a horizontal row of intimate-room chairs with a level-progress panel and Lottie animations
 * for the pair seated in the first two chairs. The presenter supplies the first and second chair,
 * and the shared room session supplies the full chair list. findView and setListener wire a
 * theme-preview button that only the room owner sees and a web animation that opens a web page for
 * the seated pair. setupChairGrid installs the adapter, and initChairs loads session chairs into
 * it before telling the presenter the chairs are ready. Intimate events go through
 * updateIntimateInfo, which stores the last state in fields so that refreshChairItem can replay it
 * when a chair's occupant changes.
 */
package com.talrelin.miya.intimate.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garradex.miya.service.intimate.IIntimateService;
import com.garradex.miya.service.intimate.IntimateEvent;
import com.garradex.miya.service.report.Report;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.bean.ChairBean;
import com.lansabex.utils.lottie.LottieUtils;
import com.vellara.app.room.home.chair.intimatechair.dialog.IntimateListDialogFragment;
import com.vellara.app.room.home.chair.userchair.RoomChairsView;
import com.vellara.app.room.home.chair.userchair.ChairAdapter;
import com.vellara.app.room.home.chair.userchair.RoomChairsPresenter;
import com.vellara.app.room.home.theme.RoomThemeDialogFragment;
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils;
import com.vellara.app.widgets.CommonLottieAnimationView;
import com.talrelin.miya.config.AppUrlConfig;
import com.talrelin.miya.intimate.R;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.service.SC;
import com.dalvenix.core.ui.Toast2;
import com.dalvenix.core.ui.baseview.SupportActivity;
import com.dalvenix.core.ui.mvp.BasePresenter;

import proto.nano.ChairMessages;
import proto.nano.IntimateProto;

import java.util.HashMap;
import java.util.List;

public final class IntimateRoomChairView extends RoomChairsView {
    /**
     * Lazily created map from view id to the view found for it; a lookup that finds nothing stores
     * null, so that id is searched again on the next call.
     */
    private HashMap viewCache;
    private final String tag = "IntimateRoomChairView";
    /**
     * Asset paths for the three animations played in updateIntimateInfo: the web view, the heart
     * background and the progress number.
     */
    private final String webLottiePath = "intimate_room_web/data.json";
    private final String heartLottiePath = "intimate_room_heart/data.json";
    private final String progressLottiePath = "intimate_room_progress/data.json";
    /**
     * These fields hold the last arguments given to updateIntimateInfo, so refreshChairItem can
     * replay them without a new event.
     */
    private int relationId;
    private int level;
    private int intimateValue;
    private int nextLevelValue;
    private String intimateTitle = "";
    /**
     * True only when the last event carried a response or push; it is not reset when a chair
     * empties, which is what lets the panel come back later.
     */
    private boolean isShow;

    /**
     * After clearing, each cached lookup falls back to findViewById again.
     */
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Returns the cached view for the id, or calls findViewById once and stores the result; the
     * map is created on first use.
     */
    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Both presenter factory methods below go through this one, so each call builds a new
     * IntimateChairPresenter, cast to whichever presenter type the caller expects.
     */
    protected IntimateChairPresenter createIntimatePresenter() {
        return new IntimateChairPresenter();
    }

    @Override
    public RoomChairsPresenter createRoomPresenter() {
        return (RoomChairsPresenter) createIntimatePresenter();
    }

    @Override
    public BasePresenter createPresenter() {
        return (BasePresenter) createIntimatePresenter();
    }

    @Override
    public int getContentViewId() {
        return R.layout.room_intimate_view2;
    }

    public IntimateRoomChairView(Context context) {
        super(context);
    }

    public IntimateRoomChairView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public IntimateRoomChairView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * The parent's lookup runs first, then chairList is pointed at this layout's own RecyclerView,
     * so setupChairGrid configures that list.
     */
    @Override
    protected void findView() {
        super.findView();
        this.chairList = (RecyclerView) findViewById(R.id.rvIntimateChairs);
        // Reads the presenter here, so mPresenter must already exist when findView runs.
        // Non-owners get INVISIBLE rather than GONE, so the button keeps its space in the layout.
        if (((RoomChairsPresenter) this.mPresenter).isMeRoomOwner()) {
            ImageView imageView = (ImageView) _$_findCachedViewById(R.id.room_llt_bg_preview);
            ViewVisibilityUtils.visible((View) imageView);
        } else {
            ImageView imageView = (ImageView) _$_findCachedViewById(R.id.room_llt_bg_preview);
            ViewVisibilityUtils.invisible((View) imageView);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        ((ImageView) _$_findCachedViewById(R.id.room_llt_bg_preview)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (getActivity() != null) {
                    SupportActivity activity = getActivity();
                    if (!activity.isFinishing()) {
                        RoomThemeDialogFragment fragment = (RoomThemeDialogFragment) ARouter.getInstance()
                                .build("/room/theme/RoomThemeDialogFragment").navigation();
                        if (fragment != null) {
                            SupportActivity activity2 = getActivity();
                            FragmentManager supportFragmentManager = activity2.getSupportFragmentManager();
                            fragment.show(supportFragmentManager, "roomThemeDialog", 21);
                        }
                    }
                }
            }
        });
        ((CommonLottieAnimationView) _$_findCachedViewById(R.id.intimateWebLottieView)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Collects the player from the first and second chair, treating a missing
                // presenter, chair bean or chair as no player.
                IntimateChairPresenter intimateChairPresenter = (IntimateChairPresenter) mPresenter;
                ChairMessages.PlayerInfo2 secondPlayer = null;
                ChairBean firstChair;
                ChairMessages.ShareRoomZeroChair chair;
                ChairMessages.PlayerInfo2 firstPlayer;
                if (intimateChairPresenter != null && (firstChair = intimateChairPresenter.getFirstChair()) != null
                        && (chair = firstChair.getChair()) != null) {
                    firstPlayer = chair.player;
                } else {
                    firstPlayer = null;
                }
                IntimateChairPresenter intimateChairPresenter2 = (IntimateChairPresenter) mPresenter;
                if (intimateChairPresenter2 != null) {
                    ChairBean secondChair = intimateChairPresenter2.getSecondChair();
                    if (secondChair != null) {
                        ChairMessages.ShareRoomZeroChair chair2 = secondChair.getChair();
                        if (chair2 != null) {
                            secondPlayer = chair2.player;
                        }
                    }
                }
                // The web page opens only when both chairs have players. The owner passes the ids
                // in (first, second) order and everyone else in (second, first) order; otherwise a
                // toast is shown.
                if (firstPlayer != null && secondPlayer != null) {
                    if (((RoomChairsPresenter) mPresenter).isMeRoomOwner()) {
                        ARouter.getInstance().build("/common/webview/XWebViewActivity")
                                .a("url", AppUrlConfig.getIntimateHomeUrl(firstPlayer.id, secondPlayer.id))
                                .navigation(IntimateRoomChairView.this.getContext());
                    } else {
                        ARouter.getInstance().build("/common/webview/XWebViewActivity")
                                .a("url", AppUrlConfig.getIntimateHomeUrl(secondPlayer.id, firstPlayer.id))
                                .navigation(IntimateRoomChairView.this.getContext());
                    }
                } else {
                    Toast2.show("与挚友同时上麦才可进入挚友小窝哦");
                }
            }
        });
    }

    @Override
    protected void setupChairGrid(List<ChairBean> list) {
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the chairs lay out in one row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(0);
        RecyclerView recyclerView = this.chairList;
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) linearLayoutManager);
        // The adapter is built only once; on later calls the passed list is ignored and initChairs
        // refreshes the existing adapter's data instead.
        if (this.chairAdapter == null) {
            this.chairAdapter = new IntimateChairAdapter((RoomChairsPresenter) this.mPresenter, list);
        }
        // Stable ids are requested before the adapter is attached to the list below.
        this.chairAdapter.setHasStableIds(true);
        recyclerView = this.chairList;
        recyclerView.setAdapter(this.chairAdapter);
        initChairs();
    }

    /**
     * Loads the session's current chair beans into the adapter, then notifies the presenter. The
     * order means the adapter already holds data when the presenter reacts.
     */
    private final void initChairs() {
        if (this.chairAdapter != null) {
            this.chairAdapter.setChairBeans(((IRoomService) SC.get(IRoomService.class)).getRoomSession().getChairsInfo().getChairBeans());
        }
        IntimateChairPresenter intimateChairPresenter = (IntimateChairPresenter) ((RoomChairsPresenter) getPresenter());
        if (intimateChairPresenter != null) {
            intimateChairPresenter.onChairsReady();
        }
    }

    /**
     * A null event or a null response means no relation: the state is reset to hidden, with id 0,
     * an empty title and zero values.
     */
    public void onTogetherTrackEvent(IntimateEvent.TogetherTrackEvent togetherTrackEvent) {
        IntimateProto.TogetherTrackRes response;
        if (togetherTrackEvent != null) {
            response = togetherTrackEvent.getResponse();
        } else {
            response = null;
        }
        if (response != null) {
            int i = response.relationId;
            String str = response.intimateTitle;
            updateIntimateInfo(true, i, str, response.level, response.intimateValue, response.nextLevelValue);
            return;
        }
        updateIntimateInfo(false, 0, "", 0, 0, 0);
    }

    /**
     * Mirrors onTogetherTrackEvent for pushed value changes, using the same hidden reset when
     * nothing arrives.
     */
    public void onIntimateValEvent(IntimateEvent.IntimateValEvent intimateValEvent) {
        IntimateProto.IntimateExpValPush value;
        if (intimateValEvent != null) {
            value = intimateValEvent.getVal();
        } else {
            value = null;
        }
        if (value != null) {
            int i = value.relationId;
            String str = value.intimateTitle;
            updateIntimateInfo(true, i, str, value.level, value.intimateValue, value.nextLevelValue);
            return;
        }
        updateIntimateInfo(false, 0, "", 0, 0, 0);
    }

    /**
     * A friendId of zero or less is replaced by the player id in the second entry of the
     * presenter's chair list, or by 0 when any step of that chain is missing.
     */
    public void openIntimateEntry(long friendId) {
        if (friendId <= 0) {
            RoomChairsPresenter presenter = (RoomChairsPresenter) getPresenter();
            List<ChairBean> chairsList;
            ChairBean chairBean;
            ChairMessages.ShareRoomZeroChair chair;
            ChairMessages.PlayerInfo2 player;
            if (presenter != null && (chairsList = presenter.getChairsList()) != null
                    && (chairBean = chairsList.get(1)) != null && (chair = chairBean.getChair()) != null
                    && (player = chair.player) != null) {
                friendId = player.id;
            } else {
                friendId = 0;
            }
        }
        // With no friend resolved, the intimate list dialog is shown instead, but only while the
        // activity is alive.
        if (friendId == 0) {
            if (getActivity() != null) {
                SupportActivity activity = getActivity();
                if (!activity.isFinishing()) {
                    IntimateListDialogFragment intimateListDialogFragment = new IntimateListDialogFragment();
                    SupportActivity activity2 = getActivity();
                    FragmentManager supportFragmentManager = activity2.getSupportFragmentManager();
                    intimateListDialogFragment.show(supportFragmentManager, "IntimateListDialogFragment");
                }
            }
            return;
        }
        // Looks up the friend through the intimate service; if it is unknown, no navigation
        // happens. The intimate value is passed as a string, and name, id and type are passed
        // through the router's own setter.
        IntimateProto.FriendItem2 intimateFriend = ((IIntimateService) SC.get(IIntimateService.class)).getIntimateFriend(friendId);
        if (intimateFriend != null) {
            ARouter.getInstance().build("/shop/ui/IntimateShopActivity").a("intimate_name", intimateFriend.name).a("intimate_id", intimateFriend.id).withString("intimate_value", String.valueOf(intimateFriend.intimateValue)).a("intimate_type", intimateFriend.type).navigation();
        }
        // Reported for every non-zero friendId, whether or not the friend was found.
        Report.INSTANCE.showPrivatePage();
    }

    @Override
    public void refreshChairItem(int i, boolean z) {
        // The parent refresh runs before the stored intimate state is replayed below.
        super.refreshChairItem(i, z);
        IntimateChairPresenter intimateChairPresenter = (IntimateChairPresenter) this.mPresenter;
        ChairMessages.PlayerInfo2 firstPlayer = null;
        ChairMessages.PlayerInfo2 secondPlayer = null;
        if (intimateChairPresenter != null) {
            ChairBean firstChair = intimateChairPresenter.getFirstChair();
            if (firstChair != null) {
                ChairMessages.ShareRoomZeroChair chair = firstChair.getChair();
                if (chair != null) {
                    firstPlayer = chair.player;
                }
            }
        }
        intimateChairPresenter = (IntimateChairPresenter) this.mPresenter;
        if (intimateChairPresenter != null) {
            ChairBean secondChair = intimateChairPresenter.getSecondChair();
            if (secondChair != null) {
                ChairMessages.ShareRoomZeroChair chair2 = secondChair.getChair();
                if (chair2 != null) {
                    secondPlayer = chair2.player;
                }
            }
        }
        // This replays the last stored intimate state after a chair changes while it is flagged
        // shown, so the panel appears or hides as the two chairs fill or empty. Otherwise this
        // method leaves the panel as it is.
        if (this.isShow) {
            updateIntimateInfo(this.isShow, this.relationId, this.intimateTitle, this.level, this.intimateValue, this.nextLevelValue);
        }
    }

    /**
     * Stores the intimate state and shows the level progress only while both intimate chairs are occupied.
     */
    private final void updateIntimateInfo(boolean isShow, int relationId, String intimateTitle, int level, int intimateValue, int nextLevelValue) {
        // Every argument is stored before the chair check. For example, isShow true with the
        // second chair empty takes the hidden branch but keeps isShow true, so the panel appears
        // when a player later sits down.
        this.isShow = isShow;
        this.relationId = relationId;
        this.intimateTitle = intimateTitle;
        this.level = level;
        this.intimateValue = intimateValue;
        this.nextLevelValue = nextLevelValue;
        IntimateChairPresenter intimateChairPresenter = (IntimateChairPresenter) this.mPresenter;
        ChairMessages.PlayerInfo2 firstPlayer = null;
        ChairMessages.PlayerInfo2 secondPlayer = null;
        if (intimateChairPresenter != null) {
            ChairBean firstChair = intimateChairPresenter.getFirstChair();
            if (firstChair != null) {
                ChairMessages.ShareRoomZeroChair chair = firstChair.getChair();
                if (chair != null) {
                    firstPlayer = chair.player;
                }
            }
        }
        IntimateChairPresenter intimateChairPresenter2 = (IntimateChairPresenter) this.mPresenter;
        if (intimateChairPresenter2 != null) {
            ChairBean secondChair = intimateChairPresenter2.getSecondChair();
            if (secondChair != null) {
                ChairMessages.ShareRoomZeroChair chair2 = secondChair.getChair();
                if (chair2 != null) {
                    secondPlayer = chair2.player;
                }
            }
        }
        // Debug line with the show flag, relation id, whether each player exists and the session
        // chair count.
        StringBuilder append = new StringBuilder().append("测试挚友关系 值 isShow:").append(isShow).append(" id:").append(relationId).append("  ");
        append = append.append(firstPlayer != null).append(';').append(secondPlayer != null).append("  size:");
        Log2.debug(append.append(((IRoomService) SC.get(IRoomService.class)).getRoomSession().getChairsInfo().getChairBeans().size()).toString());
        // The panel needs both a relation and two seated players; any missing part takes the
        // hiding branch.
        if (isShow && firstPlayer != null && secondPlayer != null) {
            ConstraintLayout constraintLayout = (ConstraintLayout) _$_findCachedViewById(R.id.progressLayout);
            ViewVisibilityUtils.visible((View) constraintLayout);
            CommonLottieAnimationView commonLottieAnimationView = (CommonLottieAnimationView) _$_findCachedViewById(R.id.intimateWebLottieView);
            ViewVisibilityUtils.visible((View) commonLottieAnimationView);
            IntimateProto.IntimateInfo intimateByRelationId = ((IIntimateService) SC.get(IIntimateService.class)).getIntimateByRelationId(relationId);
            String displayTitle;
            // An empty title falls back to the title cached by the intimate service for this
            // relation id, or to null when the service has none.
            if (intimateTitle.length() == 0) {
                if (intimateByRelationId != null) {
                    displayTitle = intimateByRelationId.intimateTitle;
                } else {
                    displayTitle = null;
                }
            } else {
                displayTitle = intimateTitle;
            }
            // The adapter receives the relation id and display title; the hiding branch later
            // resets these to -1 and null.
            IntimateChairAdapter intimateChairAdapter = (IntimateChairAdapter) this.chairAdapter;
            if (intimateChairAdapter != null) {
                intimateChairAdapter.setRelationId(relationId);
            }
            intimateChairAdapter = (IntimateChairAdapter) this.chairAdapter;
            if (intimateChairAdapter != null) {
                intimateChairAdapter.setIntimateTitle(displayTitle);
            }
            TextView textView = (TextView) _$_findCachedViewById(R.id.intimate_lv_tv);
            // For example, level 3 displays as "LV 3".
            textView.setText("LV " + level);
            // A next-level value of zero or less is treated as the top level and shows fixed text.
            // Otherwise the remaining amount is shown, for example next 200 minus value 120 gives
            // 80.
            if (nextLevelValue <= 0) {
                textView = (TextView) _$_findCachedViewById(R.id.progressNumTv);
                textView.setText("已满级");
                textView = (TextView) _$_findCachedViewById(R.id.progressTitleTv);
                textView.setText("恭喜你们");
            } else {
                textView = (TextView) _$_findCachedViewById(R.id.progressNumTv);
                textView.setText(String.valueOf(nextLevelValue - intimateValue));
                textView = (TextView) _$_findCachedViewById(R.id.progressTitleTv);
                textView.setText("下一级还需");
            }
            LottieUtils lottieUtils = LottieUtils.INSTANCE;
            commonLottieAnimationView = (CommonLottieAnimationView) _$_findCachedViewById(R.id.intimateWebLottieView);
            lottieUtils.playAnimation(commonLottieAnimationView, this.webLottiePath, -1, -1, -1, true, null);
            lottieUtils = LottieUtils.INSTANCE;
            commonLottieAnimationView = (CommonLottieAnimationView) _$_findCachedViewById(R.id.progressBgLottieView);
            lottieUtils.playAnimation(commonLottieAnimationView, this.heartLottiePath, 0, 0, 75, true, null);
            // Float division keeps the fraction: value 120 of 200 gives 0.6 * 100 = 60. This line
            // also runs at the top level. There 500 / 0 is Infinity, which casts to
            // Integer.MAX_VALUE, and 0 / 0 is NaN, which casts to 0.
            int progress = (int) ((float) intimateValue / nextLevelValue * 100);
            lottieUtils = LottieUtils.INSTANCE;
            commonLottieAnimationView = (CommonLottieAnimationView) _$_findCachedViewById(R.id.numLottieView);
            // The computed progress is passed as both of the last two numeric arguments for the
            // progress animation.
            lottieUtils.playAnimation(commonLottieAnimationView, this.progressLottiePath, 0, progress, progress, true, null);
        } else {
            // Hiding clears the adapter's relation data, removes the panel and the web animation
            // from layout, and stops all three animations.
            IntimateChairAdapter intimateChairAdapter = (IntimateChairAdapter) this.chairAdapter;
            if (intimateChairAdapter != null) {
                intimateChairAdapter.setRelationId(-1);
            }
            intimateChairAdapter = (IntimateChairAdapter) this.chairAdapter;
            if (intimateChairAdapter != null) {
                intimateChairAdapter.setIntimateTitle((String) null);
            }
            ConstraintLayout constraintLayout = (ConstraintLayout) _$_findCachedViewById(R.id.progressLayout);
            ViewVisibilityUtils.gone((View) constraintLayout);
            CommonLottieAnimationView commonLottieAnimationView = (CommonLottieAnimationView) _$_findCachedViewById(R.id.intimateWebLottieView);
            ViewVisibilityUtils.gone((View) commonLottieAnimationView);
            ((CommonLottieAnimationView) _$_findCachedViewById(R.id.intimateWebLottieView)).stopAnimation();
            ((CommonLottieAnimationView) _$_findCachedViewById(R.id.progressBgLottieView)).stopAnimation();
            ((CommonLottieAnimationView) _$_findCachedViewById(R.id.numLottieView)).stopAnimation();
        }
        // Both branches end here, so the adapter always gets the session's current chair beans
        // after its relation id and title have been updated.
        ChairAdapter chairAdapter = this.chairAdapter;
        chairAdapter.setChairBeans(((IRoomService) SC.get(IRoomService.class)).getRoomSession().getChairsInfo().getChairBeans());
    }
}
