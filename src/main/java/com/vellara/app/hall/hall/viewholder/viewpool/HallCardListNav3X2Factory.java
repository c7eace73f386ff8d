/*
 * Lays out a navigation card as a three-column grid whose item size follows the screen width.
 * getAdapter divides the usable width by three and derives each item's height from that width.
 * onRecyvlerAttach replaces the parent's horizontal list with a three-span GridLayoutManager and
 * an 8 dp spacing decoration.
 */
package com.vellara.app.hall.hall.viewholder.viewpool;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlario.easyfloat.utils.DisplayUtils;
import com.fenlario.module.hallpage.base.BaseCardItemAdapter;
import com.fenlario.module.hallpage.base.BaseCardItemHolder;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemListNavAdapter;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardAdapter;
import com.vellara.app.utils.ScreenUtils;
import com.vellara.app.widgets.recyclerview.SpaceItemDecoration;
import com.dalvenix.core.util.DisplayUtils2;

import kotlin.jvm.internal.Intrinsics;

public final class HallCardListNav3X2Factory extends HallCardListNavFactory {

    public HallCardListNav3X2Factory(Context context) {
        super(context);
    }

    public HallCardListNav3X2Factory(Fragment fragment) {
        super(fragment);
    }

    @Override
    public BaseCardItemAdapter<? extends BaseCardItemHolder<?>, ?> getAdapter() {
        Context context = this.context;
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // This is the width left after both side margins and two item gaps, split three ways. For
        // example, with spacing 0, a 1080 px screen and margins of 48 px, v = (1080 - 96 - 0) / 3
        // = 328.
        int v = (DisplayUtils.INSTANCE.getScreenWidth(context) - CommonBaseCardAdapter.DEFAULT_HORIZONTAL_MARGIN * 2 - ScreenUtils.dp2px(getItemSpacing()) * 2) / 3;
        if (fragment != null) {
            // The height keeps a 116:60 ratio using integer division, so v = 328 gives 328 * 60 /
            // 116 = 169.
            return new CardItemListNavAdapter(fragment, v, v * 60 / 116, 0, 8, null);
        } else {
            return new CardItemListNavAdapter(this.context, v, v * 60 / 116, 0, 8, null);
        }
    }

    @Override
    public float getItemSpacing() {
        return 0.0f;
    }

    @Override
    public int getHorMargin() {
        return BaseCardItemAdapter.DEFAULT_HORIZONTAL_MARGIN;
    }

    @Override
    public void onRecyvlerAttach(RecyclerView recyclerView) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
        recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtils2.dp2px(recyclerView.getContext(), 8), 0, false));
        recyclerView.setLayoutManager(layoutManager);
    }
}
