/*
 * Base class for the navigation cards: a horizontally scrolling row of CardItemListNavAdapter
 * items, 57 dp square by default. onRecyvlerAttach builds the row. Subclasses change the item size
 * by overriding getAdapter and the gap between items by overriding getItemSpacing, which
 * onRecyvlerAttach reads when it sizes the divider.
 */
package com.vellara.app.hall.hall.viewholder.viewpool;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlario.module.hallpage.base.BaseCardItemAdapter;
import com.fenlario.module.hallpage.base.BaseCardItemHolder;
import com.vellara.app.hall.ColorDividerDecoration;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemListNavAdapter;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardAdapter;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardFactory;
import com.vellara.app.utils.ScreenUtils;
import com.vellara.app.widgets.WrapContentLinearLayoutManager;
import com.dalvenix.core.util.DisplayUtils2;

import kotlin.jvm.internal.Intrinsics;

public class HallCardListNavFactory extends CommonBaseCardFactory {

    public HallCardListNavFactory(Context context) {
        super(context);
    }

    public HallCardListNavFactory(Fragment fragment) {
        super(fragment);
    }

    @Override
    public BaseCardItemAdapter<? extends BaseCardItemHolder<?>, ?> getAdapter() {
        if (fragment != null) {
            return new CardItemListNavAdapter(fragment, ScreenUtils.dp2px(57f), ScreenUtils.dp2px(57f), 0, 8, null);
        } else {
            return new CardItemListNavAdapter(context, ScreenUtils.dp2px(57f), ScreenUtils.dp2px(57f), 0, 8, null);
        }
    }

    @Override
    public void onRecyvlerAttach(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false);
        // The divider width, getItemSpacing converted from dp, sets the gap between items. The
        // last divider is hidden so that no gap trails the final item.
        ColorDividerDecoration mDecoration = new ColorDividerDecoration(recyclerView.getContext(), RecyclerView.HORIZONTAL, DisplayUtils2.dp2px(recyclerView.getContext(), getItemSpacing()), 0);
        mDecoration.setShowLastDivider(false);
        recyclerView.addItemDecoration(mDecoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setPadding(CommonBaseCardAdapter.DEFAULT_HORIZONTAL_MARGIN, 0,
                CommonBaseCardAdapter.DEFAULT_HORIZONTAL_MARGIN, 0);
        // Equal padding on both sides insets the first and last items. With clipping off, items
        // scroll through that padding instead of being cut off at it.
        recyclerView.setClipToPadding(false);
    }

    /**
     * The value is in dp: 10 here, 11 in the bounty card, and 0 in the three-by-two grid, which
     * uses its own decoration.
     */
    public float getItemSpacing() {
        return 10.0f;
    }

    /**
     * Returns 0. The side inset comes from the list's own padding instead.
     */
    @Override
    public int getHorMargin() {
        return 0;
    }
}
