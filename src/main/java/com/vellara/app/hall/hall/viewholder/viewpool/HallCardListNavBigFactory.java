/*
 * Reuses the parent navigation card's horizontal list and changes only the item size. getAdapter
 * builds CardItemListNavAdapter with fixed items 104 by 48 dp, converted to pixels. It uses the
 * Fragment constructor when a fragment exists and the Context one otherwise.
 */
package com.vellara.app.hall.hall.viewholder.viewpool;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.fenlario.module.hallpage.base.BaseCardItemAdapter;
import com.fenlario.module.hallpage.base.BaseCardItemHolder;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemListNavAdapter;
import com.vellara.app.utils.ScreenUtils;

public final class HallCardListNavBigFactory extends HallCardListNavFactory {

    public HallCardListNavBigFactory(Context context) {
        super(context);
    }

    public HallCardListNavBigFactory(Fragment fragment) {
        super(fragment);
    }

    @Override
    public BaseCardItemAdapter<? extends BaseCardItemHolder<?>, ?> getAdapter() {
        if (fragment != null) {
            return new CardItemListNavAdapter(fragment, ScreenUtils.dp2px(104f), ScreenUtils.dp2px(48f), 0, 8, null);
        } else {
            return new CardItemListNavAdapter(context, ScreenUtils.dp2px(104f), ScreenUtils.dp2px(48f), 0, 8, null);
        }
    }
}
