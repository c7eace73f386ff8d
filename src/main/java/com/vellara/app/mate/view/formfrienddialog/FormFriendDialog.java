/*
 * Shows a centered dialog whose body is a FormFriendContentView built from the broadcast info. The
 * dialog scales and slides out of a screen point (startX, startY) and back into it. It registers
 * with the EventBus as soon as it is constructed and handles DismissEvent on the main thread. A
 * reopen request closes it without animation and sets a flag, and onDestroy checks that flag to
 * decide whether to post FormDismissedEvent after unregistering. dismiss also unregisters, so no
 * DismissEvent reaches the dialog after it is closed normally.
 */
package com.vellara.app.mate.view.formfrienddialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.vellara.api.mate.data.event.DismissEvent;
import com.vellara.service.mate.api.event.FormDismissedEvent;
import com.vellara.app.utils.ScreenUtils;
import com.vellara.app.widgets.dialog.CenterBaseDialog;
import com.vellara.app.widgets.dialog.anim.DialogAnimator;
import com.dalvenix.core.EventBus;

import proto.nano.MakeFriendExt;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class FormFriendDialog extends CenterBaseDialog<FormFriendDialog> {

    private final MakeFriendExt.BroadCastFormFriend info;
    /**
     * Origin of the show and hide animations in pixels. A value of 0 means unset, and
     * getShowAnimator replaces it with a default.
     */
    private float startX;
    private float startY;
    public final float getStartX() {
        return this.startX;
    }

    public final float getStartY() {
        return this.startY;
    }

    /**
     * Registration happens here rather than on show, so the instance receives DismissEvents from
     * creation until dismiss or onDestroy unregisters it.
     */
    public FormFriendDialog(Context context, MakeFriendExt.BroadCastFormFriend info, float startX, float startY) {
        // the base constructor's default is used for its second argument
        super(context);
        this.info = info;
        this.startX = startX;
        this.startY = startY;
        EventBus.register(this);
}

    @Override
    public View onCreateView() {
        Context context = this.getContext();
        MakeFriendExt.BroadCastFormFriend info = this.info;
        FormFriendContentView view = new FormFriendContentView(context, info);
        this.contentView = (View)view;
        return (View)view;
    }

    @Override
    public void setUiBeforShow() {
    }

    /**
     * Holds the reopen flag of the last DismissEvent; only when it is true does onDestroy post
     * FormDismissedEvent.
     */
    private boolean reopenPending;

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onDismissEvent(DismissEvent event) {
        // The flag is stored before either dismissal path runs, so it is already set when
        // onDestroy reads it.
        this.reopenPending = event.isReopen();
        if(event.isReopen()) {
            this.dismissWithoutAnimation();
        } else {
            this.dismiss();
        }

    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        if(this.reopenPending) {
            EventBus.post(new FormDismissedEvent());
        }

        super.onDestroy();
    }

    @Override
    public void dismiss() {
        EventBus.unregister(this);
        super.dismiss();
    }

    @Override
    protected DialogAnimator getShowAnimator() {
        float scaleX;
        // Defaults of 287dp and 190dp replace zero coordinates and are written back to the fields,
        // so getHideAnimator later sees positive values.
        if(this.startX == 0.0F) {
            scaleX = (float)ScreenUtils.dpToPx(287.0F);
            this.startX = scaleX;
        }

        if(this.startY == 0.0F) {
            scaleX = (float)ScreenUtils.dpToPx(190.0F);
            this.startY = scaleX;
        }

        return (DialogAnimator)(new DialogAnimator() {
            @Override
            public void animate(View view) {
                // The animation starts offset by start point minus half the content size, which
                // uses integer division. For example, on a 1080 px wide screen at density 3,
                // contentWidth is 1080 - 150 = 930. The default startX of 861 then gives 861 - 465
                // = 396 px, which animates to 0.
                int contentWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(50.0F);
                int contentHeight = ScreenUtils.getScreenHeight() + ScreenUtils.dpToPx(60.0F);
                ObjectAnimator scaleXAnimator = (ObjectAnimator)ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.0F, 1.0F});
                ObjectAnimator scaleYAnimator = (ObjectAnimator)ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.0F, 1.0F});
                ObjectAnimator animatoTransX = (ObjectAnimator)ObjectAnimator.ofFloat(view, "translationX", new float[]{getStartX() - contentWidth/2, 0.0F});
                ObjectAnimator animatorTransY = (ObjectAnimator)ObjectAnimator.ofFloat(view, "translationY", new float[]{getStartY() - contentHeight/2, 0.0F});
                animatorSet.playTogether((Animator[])(new ObjectAnimator[]{scaleXAnimator, scaleYAnimator, animatoTransX, animatorTransY}));
            }
        });
    }

    @Override
    protected DialogAnimator getHideAnimator() {
        // Both coordinates must be positive; otherwise null is returned and no hide animation is
        // supplied.
        return  getStartX() > (float)0 && getStartY() > (float)0?(DialogAnimator)(new DialogAnimator() {
            @Override
            public void animate(View view) {
                int contentWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(50.0F);
                int contentHeight = ScreenUtils.getScreenHeight() + ScreenUtils.dpToPx(60.0F);
                ObjectAnimator scaleXAnimator = (ObjectAnimator)ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0F, 0.0F});
                ObjectAnimator scaleYAnimator = (ObjectAnimator)ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0F, 0.0F});
                // These run the show translations in reverse, from 0 back to the start-point
                // offset, while the view scales down to 0.
                ObjectAnimator animatorTransX = ObjectAnimator.ofFloat(view, "translationX", 0,getStartX() - contentWidth/2);
                ObjectAnimator animatorTransY = ObjectAnimator.ofFloat(view, "translationY", 0,getStartY() - contentHeight/2);
                animatorSet.playTogether((Animator[])(new ObjectAnimator[]{scaleXAnimator, scaleYAnimator, animatorTransX, animatorTransY}));
            }
        }):(DialogAnimator)null;
    }
}
