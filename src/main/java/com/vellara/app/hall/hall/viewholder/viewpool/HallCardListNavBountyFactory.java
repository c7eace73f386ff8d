/*
 * Sizes the navigation items of a bounty card from the item count and the screen width.
 * getAdapter(HallModBean) takes the width from calcItemWidth, sets the height at a 107:56 ratio
 * and passes a placeholder drawable. The horizontal list and its 11 dp gaps come from the parent's
 * onRecyvlerAttach, which reads getItemSpacing. The parameterless getAdapter is inherited
 * unchanged.
 */
package com.vellara.app.hall.hall.viewholder.viewpool;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.fenlario.easyfloat.utils.DisplayUtils;
import com.fenlario.module.hallpage.base.BaseCardItemAdapter;
import com.fenlario.module.hallpage.base.BaseCardItemHolder;
import com.fenlario.module.hallpage.hallapi.api.bean.HallModBean;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemListNavAdapter;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardAdapter;
import com.vellara.app.utils.ScreenUtils;
import com.vellara.skin.R;

import kotlin.jvm.internal.Intrinsics;

public final class HallCardListNavBountyFactory extends HallCardListNavFactory {


    public HallCardListNavBountyFactory(Context context) {
        super(context);
    }

    public HallCardListNavBountyFactory(Fragment fragment) {
        super(fragment);
    }

    @Override
    public BaseCardItemAdapter<? extends BaseCardItemHolder<?>, ?> getAdapter(HallModBean hallModBean) {
        Context context = this.context;
        Intrinsics.checkNotNullExpressionValue(context, "context");
        int itemWidth = calcItemWidth(context, hallModBean);
        if (fragment != null) {
            // Integer division truncates, so a width of 300 px gives 300 * 56 / 107 = 157.
            return new CardItemListNavAdapter(fragment, itemWidth, (int) (itemWidth * 56 / 107), R.drawable.skin_bounty_square_placeholder);
        } else {
            return new CardItemListNavAdapter(this.context, itemWidth, (int) (itemWidth * 56 / 107), R.drawable.skin_bounty_square_placeholder);
        }
    }

    // Item width depends on how many items the card holds.
    public final int calcItemWidth(Context context, HallModBean hallModBean) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A null bean or a null item list counts as zero items and takes the three-item branch.
        int mListCount = hallModBean == null || hallModBean.getItems() == null ? 0 : hallModBean.getItems().size();
        int itemWidth;
        int width = DisplayUtils.INSTANCE.getScreenWidth(context);
        if (mListCount <= 3) {
            itemWidth = (width - CommonBaseCardAdapter.DEFAULT_HORIZONTAL_MARGIN * 2 - ScreenUtils.dp2px(getItemSpacing()) * 2) / 3;
        } else {
            // With more than three items, the code subtracts one side margin, a fixed 20 dp and
            // three gaps instead of two margins and two gaps, then still divides by three.
            itemWidth = (width - CommonBaseCardAdapter.DEFAULT_HORIZONTAL_MARGIN - ScreenUtils.dp2px(20) - ScreenUtils.dp2px(getItemSpacing()) * 3) / 3;
        }
        return itemWidth;
    }

    @Override
    public float getItemSpacing() {
        return 11f;
    }
}
