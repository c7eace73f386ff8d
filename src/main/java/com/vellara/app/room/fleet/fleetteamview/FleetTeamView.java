/*
 * Shows the fleet panel inside a room. refreshTeamState picks which fleet to display: the user's
 * own fleet when it belongs to the current room, otherwise the public fleet. It then switches the
 * panel between a gift tips placeholder, an enter-room mode with a spinning leader avatar, and a
 * join, depart or no-button mode. setView lays out a five-column player grid, wires the adapter
 * callbacks to dialogs and runs the first refresh. Actions go through the presenter or the fleet
 * and room services, and click listeners share a reference to the fleet chosen in that refresh.
 */
package com.vellara.app.room.fleet.fleetteamview;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.animation.ObjectAnimator;
import com.garradex.miya.service.app.PathData;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.session.IRoomSession;
import com.garradex.miya.service.room.session.RoomBaseInfo;
import com.vellara.app.glide.GlideImageView;
import com.vellara.app.modules.room.R;
import com.vellara.app.room.fleet.fleetdialog.FleetStartDialog;
import com.vellara.app.room.api.FleetService2;
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils;
import com.vellara.app.widgets.button.GradientButton;
import com.vellara.app.widgets.dialog.NormalTip;
import com.vellara.app.widgets.dialog.SureListener;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.mvp.MvpBaseView;

import kotlin.collections.ArraysKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.internal.Ref;

import proto.messages.FleetProto;
import proto.message.ProtoCommon;

import java.util.HashMap;

public final class FleetTeamView extends MvpBaseView<FleetTeamContract, FleetTeamPresenter> implements FleetTeamContract {
    /**
     * Created lazily by initRotation on the first enter-room refresh and reused afterwards; other
     * refresh paths cancel it.
     */
    private ObjectAnimator rotationAnimator;
    private HashMap<Integer, View> _$_findViewCache;
    /**
     * Built on the first getAdapter call; setView and every refresh share this one adapter.
     */
    private final Lazy<FleetTeamAdapter> adapterLazy = LazyKt.lazy(() -> new FleetTeamAdapter());

    public int getContentViewId() {
        return R.layout.room_fleet_team_view;
    }

    @Override
    public FleetTeamPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The one- and two-argument constructors chain into this one with a null attribute set and
     * zero style.
     */
    public FleetTeamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setView() {
        RecyclerView rvTeamPlayers = (RecyclerView) this._$_findCachedViewById(R.id.rvTeamPlayers);
        // Five players per row in the team grid.
        rvTeamPlayers.setLayoutManager(new GridLayoutManager(this.getContext(), 5));
        rvTeamPlayers = (RecyclerView) this._$_findCachedViewById(R.id.rvTeamPlayers);
        rvTeamPlayers.setAdapter(this.getAdapter());
        // The remove callback goes through a confirmation dialog, and the dialog callback opens
        // FleetStartDialog; both lambdas return Unit to satisfy the Kotlin function types.
        this.getAdapter().setRemovePlayerCallback(player -> {
            confirmRemovePlayer(player);
            return Unit.INSTANCE;
        });
        this.getAdapter().setShowDialogCallback(() -> {
            showStartDialog();
            return Unit.INSTANCE;
        });
        // The first refresh runs after the adapter is attached, so the initial team list lands in
        // a bound grid.
        this.refreshTeamState();
    }

