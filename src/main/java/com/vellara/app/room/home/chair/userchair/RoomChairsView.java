/*
 * Shows a room's seats as a four-column grid that never scrolls, and passes seat taps, admin menu
 * choices and hold-onto-seat picks to the presenter. The presenter calls back through the contract
 * methods to push seat data, effects, emoji, charm values and tips into the grid. Seat views are
 * found by child index in the grid, so a per-seat update for an index outside the laid-out
 * children does nothing. Entering the room sets the session's first-come flag, and the next seat
 * list then schedules a one-time popup over the followed player's seat. After each layout pass,
 * seat screen coordinates and guide highlights for seats 0 and 8 are posted on the event bus.
 */
package com.vellara.app.room.home.chair.userchair;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.bean.ChairBean;
import com.garradex.miya.service.room.bean.ChairCoordinateBean;
import com.garradex.miya.service.room.session.RoomTicket;
import com.kerry.AppInstallHelper;
import com.vellara.app.modules.room.R;
import com.vellara.app.room.chair.event.ChairCoordinateEvent;
import com.vellara.app.room.event.card.VisitingCardEvent;
import com.vellara.app.room.data.EmojiConfigData;
import com.vellara.app.room.home.chair.HoldUserSitChairDialog;
import com.vellara.app.room.home.roomguide.RoomGuideMessage;
import com.vellara.app.room.plugin.emoji.EmojiView;
import com.vellara.app.room.view.RoomBaseDialog;
import com.vellara.app.utils.DensityUtils;
import com.vellara.app.utils.PermissionHelper;
import com.vellara.app.widgets.dialog.NormalTip;
import com.vellara.app.widgets.dialog.SureListener;
import com.vellara.app.utils.ScreenUtils;
import com.talrelin.miya.guide.core.GuideConfig;
import com.talrelin.miya.guide.core.GuideShape;
import com.talrelin.miya.guide.core.HighlightType;
import com.talrelin.miya.guide.core.builder.GuideHelper;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.ui.mvp.MvpBaseView;
import com.dalvenix.core.ui.mvp.BasePresenter;
import com.dalvenix.core.util.ClickThrottle;
import com.dalvenix.core.service.ServiceCenter;

import proto.nano.ChairMessages;
import proto.message.ProtoCommon;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import java.util.List;

/**
 * Bound to RoomChairsContract and RoomChairsPresenter, so the view reaches the presenter through
 * getPresenter() and mPresenter.
 */
public class RoomChairsView extends MvpBaseView<RoomChairsContract, RoomChairsPresenter> implements RoomChairsContract {

    protected RecyclerView chairList;
    protected ChairAdapter chairAdapter;
    protected ClickThrottle clickFilter;
    /**
     * Tag used only by the effect-refresh log in updateChairEffect.
     */
    String logTag = "RoomProcessLog";
    /**
     * Avatar size in pixels, used by reportChairCoordinates to centre a seat point inside its
     * target rect.
     */
    public int chairSize = DensityUtils.dp2px(60.0F);
    /**
     * Starts true and nothing here sets it false, so layout reports and the first-come popup can
     * run even before onEnterRoomSuccess is called.
     */
    private boolean enterRoomSuccess = true;
    /**
     * Throttles the sound-state log in updateChairInfo with a 3000 ms window, separate from the
     * tap throttle.
     */
    private ClickThrottle soundFilter = new ClickThrottle();

    public RoomChairsView(Context context) {
        super(context);
    }

    public RoomChairsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomChairsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected BasePresenter createPresenter() {
        // Goes through createRoomPresenter so a subclass can return another presenter without
        // overriding this method.
        return createRoomPresenter();
    }

    protected RoomChairsPresenter createRoomPresenter() {
        return new RoomChairsPresenter();
    }

    @Override
    public int getContentViewId() {
        return R.layout.room_view_chairs_view;
    }

    @Override
    protected void findView() {
        chairList = findViewById(R.id.gv_player_list);
    }

