/*
 * Looks up MyZoneActivity's views by id into its fields, then sets click listeners that call the
 * activity's handler methods; unbind later removes those listeners. Lookups run in order and the
 * required-view helpers fail on a missing id or a wrong view class, so the layout must contain
 * every id below. Six of the seven clicked views are also field views; the visiting-card view only
 * gets a listener.
 */
package com.vellara.app.user.ui.mewo.zone;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dianyun.ui.indicateView.MagicIndicator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vellara.app.glide.GlideImageView;
import com.vellara.app.modules.user.R;
import com.vellara.app.user.ui.mewo.view.ZoneBannerIndicator;
import com.vellara.app.widgets.CommonLottieAnimationView;

/** Fills the annotated fields of MyZoneActivity and binds its clicks (ButterKnife's form). */
public final class MyZoneActivity_ViewBinding implements Unbinder {
    private MyZoneActivity target;
    /**
     * One slot per click binding, seven in all, filled in order in the constructor. unbind walks
     * every slot, so adding a click binding means growing this array and filling the new slot.
     */
    private final View[] clicked = new View[7];

    public MyZoneActivity_ViewBinding(MyZoneActivity target) {
        // This constructor searches the activity's whole decor view, so it must run after the
        // activity's content view is set.
        this(target, target.getWindow().getDecorView());
    }

