/*
 * Binds GiftSendView's annotated fields and click handlers to views under a given source view, and
 * undoes that in unbind. Each required view is looked up by id, with a description used in the
 * lookup error, and cast to its field type. The view is stored in the target and given a
 * debouncing listener that calls the matching handler. The clickable views are kept here so unbind
 * can clear their listeners.
 */
package com.vellara.app.gift.ui.send;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellara.app.widgets.button.GradientButton;
import com.vellara.app.gift.R;

public class GiftSendView_ViewBinding implements Unbinder {
    private GiftSendView target;

    /**
     * These hold the clickable views so unbind can remove their listeners after the target's
     * fields are cleared.
     */
    private View btnSendView;
    private View llGiftNumView;
    private View intimateRecordClickView;

    public GiftSendView_ViewBinding(final GiftSendView target, View source) {
        this.target = target;

        View view;
        target.mGiftRightArrow = Utils.findRequiredViewAsType(source, R.id.gift_right_arrow, "field 'mGiftRightArrow'", ImageView.class);
        // btn_send backs both a field and a click handler, so it is looked up once and then cast.
        view = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onBtnSendClicked'");
        target.mBtnSend = (GradientButton) Utils.castView(view, R.id.btn_send, "field 'mBtnSend'", GradientButton.class);
        btnSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnSendClicked();
            }
        });
        target.mTvGiftNum = Utils.findRequiredViewAsType(source, R.id.tv_gift_num, "field 'mTvGiftNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_gift_num, "field 'mLlGiftNum' and method 'onGiftNumClicked'");
        target.mLlGiftNum = (LinearLayout) Utils.castView(view, R.id.ll_gift_num, "field 'mLlGiftNum'", LinearLayout.class);
        llGiftNumView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGiftNumClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.intimateRecordView, "field 'intimateRecordView' and method 'onIntimateRecordClicked'");
        target.intimateRecordView = view;
        intimateRecordClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIntimateRecordClicked();
            }
        });
    }

    @Override
    public void unbind() {
        GiftSendView target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGiftRightArrow = null;
        target.mBtnSend = null;
        target.mTvGiftNum = null;
        target.mLlGiftNum = null;
        target.intimateRecordView = null;

        // The listeners are removed so these views no longer call into the cleared target.
        btnSendView.setOnClickListener(null);
        btnSendView = null;
        llGiftNumView.setOnClickListener(null);
        llGiftNumView = null;
        intimateRecordClickView.setOnClickListener(null);
        intimateRecordClickView = null;
    }
}
