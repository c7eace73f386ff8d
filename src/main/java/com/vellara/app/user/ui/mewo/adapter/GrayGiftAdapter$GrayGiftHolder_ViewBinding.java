/*
 * Binds a GrayGiftHolder's three views from its item view in the constructor, looking each one up
 * by id and casting it. The lookup fails at once if a view is missing or of another type. Unbind
 * only drops the holder reference, so the views already set on the holder stay in place, and a
 * second call throws.
 */
package com.vellara.app.user.ui.mewo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellara.app.modules.user.R;

/** Fills the annotated fields of GrayGiftAdapter.GrayGiftHolder (ButterKnife's form). */
public final class GrayGiftAdapter$GrayGiftHolder_ViewBinding implements Unbinder {
    private GrayGiftAdapter.GrayGiftHolder target;

    public GrayGiftAdapter$GrayGiftHolder_ViewBinding(GrayGiftAdapter.GrayGiftHolder target, View source) {
        this.target = target;
        target.mIvGift = Utils.findRequiredViewAsType(source, R.id.gray_gift_iv, "field 'mIvGift'", ImageView.class);
        target.mTvGiftName = Utils.findRequiredViewAsType(source, R.id.gray_gift_name_tv, "field 'mTvGiftName'", TextView.class);
        target.mTvGiftWealth = Utils.findRequiredViewAsType(source, R.id.gray_gift_wealth_tv, "field 'mTvGiftWealth'", TextView.class);
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
    }
}