    public MyZoneActivity_ViewBinding(final MyZoneActivity target, View source) {
        this.target = target;
        // findRequiredView keeps the plain View type. The AsType form used below also casts the
        // view and fails if it has another class.
        target.zone_back_iv = Utils.findRequiredView(source, R.id.zone_back_iv, "field 'zone_back_iv'");
        // The banner placeholder must be a FlexibleLayout in the layout, or this cast fails.
        target.mBannerPlaceHolder = Utils.findRequiredViewAsType(source, R.id.user_zone_banner_place_holder, "field 'mBannerPlaceHolder'", FlexibleLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.user_zone_refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mMaskOnlineView = Utils.findRequiredView(source, R.id.zone_mask_online_view, "field 'mMaskOnlineView'");
        target.mMaskOnlineTv = Utils.findRequiredViewAsType(source, R.id.zone_mask_online_tv, "field 'mMaskOnlineTv'", TextView.class);
        target.mPlayerFansTv = Utils.findRequiredViewAsType(source, R.id.zone_player_fans_tv, "field 'mPlayerFansTv'", TextView.class);
        target.mPlayerSexIv = Utils.findRequiredViewAsType(source, R.id.zone_player_sex_iv, "field 'mPlayerSexIv'", ImageView.class);
        target.mPlayerNameTv = Utils.findRequiredViewAsType(source, R.id.zone_player_name_tv, "field 'mPlayerNameTv'", TextView.class);
        target.mZoneIndicate = Utils.findRequiredViewAsType(source, R.id.user_zone_indicate, "field 'mZoneIndicate'", MagicIndicator.class);
        target.mZonePager = Utils.findRequiredViewAsType(source, R.id.user_zone_pager, "field 'mZonePager'", ViewPager.class);
        target.mMaskHeadIconIv = Utils.findRequiredViewAsType(source, R.id.zone_mask_head_icon_iv, "field 'mMaskHeadIconIv'", GlideImageView.class);
        target.mMaskNameTv = Utils.findRequiredViewAsType(source, R.id.zone_mask_name_tv, "field 'mMaskNameTv'", TextView.class);
        target.mMaskBarRl = Utils.findRequiredViewAsType(source, R.id.zone_mask_bar_rl, "field 'mMaskBarRl'", RelativeLayout.class);
        target.mBottomBarLl = Utils.findRequiredViewAsType(source, R.id.zone_bottom_bar_ll, "field 'mBottomBarLl'", ConstraintLayout.class);
        target.mVisitorCountTv = Utils.findRequiredViewAsType(source, R.id.zone_visitor_count_tv, "field 'mVisitorCountTv'", TextView.class);
        target.mVisitorIncreaseCountRl = Utils.findRequiredViewAsType(source, R.id.zone_visitor_increase_count_rl, "field 'mVisitorIncreaseCountRl'", RelativeLayout.class);
        target.mVisitorIncreaseCountTv = Utils.findRequiredViewAsType(source, R.id.zone_visitor_increase_count_tv, "field 'mVisitorIncreaseCountTv'", TextView.class);
        target.mRoomInfoRl = Utils.findRequiredViewAsType(source, R.id.zone_room_info_rl, "field 'mRoomInfoRl'", RelativeLayout.class);
        target.mBannerIndicator = Utils.findRequiredViewAsType(source, R.id.user_zone_banner_indicator, "field 'mBannerIndicator'", ZoneBannerIndicator.class);
        target.mRoomInfoLottieView = Utils.findRequiredViewAsType(source, R.id.zone_room_info_lottie_view, "field 'mRoomInfoLottieView'", CommonLottieAnimationView.class);
        target.mRoomNameTv = Utils.findRequiredViewAsType(source, R.id.zone_room_name_tv, "field 'mRoomNameTv'", TextView.class);
        target.mBarShadowView = Utils.findRequiredView(source, R.id.zone_bar_shadow_view, "field 'mBarShadowView'");
        target.mInfoEditIv = Utils.findRequiredViewAsType(source, R.id.zone_info_edit_iv, "field 'mInfoEditIv'", ImageView.class);
        target.mTrendPublishIv = Utils.findRequiredViewAsType(source, R.id.zone_trend_publish_iv, "field 'mTrendPublishIv'", ImageView.class);
        target.mInfoEditIv2 = Utils.findRequiredViewAsType(source, R.id.zone_info_edit_iv2, "field 'mInfoEditIv2'", ImageView.class);
        target.mVisitorLl = Utils.findRequiredViewAsType(source, R.id.zone_visitor_ll, "field 'mVisitorLl'", LinearLayout.class);
        clicked[0] = Utils.findRequiredView(source, R.id.zone_back_iv, "method 'onBackClick'");
        // ButterKnife's DebouncingOnClickListener ignores clicks until its re-enable post runs, so
        // a quick double tap calls the handler once.
        clicked[0].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
        // The two edit icons call different methods, onEditZoneInfoClick here and
        // onEditZoneInfoClick2 just below.
        clicked[1] = Utils.findRequiredView(source, R.id.zone_info_edit_iv, "method 'onEditZoneInfoClick'");
        clicked[1].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditZoneInfoClick();
            }
        });
        clicked[2] = Utils.findRequiredView(source, R.id.zone_info_edit_iv2, "method 'onEditZoneInfoClick2'");
        clicked[2].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditZoneInfoClick2();
            }
        });
        clicked[3] = Utils.findRequiredView(source, R.id.zone_trend_publish_iv, "method 'onPublishTrend'");
        clicked[3].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPublishTrend();
            }
        });
        // The listener is on the whole visitor row, so a tap anywhere on it calls
        // onGotoVititorPage.
        clicked[4] = Utils.findRequiredView(source, R.id.zone_visitor_ll, "method 'onGotoVititorPage'");
        clicked[4].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGotoVititorPage();
            }
        });
        clicked[5] = Utils.findRequiredView(source, R.id.zone_room_info_rl, "method 'onJumpRoom'");
        clicked[5].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onJumpRoom();
            }
        });
        // zone_visiting_card_tv is looked up only here, yet it is still required, so a layout
        // without it throws.
        clicked[6] = Utils.findRequiredView(source, R.id.zone_visiting_card_tv, "method 'onShowVisitingCard'");
        clicked[6].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShowVisitingCard();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        // Only the click listeners are removed; the activity's view fields keep their views.
        for (View view : clicked) {
            view.setOnClickListener(null);
        }
    }
}
