/*
 * Fills the holder's three view fields from its item view by id. Each lookup fails if the view is
 * missing or has the wrong type. unbind clears the fields and the target so the views are no
 * longer held.
 */
package com.vellara.app.gift.view.popupwindow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellara.app.gift.R;

public class GiftNumRecyclerAdapter$GiftNumHolderView_ViewBinding implements Unbinder {
    private GiftNumRecyclerAdapter.GiftNumHolderView target;

    public GiftNumRecyclerAdapter$GiftNumHolderView_ViewBinding(GiftNumRecyclerAdapter.GiftNumHolderView target, View source) {
        this.target = target;

        target.mGiftNumTv = Utils.findRequiredViewAsType(source, R.id.gift_num_tv, "field 'mGiftNumTv'", TextView.class);
        target.mGiftNumDes = Utils.findRequiredViewAsType(source, R.id.gift_num_des, "field 'mGiftNumDes'", TextView.class);
        target.mTagIv = Utils.findRequiredViewAsType(source, R.id.anim_tag_view, "field 'mTagIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        GiftNumRecyclerAdapter.GiftNumHolderView target = this.target;
        // The target is null after the first call, so calling unbind a second time throws instead
        // of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGiftNumTv = null;
        target.mGiftNumDes = null;
        target.mTagIv = null;
    }
}