    @Override
    protected void setListener() {
        ((ImageView) this._$_findCachedViewById(R.id.ivRemoveRoomFleet)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // cancelRoomFleet is called only after the user confirms in the tip dialog; no
                // other listener is set.
                NormalTip normalTip = new NormalTip(FleetTeamView.this.getContext());
                normalTip.setSureListener(new SureListener() {
                    @Override
                    public final void onSure() {
                        ((FleetTeamPresenter) FleetTeamView.this.getPresenter()).cancelRoomFleet();
                    }
                });
                normalTip.setContent("将车队取消在房间发布？");
                normalTip.show();
            }
        });
    }

    @Override
    public void refreshTeamState() {
        // A fresh reference is made on each refresh. Every listener created below reads element
        // only when clicked, so it sees the fleet chosen in this call, including a public fleet
        // substituted on the fallback path.
        Ref.ObjectRef<FleetProto.FleetInfo> fleetRef = new Ref.ObjectRef<>();
        fleetRef.element = ((FleetService2) ServiceCenter.get(FleetService2.class)).getFleetSession().getFleetInfo();
        IRoomSession roomSession = ((IRoomService) ServiceCenter.get(IRoomService.class)).getRoomSession();
        RoomBaseInfo roomBaseInfo = roomSession.getRoomBaseInfo();
        boolean isMyFleetInRoom;
        // The own fleet wins only when it exists and its roomId equals the current room's id;
        // otherwise the public fleet is tried.
        if (fleetRef.element != null && roomBaseInfo.getRoomId() == fleetRef.element.roomId) {
            isMyFleetInRoom = true;
        } else {
            fleetRef.element = ((FleetService2) ServiceCenter.get(FleetService2.class)).getFleetSession().getPublicFleetInfo();
            // With no public fleet, or one whose status is 2 or higher, the gift tips replace the
            // team panel and nothing else is updated.
            if (fleetRef.element == null || fleetRef.element.status >= 2) {
                FrameLayout flGiftTipsContainer = (FrameLayout) this._$_findCachedViewById(R.id.flGiftTipsContainer);
                ViewVisibilityUtils.show(flGiftTipsContainer);
                ConstraintLayout clTeamInfo = (ConstraintLayout) this._$_findCachedViewById(R.id.clTeamInfo);
                ViewVisibilityUtils.hide(clTeamInfo);
                return;
            }
            isMyFleetInRoom = false;
        }

        ConstraintLayout clTeamInfo = (ConstraintLayout) this._$_findCachedViewById(R.id.clTeamInfo);
        ViewVisibilityUtils.show(clTeamInfo);
        FrameLayout flGiftTipsContainer = (FrameLayout) this._$_findCachedViewById(R.id.flGiftTipsContainer);
        ViewVisibilityUtils.hide(flGiftTipsContainer);
        ImageView ivRemoveRoomFleet = (ImageView) this._$_findCachedViewById(R.id.ivRemoveRoomFleet);
        // The remove icon starts hidden and is shown again only in the public-fleet branch below.
        ViewVisibilityUtils.hide(ivRemoveRoomFleet);
        ((GlideImageView) this._$_findCachedViewById(R.id.ivFleetIcon)).getImageLoader().load(PathData.getCdnImagePath(fleetRef.element.icon));
        FleetTeamAdapter adapter = this.getAdapter();
        ProtoCommon.PlayerInfo2[] teamList = fleetRef.element.teamList;
        adapter.setItems(ArraysKt.toList(teamList));
        GradientButton button;
        // Only the own fleet can reach this branch, because a public fleet with status 2 or more
        // has already returned. For example, a public fleet at status 2 shows the gift tips, while
        // the own fleet at status 2 shows this enter-room mode.
        if (fleetRef.element.status == 2) {
            button = (GradientButton) this._$_findCachedViewById(R.id.tvStart);
            ViewVisibilityUtils.hide(button);
            button = (GradientButton) this._$_findCachedViewById(R.id.tvFleetRoom);
            ViewVisibilityUtils.show(button);
            GlideImageView ivTeamLeaderIcon = (GlideImageView) this._$_findCachedViewById(R.id.ivTeamLeaderIcon);
            ViewVisibilityUtils.show(ivTeamLeaderIcon);
            // Both the room button and the leader avatar enter fleetRoomId. An empty team leaves
            // leader null, so a null icon is passed to getHeadImgUrl.
            teamList = fleetRef.element.teamList;
            // The first team member is the leader
            ProtoCommon.PlayerInfo2 leader = teamList.length == 0 ? null : fleetRef.element.teamList[0];
            ((GlideImageView) this._$_findCachedViewById(R.id.ivTeamLeaderIcon)).getImageLoader()
                    .load(PathData.getHeadImgUrl(leader != null ? leader.icon : null, 0));
            ((GradientButton) this._$_findCachedViewById(R.id.tvFleetRoom)).setOnClickListener(new EnterRoomListener(fleetRef));
            ((GlideImageView) this._$_findCachedViewById(R.id.ivTeamLeaderIcon)).setOnClickListener(new LeaderEnterRoomListener(fleetRef));
            // Starts the avatar spin; the animator is built only on the first call.
            this.startRotation();
            return;
        }

        GlideImageView ivTeamLeaderIcon = (GlideImageView) this._$_findCachedViewById(R.id.ivTeamLeaderIcon);
        ViewVisibilityUtils.hide(ivTeamLeaderIcon);
        button = (GradientButton) this._$_findCachedViewById(R.id.tvFleetRoom);
        ViewVisibilityUtils.hide(button);
        // Stops any spin left from an earlier enter-room refresh once the panel leaves that mode.
        ObjectAnimator animator = this.rotationAnimator;
        if (animator != null) {
            animator.cancel();
        }

        // Public-fleet path: a join button whose two-character label is split by a newline so the
        // characters stack vertically.
        if (!isMyFleetInRoom) {
            button = (GradientButton) this._$_findCachedViewById(R.id.tvStart);
            ViewVisibilityUtils.show(button);
            button = (GradientButton) this._$_findCachedViewById(R.id.tvStart);
            button.setText("上\n车");
            ((GradientButton) this._$_findCachedViewById(R.id.tvStart)).setOnClickListener(new JoinFleetListener(fleetRef));
            ivRemoveRoomFleet = (ImageView) this._$_findCachedViewById(R.id.ivRemoveRoomFleet);
            FleetTeamPresenter presenter = (FleetTeamPresenter) this.getPresenter();
            // The remove-room-fleet icon appears only when the presenter reports chair id 0.
            ViewVisibilityUtils.setVisible(ivRemoveRoomFleet, presenter.getMyChairId() == 0);
            return;
        }

        // Own fleet in this room: only its captain gets the depart button, and other members see
        // no start button.
        if (!((FleetService2) ServiceCenter.get(FleetService2.class)).getFleetSession().isSelfCaptain()) {
            button = (GradientButton) this._$_findCachedViewById(R.id.tvStart);
            ViewVisibilityUtils.hide(button);
            return;
        }

        button = (GradientButton) this._$_findCachedViewById(R.id.tvStart);
        ViewVisibilityUtils.show(button);
        button = (GradientButton) this._$_findCachedViewById(R.id.tvStart);
        // Uses the same stacked label layout as the join button, but a click asks the presenter to
        // start the fleet.
        button.setText("发\n车");
        ((GradientButton) this._$_findCachedViewById(R.id.tvStart)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ((FleetTeamPresenter) FleetTeamView.this.getPresenter()).startFleet();
            }
        });
    }

    /**
     * Asks for confirmation before removing a player, with the player's name shown in red inside
     * HTML content.
     */
    private final void confirmRemovePlayer(ProtoCommon.PlayerInfo2 player) {
        NormalTip normalTip = new NormalTip(this.getContext());
        normalTip.setTextSure("移出");
        normalTip.setSureListener(new SureListener() {
            @Override
            public final void onSure() {
                ((FleetTeamPresenter) FleetTeamView.this.getPresenter()).removePlayer(player.id);
            }
        });
        // The name is HTML-escaped before it goes into fromHtml, so characters such as < or & show
        // literally; a null name is concatenated as the text null.
        String playerName = player.name != null ? TextUtils.htmlEncode(player.name) : null;
        normalTip.setContent(Html.fromHtml("将<font color = '#FF5E5E'> " + playerName + " </font> 移出车队？"));
        normalTip.show();
    }

    /**
     * Builds the animator on first use, then starts it.
     */
    private final void startRotation() {
        if (this.rotationAnimator == null) {
            this.initRotation();
        }

        ObjectAnimator animator = this.rotationAnimator;
        if (animator != null) {
            animator.start();
        }

    }

    private final void showStartDialog() {
        (new FleetStartDialog()).showDialog();
    }

    /**
     * Sets up a linear rotation of the leader avatar from 0 to 360 degrees, repeating endlessly at
     * one full turn per 3000 ms.
     */
    private final void initRotation() {
        this.rotationAnimator = ObjectAnimator.ofFloat((GlideImageView) this._$_findCachedViewById(R.id.ivTeamLeaderIcon), "rotation", new float[]{0.0F, 360.0F});
        ObjectAnimator animator = this.rotationAnimator;
        if (animator != null) {
            animator.setInterpolator((Interpolator) (new LinearInterpolator()));
        }

        animator = this.rotationAnimator;
        if (animator != null) {
            animator.setRepeatCount(-1);
        }

        animator = this.rotationAnimator;
        if (animator != null) {
            animator.setRepeatMode(-1);
        }

        animator = this.rotationAnimator;
        if (animator != null) {
            animator.setDuration(3000L);
        }

    }

    protected FleetTeamPresenter newPresenter() {
        return new FleetTeamPresenter();
    }

    /**
     * Clears the id cache so later lookups query the view hierarchy again.
     */
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    /**
     * On a miss, findViewById runs and its result is stored; a stored null is looked up again the
     * next time.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<>();
        }

        View view = this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    /**
     * Returns the lazily built adapter, creating it on the first call.
     */
    public final FleetTeamAdapter getAdapter() {
        return this.adapterLazy.getValue();
    }

    public FleetTeamView(Context context) {
        this(context, null, 0);
    }

    public FleetTeamView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
}
