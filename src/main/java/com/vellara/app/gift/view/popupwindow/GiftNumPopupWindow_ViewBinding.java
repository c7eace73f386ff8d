/*
 * Binds the popup's count list. The constructor finds the RecyclerView by id in the source view
 * and stores it in the popup's field, throwing if it is missing or of another type. unbind clears
 * the field once and throws on a second call.
 */
package com.vellara.app.gift.view.popupwindow;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellara.app.gift.R;

/**
 * Fills the annotated field of GiftNumPopupWindow from its content view (what ButterKnife's
 * processor makes).
 */
public class GiftNumPopupWindow_ViewBinding implements Unbinder {
    private GiftNumPopupWindow target;

    public GiftNumPopupWindow_ViewBinding(GiftNumPopupWindow target, View source) {
        this.target = target;
        target.mGiftNumRecycler = Utils.findRequiredViewAsType(source, R.id.gift_num_recycler, "field 'mGiftNumRecycler'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        GiftNumPopupWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mGiftNumRecycler = null;
    }
}
