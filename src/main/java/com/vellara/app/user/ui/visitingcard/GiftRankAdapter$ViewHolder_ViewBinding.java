/*
 * Binds a gift-rank row's holder: the constructor assigns its rank image and rank text from views
 * found under source, and unbind drops the holder reference, only once.
 */
package com.vellara.app.user.ui.visitingcard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vellara.app.modules.user.R;

/** Fills the annotated fields of GiftRankAdapter.ViewHolder (ButterKnife's form). */
public final class GiftRankAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GiftRankAdapter.ViewHolder target;

    public GiftRankAdapter$ViewHolder_ViewBinding(GiftRankAdapter.ViewHolder target, View source) {
        this.target = target;
        // Throws when the id is missing or the view is not an ImageView, so a mismatched item
        // layout fails at binding.
        target.mRankIv = Utils.findRequiredViewAsType(source, R.id.user_gift_rank_iv, "field 'mRankIv'", ImageView.class);
        target.mRankTv = Utils.findRequiredViewAsType(source, R.id.user_gift_rank_tv, "field 'mRankTv'", TextView.class);
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
    }
}
