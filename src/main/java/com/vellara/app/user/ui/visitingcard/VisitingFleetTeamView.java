/*
 * Card section that lists the fleet team of one player; it is made visible only in room pattern
 * 107, when the presenter has that player's fleet. refreshFleetView runs at the end of setView and
 * on each setPlayer: it fills the lazily built FleetTeamAdapter with the team, loads the fleet
 * icon and sets up the action button by role. Role 0 gets an options button whose menu calls the
 * presenter to publish or dismiss the fleet. Other roles get a join button, hidden when the viewer
 * is already in the team. Joining also runs the dismiss callback so the enclosing card can close.
 */
package com.vellara.app.user.ui.visitingcard;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garradex.miya.service.app.PathData;
import com.garradex.miya.service.room.IRoomService;
import com.garradex.miya.service.room.session.IRoomSession;
import com.garradex.miya.service.room.session.RoomBaseInfo;
import com.vellara.app.glide.GlideImageView;
import com.vellara.app.hall.ColorDividerDecoration;
import com.vellara.app.modules.user.R;
import com.vellara.app.room.api.FleetService2;
import com.vellara.app.room.fleet.fleetteamview.FleetTeamAdapter;
import com.vellara.app.utils.ScreenUtils;
import com.vellara.app.utils.ViewUtils;
import com.vellara.app.widgets.button.GradientButton;
import com.vellara.app.widgets.dialog.NormalTip;
import com.vellara.app.widgets.dialog.OptionsDialog;
import com.vellara.app.widgets.dialog.SureListener;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.baseview.SupportActivity;
import com.dalvenix.core.ui.mvp.BasePresenter;
import com.dalvenix.core.ui.mvp.MvpBaseView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import proto.messages.FleetProto;
import proto.message.ProtoCommon;

import java.util.HashMap;
import java.util.List;

public final class VisitingFleetTeamView extends MvpBaseView<Object, VisitingFleetTeamPresenter> {
    /**
     * Delegates to newPresenter; the casts of getPresenter to VisitingFleetTeamPresenter below
     * need this presenter to be the one in use.
     */
    public BasePresenter createPresenter() {

        return newPresenter();
    }

    /**
     * Maps view ids to views found so far; _$_findCachedViewById fills it on demand, and only
     * _$_clearFindViewByIdCache empties it.
     */
    private HashMap _$_findViewCache;
    private final Lazy<FleetTeamAdapter> adapterLazy = LazyKt.lazy(AdapterFactory.INSTANCE);
    /**
     * Run after a join request so the owner of this view can close the card; may be null, in which
     * case nothing runs.
     */
    private Function0<Unit> dismissCallback;
    /**
     * 0 means no player, and refreshFleetView then hides the view.
     */
    private long playerId;

    /**
     * Static route to the typed presenter, used by the option handler and its confirm listener to
     * call publish and dismiss.
     */
    public static final VisitingFleetTeamPresenter presenterOf(VisitingFleetTeamView view) {
        return (VisitingFleetTeamPresenter) view.getPresenter();
    }

    public final long getPlayerId() {
        return this.playerId;
    }

    public final void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public final Function0<Unit> getOnDismissCard() {
        return this.dismissCallback;
    }

    public final void setOnDismissCard(Function0<Unit> onDismissCard) {
        this.dismissCallback = onDismissCard;
    }

    protected VisitingFleetTeamPresenter newPresenter() {
        return new VisitingFleetTeamPresenter();
    }

    public int getContentViewId() {
        return R.layout.visit_fleet_team_view;
    }