    @Override
    protected void setView() {
        // Clipping is turned off so seat children can draw outside this view's bounds and padding.
        setClipChildren(false);
        setClipToPadding(false);
        // Creates chairAdapter, which setListener dereferences, so the adapter must exist before
        // the listener is attached.
        setupChairGrid(getPresenter().getChairList());
        clickFilter = new ClickThrottle();
    }

    @Override
    protected void setListener() {
        chairAdapter.setClickListener(new ChairAdapter.ChairClickListener() {
            @Override
            public void onChairClick(int chairPosition) {
                // All seats share one throttle key (the grid id), so any tap within 600 ms of the
                // last accepted tap is dropped, whichever seat it hits.
                if (clickFilter.isFastClick(R.id.gv_player_list, 600)) {
                    return;
                }
                // Handles the seat first, then records the click.
                getPresenter().onChairClick(chairPosition);
                getPresenter().saveLoadRoomClick();
            }
        });
    }

    @Override
    public void onEnterRoomSuccess() {
        ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().setFirstCome(true);
        enterRoomSuccess = true;
    }

    /**
     * onDestroy 回调
     */
    @Override
    public void onDestroy() {
        // Releases the popup and drops pending handler work, including the delayed first-come
        // popup posted by setChairList.
        if (playerPopup != null) {
            playerPopup.release();
            playerPopup = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 在view detached时关闭弹窗
     */
    @Override
    public void onDetachedFromWindow() {
        // The same cleanup runs on detach, so a view removed without onDestroy still frees the
        // popup and queued callbacks.
        if (playerPopup != null) {
            playerPopup.release();
            playerPopup = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void setChairList(List<ChairBean> chairList) {
        // A list that arrives before setView has created the adapter is ignored.
        if (chairAdapter != null) {
            chairAdapter.setData(chairList);
            // The flag is cleared before the popup is posted, so only the first list after
            // entering the room schedules it.
            if (enterRoomSuccess && ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().isFirstCome()) {
                ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().setFirstCome(false);
                // Runs 500 ms later, and showPlayerPopup finds the seat only if the grid has laid
                // out that child by then, otherwise nothing shows.
                mHandler.postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         final RoomTicket roomTicket = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession().getRoomTicket();
                         // showPlayerPopup ignores ids of zero or less, so a ticket with no
                         // followed player shows no popup.
                         showPlayerPopup(roomTicket.getFollowId());
                     }
                }, 500);
            }
        }
    }

    //设置座位列表
    protected void setupChairGrid(List<ChairBean> chairList) {
        // Four columns, and vertical scrolling is turned off so every seat row is laid out at once
        // inside this view.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Seat 0 takes a whole row. With 9 seats, for example, seat 0 sits alone on row
                // one, seats 1–4 fill row two and seats 5–8 fill row three.
                return position == 0 ? 4 : 1;
            }
        });
        this.chairList.setLayoutManager(layoutManager);
        // The adapter is kept across calls, so calling this again reuses the existing adapter and
        // ignores the new list.
        if (chairAdapter == null) {
            chairAdapter = new ChairAdapter(mPresenter, chairList);
        }
        chairAdapter.setHasStableIds(true);
        this.chairList.setAdapter(chairAdapter);
    }

    @Override
    public void showChairMenu(boolean isEmpty, boolean isMicDisable, int chairPosition, int operationType) {
        // The context must be an Activity, and no menu opens once it is finishing.
        Activity activity = (Activity) getContext();

        if (activity.isFinishing()) {
            return;
        }

        if (isEmpty) {
            showEmptyChairMenu(chairPosition, isMicDisable, activity);
        } else {
            showSeatedChairMenu(chairPosition, isMicDisable, operationType, activity);
        }
    }

    //未锁定座位的menu
    protected void showSeatedChairMenu(int chairPosition, boolean isMicDisable, int operationType, Activity activity) {
        // Item order must match the switch below. Index 5 (cancel) falls to default and only
        // closes the dialog.
        String[] items = new String[]{
                activity.getString(com.vellara.skin.R.string.room_chair_operation_up),
                activity.getString(com.vellara.skin.R.string.room_chair_operation_opt),
                activity.getString(com.vellara.skin.R.string.room_chair_operation_lock),
                activity.getString(com.vellara.skin.R.string.room_chair_operation_lockall),
                isMicDisable ? activity.getString(com.vellara.skin.R.string.close_mic) : activity.getString(com.vellara.skin.R.string.open_mic),
                activity.getString(com.vellara.skin.R.string.cancel)};

        ChairAdminDialog dialog = new ChairAdminDialog(activity, items, activity.getString(com.vellara.skin.R.string.room_chair_name, chairPosition));
        dialog.setItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Operation type 1 stands the seated user up. Any other value seats the
                        // current user on this seat.
                        if (operationType == 1) {
                            getPresenter().standUp(chairPosition);
                        } else {
                            getPresenter().sitChair(chairPosition, getPresenter().getMyUserId());
                        }
                        break;
                    case 1:
                        getPresenter().optChair(chairPosition);
                        break;
                    case 2:
                        // Passes status 1, the value paired with the lock label. The empty-seat
                        // menu passes 0 for unlock.
                        getPresenter().setChairStatus(chairPosition, 1);
                        break;
                    case 3:
                        getPresenter().lockAllChairs();
                        break;
                    case 4:
                        // Sends the inverse of the current mic flag, so the item toggles it.
                        getPresenter().setChairMic(chairPosition, !isMicDisable);
                        break;
                    default:
                        break;
                }
                // The dialog closes after every choice, cancel included.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //已锁定座位的menu
    protected void showEmptyChairMenu(int chairPosition, boolean isMicDisable, Activity activity) {
        // Order must match the switch below. Index 3 (cancel) only closes the dialog.
        String[] items = new String[]{
                activity.getString(com.vellara.skin.R.string.room_chair_operation_unlock),
                activity.getString(com.vellara.skin.R.string.room_chair_operation_unlockall),
                activity.getString(com.vellara.skin.R.string.room_chair_operation_opt),
                activity.getString(com.vellara.skin.R.string.cancel)};
        ChairAdminDialog dialog = new ChairAdminDialog(activity, items, activity.getString(com.vellara.skin.R.string.room_chair_name, chairPosition));
        dialog.setItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        getPresenter().setChairStatus(chairPosition, 0);
                        break;
                    case 1:
                        getPresenter().unlockAllChairs();
                        break;
                    case 2:
                        getPresenter().optChair(chairPosition);
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //显示动画
    @Override
    public void showChairEmoji(EmojiConfigData.EmojiBean emojiBean, int emojiResult, int chairPosition) {
        // Nothing happens when the index has no laid-out seat view.
        View view = getChairView(chairPosition);
        if (view instanceof RoomChairItemView) {
            EmojiView emojiView = view.findViewById(R.id.emojiImage);
            emojiView.playEmoji(emojiBean, emojiResult);
        }
    }

    @Override
    public void showChairEffect(ChairMessages.EffectData effectData, ChairMessages.RoomKeyInfo roomKeyInfo, int chairPosition) {
        View view = getChairView(chairPosition);
        if (view instanceof RoomChairItemView) {
            EmojiView emojiView = view.findViewById(R.id.emojiImage);
            emojiView.showEmoji(effectData, roomKeyInfo);
        }
    }

    /**
     * EasyPermissions calls this method again after request code 448 is granted. By then the
     * permission is held, so no second request is made.
     */
    @AfterPermissionGranted(448)
    public void applyAudioPermission() {
        // Below Android M, record-audio is granted at install time, so no runtime request is
        // needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {Manifest.permission.RECORD_AUDIO};
            if (!EasyPermissions.hasPermissions(getContext(), perms)) {
                PermissionHelper.requestPermissions((Activity) getContext(), BaseApp.getContext().getString(com.vellara.skin.R.string.permission_mic), 448, perms);
            }
        }
    }

    @Override
    public void setGvPlayersVisibility(boolean isGvPlayersVisibility) {
        // Called before findView, the grid is null and the request is ignored.
        if (chairList == null) {
            return;
        }
        if (isGvPlayersVisibility) {
            // Visibility is set only when it actually changes. Hiding uses GONE, so the grid gives
            // up its space.
            if (chairList.getVisibility() != VISIBLE) {
                chairList.setVisibility(View.VISIBLE);
            }
        } else {
            if (chairList.getVisibility() == VISIBLE) {
                chairList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void updateChairInfo(ChairMessages.ShareRoomZeroChair info) {
        // info must not be null. The cast below assumes every seat child is a RoomChairItemView.
        ChairMessages.PlayerInfo2 playerInfo = info.player;
        int chairPosition = info.chairPosition;
        View view = getChairView(chairPosition);
        if (view == null) {
            return;
        }
        ((RoomChairItemView) view).updateInfo(info);
        // The sound state is logged only when a seat has a player and the 3000 ms throttle lets it
        // through.
        if (null != playerInfo && !soundFilter.isFastClick(3000)) {
            Log2.warn("RoomService_RoomSoundTag","RoomChairsView--chairSoundUpdate userId: %d, chairBanSpeak: %b , chairSpeakOnoff: %b , soundOnoff: %b , accompanyOnoff: %b , chairPosition:  %d", playerInfo.userId, info.player.chairBanSpeak, info.player.chairSpeakOnoff, info.player.soundOnoff, info.player.accompanyOnoff, chairPosition);
        }
    }

    @Override
    public void updateChairEffect(long userId, List<ProtoCommon.EffectItem> effects, int chairPosition) {
        Log2.info(logTag, "svg刷新 updateChairEffect playerId " + userId + " chairPosition = " + chairPosition);
        View view = getChairView(chairPosition);
        if (view instanceof RoomChairItemView) {
            ((RoomChairItemView) view).updateEffects(effects, true);
        }
    }

    @Override
    public void refreshChairItem(int chairPosition, boolean isFlagPos) {
        View view = getChairView(chairPosition);
        if (view instanceof RoomChairItemView) {
            // Rebinds the seat from the presenter's current data rather than patching single
            // fields.
            ChairBean info = getChairBean(chairPosition);
            getPresenter().bindChairView((RoomChairItemView) view, info, chairPosition);
        }
    }

    public ChairBean getChairBean(int chairPosition) {
        return getPresenter().getChairInfo(chairPosition);
    }

    /**
     * Counts laid-out children, not adapter items, and 0 when the grid is missing. Seat lookups
     * are bounded by this count.
     */
    public int getChairItemCount() {
        return chairList == null ? 0 : chairList.getChildCount();
    }

    public View getChairView(int chairPosition) {
        if (chairList == null) {
            return null;
        }
        // Returns null for a negative index or one at or past the child count. With 9 children,
        // for example, position 9 gives null.
        if ((chairPosition < 0) | (chairPosition < getChairItemCount() ? false : true)) {
            return null;
        }
        return chairList.getChildAt(chairPosition);
    }

    @Override
    public void refreshAllChairs() {
        // Rebinds every laid-out seat in index order, using the same path as refreshChairItem.
        for (int i = 0; i < getChairItemCount(); i++) {
            View view = getChairView(i);
            if (view instanceof RoomChairItemView) {
                ChairBean info = getChairBean(i);
                getPresenter().bindChairView((RoomChairItemView) view, info, i);
            }
        }
    }

    @Override
    public void notifyChairsChanged() {
        if (chairList != null) {
            chairAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshChairCharm(int chairPosition) {
        View view = getChairView(chairPosition);
        // Charm is refreshed only when the presenter has the feature switched on and the seat view
        // exists.
        if (getPresenter().isOpenChairCharm() && view instanceof RoomChairItemView) {
            RoomChairItemView itemView = (RoomChairItemView) view;
            updateCharmView(itemView, chairPosition);
        }
    }

    private NormalTip tipDialog;

    //对话框
    @Override
    public void showTip(String message) {
        // The dialog is built once and reused. Later calls only swap the message.
        if (tipDialog == null) {
            tipDialog = new NormalTip(getContext());
            tipDialog.setTextSure("确认");
            tipDialog.setOnlySure(true);
            tipDialog.setSureListener(new SureListener() {
                @Override
                public void onSure() {
                    tipDialog.dismiss();
                }
            });
        }
        tipDialog.setContent(message);
        // No show if the activity is destroyed. If the tip is already showing, it keeps showing
        // with the new text.
        if (!getActivity().isActivityDestroyed() && !tipDialog.isShowing()) {
            tipDialog.show();
        }
    }

    private RoomBaseDialog playerPopup;
    public void showPlayerPopup(long playId) {
        // Needs the adapter and a positive player id. The seat is then found through the
        // presenter.
        if (chairAdapter != null && playId > 0) {
            int chairPosition = mPresenter.findChairPositionByPlayerId(playId);
            // Skips seats that are not laid out, and room pattern 21 never shows this popup.
            if (chairPosition >= 0 && chairPosition < getChairItemCount() && 21 != ((RoomChairsPresenter) mPresenter).getRoomPattern()) {
                View view = getChairView(chairPosition);
                if (view instanceof RoomChairItemView) {
                    if (playerPopup == null) {
                        // The popup is created once, anchored to the first seat it is shown for,
                        // then reused. Each show passes the current seat view.
                        playerPopup = new RoomBaseDialog(getContext(), view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    if (chairPosition == 0) {
                        // Seat 0 spans the screen, so the x offset centres a 120 dp popup across
                        // the screen width. At 1080 px wide and density 3, for example: (1080 −
                        // 360) / 2 = 360. The y offset lifts it by the seat height plus 17 dp, so
                        // it sits above the seat.
                        playerPopup.showAsDropDown(view, (ScreenUtils.getScreenWidth(getContext()) - AppInstallHelper.dip2px(120)) / 2, -(view.getHeight() + AppInstallHelper.dip2px(17)));
                    } else {
                        // One column is a quarter of the screen. At 1080 px and density 3: width
                        // 270, popup 273 px, x offset (270 − 273) / 2 = −1 after integer division.
                        int width = ScreenUtils.getScreenWidth(getContext()) / 4;
                        playerPopup.showAsDropDown(view, (width - AppInstallHelper.dip2px(91)) / 2, -(view.getHeight() + AppInstallHelper.dip2px(17)));
                    }
                }
            }
        }
    }

    @Override
    public void dismissPlayerPopup(int position) {
        // Only positions 0 and 2 close the popup, and only if it is currently showing.
        if (playerPopup != null && (position == 0 || position == 2)) {
            if (playerPopup.isShowing()) {
                playerPopup.dismiss();
            }
        }
    }

    //更新魅力值
    public void updateCharmView(RoomChairItemView itemView, int chairPosition) {
        // Three states: feature off gives GONE, feature on with a seated player gives VISIBLE with
        // the charm value, and feature on with no player gives INVISIBLE, which keeps the space.
        if (getPresenter().isOpenChairCharm()) {
            ChairBean chairInfo = getChairBean(chairPosition);
            if (chairInfo != null && chairInfo.getChair() != null && chairInfo.getChair().player != null) {
                if (itemView.charmView != null) {
                    itemView.charmView.setVisibility(View.VISIBLE);
                }
                if (itemView.charmView != null) {
                    itemView.charmView.setCharmValue(chairInfo.getChair().charmValue);
                }
            } else {
                if (itemView.charmView != null) {
                    itemView.charmView.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (itemView.charmView != null) {
                itemView.charmView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setChairMicEnabled(boolean isMicEnable, int chairPosition) {
        View view = getChairView(chairPosition);
        if (view instanceof RoomChairItemView) {
            ((RoomChairItemView) view).setAssistModeVisible(isMicEnable);
        }
    }

    //派发事件
    @Override
    public void postPlayerJoinEvent(int chairPosition, long chairPlayer) {
        // Posts a visiting-card event for the player unless the activity is finishing.
        if (!((Activity) getContext()).isFinishing()) {
            com.dalvenix.core.EventBus.post(new VisitingCardEvent(chairPlayer, true));
        }
    }

    private HoldUserSitChairDialog holdSitDialog;
    private boolean isTipdialogShows;

    /** 抱人上麦: the room's players off the seats; the one picked is held onto the seat. */
    @Override
    public void showHoldDialog(int chairPosition, List<ChairMessages.PlayerInfo2> players) {
        Activity activity = (Activity) getContext();
        if (activity.isFinishing()) {
            return;
        }
        // A new dialog is built on every call, listing the given players under the "opt" title.
        HoldUserSitChairDialog dialog = new HoldUserSitChairDialog(activity, players, activity.getString(com.vellara.skin.R.string.room_chair_operation_opt));
        dialog.setItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // The clicked row indexes the same players list, and that player's uid is sent
                // with the seat.
                getPresenter().optChair(chairPosition, players.get(position).uid);
                dialog.dismiss();
            }
        });
        // The reference is kept so dismissHoldDialog can close it when the view is torn down.
        holdSitDialog = dialog;
        dialog.show();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any open hold dialog after the base teardown.
        dismissHoldDialog();
    }

    /**
     * Does nothing when no hold dialog has been shown since the last reset.
     */
    protected void dismissHoldDialog() {
        if (holdSitDialog != null) {
            // The dialog is dismissed, then the reference and flag are reset.
            holdSitDialog.dismiss();
            isTipdialogShows = false;
            holdSitDialog = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log2.debug("RoomChairsView", "onLayout changed=%b, mIsEnterRoomSuccess=%b", changed, enterRoomSuccess);
        // Every layout pass schedules a coordinate report 200 ms later through this view's own
        // post queue.
        if (enterRoomSuccess) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportChairCoordinates();
                }
            }, 200);
        }
    }

    public void reportChairCoordinates() {
        for (int i = 0; i < getChairItemCount(); i++) {
            View view = getChairView(i);
            if (view instanceof RoomChairItemView) {
                // Coordinates and guide highlights are taken from each seat's guide target, not
                // from the whole seat view.
                View guideTargetView = ((RoomChairItemView) view).guideTargetView;

                // If the target is null the rect stays empty. Then the width is 0, the offset is
                // (0 − 60) / 2 = −30, x comes out negative and the seat is skipped below.
                Rect chairRect = new Rect();
                // Only seats 0 and 8 get a guide highlight, each using its own drawable. A new one
                // is posted on every report.
                if (i == 0 || i == 8) {
                    int tipResId;
                    if (i == 0) {
                        tipResId = com.vellara.skin.R.drawable.room_guide_0;
                    } else {
                        tipResId = com.vellara.skin.R.drawable.room_guide_1_standard;
                    }
                    GuideConfig guideConfig = new GuideConfig.Builder()
                            .setSize(20.0F, 2000.0F, 2000.0F)
                            .setShape(new GuideShape(tipResId, 80, 30))
                            .build();
                    GuideHelper guideHelper = GuideHelper.create()
                            .highlight(guideTargetView, HighlightType.Kind.CIRCLE, 100, DensityUtils.dp2px(15.0F), guideConfig);

                    // The guide index is 0 for seat 0 and 1 for seat 8.
                    int index = 1;
                    if (i == 0) {
                        index = 0;
                    }

                    RoomGuideMessage roomGuideMessage = new RoomGuideMessage(index, guideHelper);
                    com.dalvenix.core.EventBus.post(roomGuideMessage);
                }
                if (guideTargetView != null) {
                    guideTargetView.getGlobalVisibleRect(chairRect);
                }
                ChairCoordinateBean coordinateBean = new ChairCoordinateBean();
                // Centres the avatar inside the target using the rect width for both axes. For a
                // rect at left 100, top 400, width 90: offset 15, so x = 115 and y = 415.
                int chairTempDis = (chairRect.width() - chairSize) / 2;
                int x = chairRect.left + chairTempDis;
                int y = chairRect.top + chairTempDis;
                // Seats whose point is at or left of, or at or above, the screen origin
                // (off-screen or empty rects) are not reported.
                if (x <= 0 || y <= 0) {
                    continue;
                }
                coordinateBean.setX(x);
                coordinateBean.setY(y);
                // Posts the seat index with its screen point on the event bus.
                com.dalvenix.core.EventBus.post(new ChairCoordinateEvent(i, coordinateBean));
                Log2.debug("RoomChairsView", " onLayout %d, x=%d, y=%d", i, x, y);
            }
        }
    }

}
