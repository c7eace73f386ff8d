/*
 * Wires PrivacyActivity to its layout in ButterKnife's form. The constructor finds each required
 * view under source and assigns it to the activity's field, then gives nine of those views
 * debounced click listeners that call the activity's handlers. The views that get listeners are
 * kept in clicked so that unbind can detach every listener. unbind also drops target and may run
 * only once. The one-argument constructor binds against the window's decor view, so the layout
 * must already be set when it is called.
 */
package com.vellara.app.user.ui.setting.privacy;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellara.app.modules.user.R;
import com.vellara.app.widgets.view.SwitchButton;

/** Fills the annotated fields of PrivacyActivity and binds its clicks (ButterKnife's form). */
public final class PrivacyActivity_ViewBinding implements Unbinder {
    private PrivacyActivity target;
    /**
     * Nine slots, one for each click binding made in the constructor; unbind walks all of them, so
     * every slot must be filled.
     */
    private final View[] clicked = new View[9];

    public PrivacyActivity_ViewBinding(PrivacyActivity target) {
        // The decor view contains the activity's content view, so the lookups below find the views
        // of the layout set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
        this.target = target;
        // findRequiredView throws IllegalStateException naming the field when the id is missing
        // under source, so a layout without one of these ids fails at bind time.
        target.btnBack = Utils.findRequiredView(source, R.id.user_ibtn_return, "field 'btnBack'");
        // findRequiredViewAsType also casts the view and throws when it has a different type.
        target.mInvisibleSwitch = Utils.findRequiredViewAsType(source, R.id.privacy_invisible_sbtn, "field 'mInvisibleSwitch'", SwitchButton.class);
        target.mVisitorSwitch = Utils.findRequiredViewAsType(source, R.id.privacy_visitor_sbtn, "field 'mVisitorSwitch'", SwitchButton.class);
        target.mTrendSwitch = Utils.findRequiredViewAsType(source, R.id.privacy_release_trend_sbtn, "field 'mTrendSwitch'", SwitchButton.class);
        target.mTrendTitleTv = Utils.findRequiredViewAsType(source, R.id.privacy_trend_title_tv, "field 'mTrendTitleTv'", TextView.class);
        target.mPrivacyVisibleTv = Utils.findRequiredViewAsType(source, R.id.privacy_visible_tv, "field 'mPrivacyVisibleTv'", TextView.class);
        target.mTrendPushSwitch = Utils.findRequiredViewAsType(source, R.id.privacy_push_sbtn, "field 'mTrendPushSwitch'", SwitchButton.class);
        target.mTrendMessageSwitch = Utils.findRequiredViewAsType(source, R.id.privacy_message_sbtn, "field 'mTrendMessageSwitch'", SwitchButton.class);
        target.mTrendMessageRl = Utils.findRequiredViewAsType(source, R.id.privacy_message_rl, "field 'mTrendMessageRl'", RelativeLayout.class);
        target.mTrendRl = Utils.findRequiredViewAsType(source, R.id.privacy_release_trend_rl, "field 'mTrendRl'", RelativeLayout.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTitleTv'", TextView.class);
        target.mLocationSwitch = Utils.findRequiredViewAsType(source, R.id.privacy_location_sbtn, "field 'mLocationSwitch'", SwitchButton.class);
        target.mFollowSwitch = Utils.findRequiredViewAsType(source, R.id.privacy_follow_sbtn, "field 'mFollowSwitch'", SwitchButton.class);
        target.friend_follow_sbtn = Utils.findRequiredViewAsType(source, R.id.friend_follow_sbtn, "field 'friend_follow_sbtn'", SwitchButton.class);
        target.mAccompanySwitch = Utils.findRequiredViewAsType(source, R.id.privacy_accompany_sbtn, "field 'mAccompanySwitch'", SwitchButton.class);
        // user_ibtn_return is looked up again for its click binding; the slot keeps a reference of
        // its own so that unbind can clear the listener.
        clicked[0] = Utils.findRequiredView(source, R.id.user_ibtn_return, "method 'onBack'");
        // DebouncingOnClickListener ignores clicks that come before the previous click's posted
        // re-enable, so a quick double tap calls the handler once.
        clicked[0].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
        // These are click listeners, so they fire on taps; they do not listen for changes to a
        // switch's checked state.
        clicked[1] = Utils.findRequiredView(source, R.id.friend_follow_sbtn, "method 'onFriendFollow'");
        clicked[1].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFriendFollow();
            }
        });
        clicked[2] = Utils.findRequiredView(source, R.id.privacy_follow_sbtn, "method 'onFollowClick'");
        clicked[2].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFollowClick();
            }
        });
        clicked[3] = Utils.findRequiredView(source, R.id.privacy_invisible_sbtn, "method 'onInvisibleClick'");
        clicked[3].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onInvisibleClick();
            }
        });
        clicked[4] = Utils.findRequiredView(source, R.id.privacy_visitor_sbtn, "method 'onVisitorClick'");
        clicked[4].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVisitorClick();
            }
        });
        clicked[5] = Utils.findRequiredView(source, R.id.privacy_release_trend_sbtn, "method 'onTrendClick'");
        clicked[5].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTrendClick();
            }
        });
        clicked[6] = Utils.findRequiredView(source, R.id.privacy_message_sbtn, "method 'onTrendMessageClick'");
        clicked[6].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTrendMessageClick();
            }
        });
        clicked[7] = Utils.findRequiredView(source, R.id.privacy_push_sbtn, "method 'onPushClick'");
        clicked[7].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPushClick();
            }
        });
        clicked[8] = Utils.findRequiredView(source, R.id.privacy_accompany_sbtn, "method 'onAccompanyClick'");
        clicked[8].setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAccompanyClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Only the reference to the activity is dropped; the fields already set on it keep their
        // views.
        target = null;
        // Removes each listener so the views no longer call the activity's handlers.
        for (View v : clicked) v.setOnClickListener(null);
    }
}