    @Override
    protected void setView() {
        // The adapter and decoration are attached before the first refresh, so the items that
        // refreshFleetView sets have a RecyclerView to show in.
        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.rvTeamPlayers);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rvTeamPlayers");
        recyclerView.setAdapter((RecyclerView.Adapter) this.getAdapter());
        recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.rvTeamPlayers);
        Context context = this.getContext();

        int spacing = ScreenUtils.dp2px((float)5);
        ColorDividerDecoration decoration;
        // Spacing is 5 dp converted to pixels; includeEdge is switched off before the decoration
        // is added.
        decoration = new ColorDividerDecoration(context, 0, spacing, 0);
        decoration.setIncludeEdge(false);
        recyclerView.addItemDecoration((RecyclerView.ItemDecoration) decoration);
        this.refreshFleetView();
    }

    /**
     * A new id redraws at once; an id of 0 hides the view.
     */
    public final void setPlayer(long id) {
        this.playerId = id;
        this.refreshFleetView();
    }

    private final void refreshFleetView() {
        // With no player set, or a room pattern other than 107, control falls through to the final
        // gone call.
        if (this.playerId != 0L) {
            IRoomSession session = ((IRoomService) ((IRoomService) ServiceCenter.get(IRoomService.class))).getRoomSession();
            Intrinsics.checkExpressionValueIsNotNull(session, "SC.get(IRoomService::class.java).roomSession");
            RoomBaseInfo baseInfo = session.getRoomBaseInfo();
            Intrinsics.checkExpressionValueIsNotNull(baseInfo, "SC.get(IRoomService::cla\u2026.roomSession.roomBaseInfo");
            if (baseInfo.getRoomPattern() == 107) {
                final FleetProto.PlayerFleet playerFleet = ((VisitingFleetTeamPresenter) this.getPresenter()).getPlayerFleet(this.playerId);
                // A null fleet skips to the return below without changing visibility, so the view
                // keeps whatever visibility it already had.
                if (playerFleet != null) {
                    ViewUtils.ViewVisibilityUtils.visible((View) this);
                    ProtoCommon.PlayerInfo2[] teamList = playerFleet.teamList;
                    Intrinsics.checkExpressionValueIsNotNull(teamList, "playerFleet.teamList");
                    // The team array is copied into a List in the same order before the adapter
                    // gets it.
                    this.getAdapter().setItems(ArraysKt.toList(teamList));
                    GradientButton operateButton;
                    // Fleet role 0 shows the options button, and its click passes
                    // playerFleet.fleetId to showOptions.
                    if (((VisitingFleetTeamPresenter) this.getPresenter()).getFleetRole() == 0) {
                        operateButton = (GradientButton) this._$_findCachedViewById(R.id.tvOperate);
                        Intrinsics.checkExpressionValueIsNotNull(operateButton, "tvOperate");
                        operateButton.setText((CharSequence) "\u64cd\u4f5c");
                        operateButton = (GradientButton) this._$_findCachedViewById(R.id.tvOperate);
                        Intrinsics.checkExpressionValueIsNotNull(operateButton, "tvOperate");
                        ViewUtils.ViewVisibilityUtils.visible((View) operateButton);
                        ((GradientButton) this._$_findCachedViewById(R.id.tvOperate)).setOnClickListener((android.view.View.OnClickListener) (new android.view.View.OnClickListener() {
                            public final void onClick(View it) {
                                VisitingFleetTeamView.this.showOptions(playerFleet.fleetId);
                            }
                        }));
                    } else {
                        // For any other role, if the current user is in the team, the button is
                        // hidden, the icon is loaded and the method returns early, skipping the
                        // join setup below.
                        for (ProtoCommon.PlayerInfo2 member : playerFleet.teamList) {
                            if (((VisitingFleetTeamPresenter) this.getPresenter()).isMyself(member.playerId)) {
                                operateButton = (GradientButton) this._$_findCachedViewById(R.id.tvOperate);
                                Intrinsics.checkExpressionValueIsNotNull(operateButton, "tvOperate");
                                ViewUtils.ViewVisibilityUtils.gone((View) operateButton);
                                ((GlideImageView) this._$_findCachedViewById(R.id.ivFleetIcon)).getImageLoader().load(PathData.getCdnImagePath(playerFleet.icon));
                                return;
                            }
                        }

                        // No team member is the current user, so the button becomes a join button
                        // for this fleet.
                        operateButton = (GradientButton) this._$_findCachedViewById(R.id.tvOperate);
                        Intrinsics.checkExpressionValueIsNotNull(operateButton, "tvOperate");
                        ViewUtils.ViewVisibilityUtils.visible((View) operateButton);
                        operateButton = (GradientButton) this._$_findCachedViewById(R.id.tvOperate);
                        Intrinsics.checkExpressionValueIsNotNull(operateButton, "tvOperate");
                        operateButton.setText((CharSequence) "\u52a0\u5165");
                        ((GradientButton) this._$_findCachedViewById(R.id.tvOperate)).setOnClickListener((android.view.View.OnClickListener) (new android.view.View.OnClickListener() {
                            public final void onClick(View it) {
                                ((FleetService2) ServiceCenter.get(FleetService2.class)).joinFleet(playerFleet.fleetId);
                                Function0<Unit> onDismissCard = VisitingFleetTeamView.this.getOnDismissCard();
                                if (onDismissCard != null) {
                                    onDismissCard.invoke();
                                }

                            }
                        }));
                    }

                    ((GlideImageView) this._$_findCachedViewById(R.id.ivFleetIcon)).getImageLoader().load(PathData.getCdnImagePath(playerFleet.icon));
                }

                // Returning here keeps the view shown; only the paths that reach the last line
                // hide it.
                return;
            }
        }

        // Reached only when playerId is 0 or the room pattern is not 107.
        ViewUtils.ViewVisibilityUtils.gone((View) this);
    }

    private final void showOptions(final long targetId) {
        // Each label is both the text shown in the dialog and the key the handler matches, so
        // these literals and the equals literals in onSelected must stay identical.
        List options = CollectionsKt.listOf("发布到房间", "发布到公屏", "解散车队");
        SupportActivity supportActivity = this.getActivity();
        // A view with no activity throws here before any dialog is built.
        if (supportActivity == null) {
            Intrinsics.throwNpe();
        }

        Activity activity = (Activity) supportActivity;

        // Local Function1 that OptionsDialog calls with the chosen label; invoke only forwards to
        // onSelected and returns Unit.
        class OptionSelectHandler extends Lambda<Unit> implements Function1<String, Unit> {
            @Override
            public Unit invoke(String option) {
                this.onSelected(option);
                return Unit.INSTANCE;
            }

            public final void onSelected(String it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // The switch uses the label's hashCode and then checks equals, so a different text
                // with a matching hash does nothing, and a label with no case is ignored.
                switch(it.hashCode()) {
                    case -920977151:
                        if (!it.equals("发布到公屏")) {
                            return;
                        }

                        VisitingFleetTeamView.presenterOf(VisitingFleetTeamView.this).publishToScreen(targetId);
                        return;
                    case -920828877:
                        if (it.equals("发布到房间")) {
                            VisitingFleetTeamView.presenterOf(VisitingFleetTeamView.this).publishToRoom(targetId);
                        }
                        break;
                    // Dismissing the fleet asks first: the presenter's dismissFleet runs only from
                    // the tip's sure listener.
                    case 1077711705:
                        if (it.equals("解散车队")) {
                            NormalTip tip = new NormalTip(VisitingFleetTeamView.this.getContext());
                            tip.setContent((CharSequence) "确认解散该车队吗？");
                            tip.setSureListener((SureListener) (new SureListener() {
                                public final void onSure() {
                                    VisitingFleetTeamView.presenterOf(VisitingFleetTeamView.this).dismissFleet(targetId);
                                }
                            }));
                            tip.show();
                        }
                }

            }

            OptionSelectHandler() {
                // Arity 1 matches the single String argument of Function1.
                super(1);
            }
        }

        (new OptionsDialog((Activity) activity)).setOptions((List) options).setOnOptionSelected((Function1) (new OptionSelectHandler())).show();
    }

    public VisitingFleetTeamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Constructor for default arguments: mask bit 2 replaces attrs with null and bit 4 replaces
     * defStyleAttr with 0. For example, the one-argument constructor passes mask 6, which gives
     * (context, null, 0).
     */
    public VisitingFleetTeamView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public VisitingFleetTeamView(Context context) {
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public VisitingFleetTeamView(Context context, AttributeSet attrs) {
        // Mask 4 keeps the given attrs and sets only defStyleAttr to 0.
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }

    /**
     * After clearing, each lookup calls findViewById again.
     */
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    /**
     * A missing id is stored as null, and since get then returns null again, findViewById is
     * retried on every later call for that id.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    /**
     * The first call runs AdapterFactory through the lazy; later calls return the same adapter.
     */
    public final FleetTeamAdapter getAdapter() {
        return (FleetTeamAdapter)this.adapterLazy.getValue();
    }
}
