/*
 * Builds the adapters and list layout for one hall card shown as a vertical list.
 * createSubAdapters returns two delegate adapters bound to the same HallModBean: a
 * GridRoom2PSubAdapter followed by a CardItemListFleetAdapter. getAdapter returns the list adapter
 * on its own. onRecyvlerAttach gives the RecyclerView a vertical wrap-content layout and a
 * COLOR_L1 divider indented 78 dp from the left. Both adapter paths use the Fragment constructor
 * when a fragment was supplied and the Context one otherwise.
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
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemListFleetAdapter;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.GridRoom2PSubAdapter;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardFactory;
import com.vellara.app.widgets.WrapContentLinearLayoutManager;
import com.vellara.skin.R;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.log.Log2;
import com.kerry.AppInstallHelper;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class HallCardListFleetFactory extends CommonBaseCardFactory {

    public HallCardListFleetFactory(Context context) {
        super(context);
    }

    public HallCardListFleetFactory(Fragment fragment) {
        super(fragment);
    }

    @Override
    public List<DelegateAdapter.Adapter<?>> createSubAdapters(HallModBean data) {
        Intrinsics.checkNotNullParameter(data, "data");
        // The order of the adds fixes the on-screen order: DelegateAdapter shows the grid
        // adapter's rows before the fleet list rows.
        ArrayList list = new ArrayList<>();
        GridRoom2PSubAdapter grid2PSubAdapter = new GridRoom2PSubAdapter(1);
        // The bean's need-refresh flag is cleared here, before either adapter receives the bean.
        data.setNeedRefresh(false);
        grid2PSubAdapter.setHallModBean(data);
        list.add(grid2PSubAdapter);

        CardItemListFleetAdapter adapter;
        if (fragment != null) {
            adapter = new CardItemListFleetAdapter(fragment);
        } else {
            adapter = new CardItemListFleetAdapter(context);
        }
        adapter.setHallModBean(data);
        list.add(adapter);
        Log2.info("测试热更包:createSubAdapters");
        return list;
    }

    @Override
    public BaseCardItemAdapter<? extends BaseCardItemHolder<?>, ?> getAdapter() {
        if (fragment != null) {
            return new CardItemListFleetAdapter(fragment);
        } else {
            return new CardItemListFleetAdapter(context);
        }
    }

    @Override
    public void onRecyvlerAttach(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = null;
        Context contextR = null;
        int color = 0;
        // A null recyclerView is tolerated. contextR stays null and the divider is still built,
        // but nothing is attached below.
        if (recyclerView != null) {
            contextR = recyclerView.getContext();
        }
        layoutManager = new WrapContentLinearLayoutManager(contextR, RecyclerView.VERTICAL, false);
        // When the view's context or its resources are missing, the divider color is read from the
        // application context, so COLOR_L1 is used either way.
        if (contextR != null && contextR.getResources() != null) {
            color = contextR.getResources().getColor(R.color.COLOR_L1);
        } else {
            Application appContext = BaseApp.getContext();
            Intrinsics.checkNotNullExpressionValue(appContext, "BaseApp.getContext()");
            color = appContext.getResources().getColor(R.color.COLOR_L1);
        }
        ColorDividerDecoration divider = new ColorDividerDecoration(contextR, RecyclerView.VERTICAL, 1, color);
        // The 78 dp left margin is converted to pixels, so the line starts indented instead of
        // spanning the full width.
        divider.setLeftMargin(AppInstallHelper.dip2px(78));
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
