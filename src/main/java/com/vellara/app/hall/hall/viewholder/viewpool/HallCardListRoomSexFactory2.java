/*
 * Builds a vertical room card like HallCardListRoomSexFactory, but with
 * CardItemListRoomSexAdapter2 items. createSubAdapters returns a GridRoom2PSubAdapter created with
 * argument 1, whose clicks go to the inherited doClickAction, followed by the list adapter, and
 * both share one HallModBean. onRecyvlerAttach accepts a null view. It still resolves a divider
 * color, but it attaches the divider and layout manager only when a view exists.
 */
package com.vellara.app.hall.hall.viewholder.viewpool;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.fenlario.module.hallpage.base.BaseCardItemAdapter;
import com.fenlario.module.hallpage.base.BaseCardItemHolder;
import com.fenlario.module.hallpage.hallapi.api.bean.HallModBean;
import com.vellara.app.hall.ColorDividerDecoration;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemListRoomSexAdapter2;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.GridRoom2PSubAdapter;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardFactory;
import com.vellara.app.widgets.WrapContentLinearLayoutManager;
import com.vellara.skin.R;
import com.dalvenix.core.app.BaseApp;
import com.kerry.AppInstallHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class HallCardListRoomSexFactory2 extends CommonBaseCardFactory {

    public HallCardListRoomSexFactory2(Context context) {
        super(context);
    }

    public HallCardListRoomSexFactory2(Fragment fragment) {
        super(fragment);
    }

    @Override
    public List<DelegateAdapter.Adapter<?>> createSubAdapters(HallModBean data) {
        // A null bean throws at once through Kotlin's parameter check, before any adapter is
        // created.
        Intrinsics.checkNotNullParameter(data, "data");
        ArrayList list = new ArrayList<>();
        GridRoom2PSubAdapter grid2PSubAdapter = new GridRoom2PSubAdapter(1);
        grid2PSubAdapter.setHallModBean(data);
        // The listener captures this factory, so the grid adapter keeps the factory reachable
        // while the adapter lives.
        grid2PSubAdapter.setClickListener(new GridRoom2PSubAdapter.HallSubCardClickListener() {
            @Override
            public void onClick(HallModBean data) {
                doClickAction(data);
            }
        });
        list.add(grid2PSubAdapter);

        CardItemListRoomSexAdapter2 adapter;
        // Uses the Fragment-based constructor when a fragment was given and the Context one
        // otherwise. getAdapter makes the same choice.
        if (fragment != null) {
            adapter = new CardItemListRoomSexAdapter2(fragment);
        } else {
            adapter = new CardItemListRoomSexAdapter2(context);
        }
        adapter.setHallModBean(data);
        list.add(adapter);
        return list;
    }

    @Override
    public BaseCardItemAdapter<? extends BaseCardItemHolder<?>, ?> getAdapter() {
        if (fragment != null) {
            return new CardItemListRoomSexAdapter2(fragment);
        } else {
            return new CardItemListRoomSexAdapter2(context);
        }
    }

    @Override
    public void onRecyvlerAttach(RecyclerView recyclerView) {
        Context contextR = null;
        int color = 0;
        if (recyclerView != null) {
            contextR = recyclerView.getContext();
        }
        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(contextR, RecyclerView.VERTICAL, false);

        // With no view context or resources, COLOR_L1 is read from the application context
        // instead, so the divider uses the same color resource in both cases.
        if (contextR != null && contextR.getResources() != null) {
            color = contextR.getResources().getColor(R.color.COLOR_L1);
        } else {
            Application appContext = BaseApp.getContext();
            Intrinsics.checkNotNullExpressionValue(appContext, "BaseApp.getContext()");
            color = appContext.getResources().getColor(R.color.COLOR_L1);
        }
        ColorDividerDecoration divider = new ColorDividerDecoration(contextR, RecyclerView.VERTICAL, 1, color);
        divider.setLeftMargin(AppInstallHelper.dip2px(78));
        // For a null view nothing is attached, and the layout manager and divider built above go
        // unused.
        if (recyclerView != null) {
            recyclerView.addItemDecoration(divider);
            recyclerView.setLayoutManager(layoutManager);
        }
    }

    @Override
    public boolean useSubAdapter() {
        return true;
    }
}
