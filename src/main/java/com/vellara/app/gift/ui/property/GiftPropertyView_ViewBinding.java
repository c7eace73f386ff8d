package com.vellara.app.gift.ui.property;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellara.app.gift.R;

/**
 * Fills the annotated fields of GiftPropertyView (what ButterKnife's processor makes). Each lookup
 * throws if its id is missing or the view has a different type.
 */
public class GiftPropertyView_ViewBinding implements Unbinder {
    private GiftPropertyView target;

    public GiftPropertyView_ViewBinding(GiftPropertyView target, View source) {
        this.target = target;
        target.mLlGolds = Utils.findRequiredViewAsType(source, R.id.ll_golds, "field 'mLlGolds'", LinearLayout.class);
        target.mTvGiftGolds = Utils.findRequiredViewAsType(source, R.id.tv_gift_golds, "field 'mTvGiftGolds'", TextView.class);
    }

    @Override
    public void unbind() {
        GiftPropertyView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mLlGolds = null;
        target.mTvGiftGolds = null;
    }
}
