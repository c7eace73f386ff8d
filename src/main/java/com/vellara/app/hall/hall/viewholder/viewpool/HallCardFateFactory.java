/*
 * Supplies a hall card whose items are listed vertically with a divider between them. The
 * adapter's constructor is chosen by whether a fragment was given, and the card's horizontal
 * margin is narrowed relative to the base factory.
 */
package com.vellara.app.hall.hall.viewholder.viewpool;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlario.module.hallpage.base.BaseCardItemAdapter;
import com.fenlario.module.hallpage.base.BaseCardItemHolder;
import com.kerry.AppInstallHelper;
import com.vellara.app.hall.ColorDividerDecoration;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemListFateAdapter;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardFactory;
import com.vellara.app.utils.ScreenUtils;

import kotlin.jvm.internal.Intrinsics;

public final class HallCardFateFactory extends CommonBaseCardFactory {

    public HallCardFateFactory(Context context) {
        super(context);
    }

    public HallCardFateFactory(Fragment fragment) {
        super(fragment);
    }

    @Override
    public BaseCardItemAdapter<? extends BaseCardItemHolder<?>,?> getAdapter() {
        if (fragment != null) {
            return new CardItemListFateAdapter(fragment);
        } else {
            return new CardItemListFateAdapter(context);
        }
    }

    @Override
    public void onRecyvlerAttach(RecyclerView recyclerView) {
        // A null RecyclerView raises a NullPointerException through Intrinsics before any setup.
        if (recyclerView == null) {
            Intrinsics.throwNpe();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.addItemDecoration(new ColorDividerDecoration(recyclerView.getContext(), 1, AppInstallHelper.dip2px(12), 0));
    }

    @Override
    public int getHorMargin() {
        // Returns the base margin minus 6dp in pixels, with no clamping. For example, a base worth
        // 16dp yields 10dp, and a base under 6dp gives a negative value.
        return super.getHorMargin() - ScreenUtils.dp2px((float) 6);
    }
}
