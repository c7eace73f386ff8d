/*
 * Builds a vertical hall card of footprint items and handles clearing them. createSubAdapters
 * pairs a GridRoom2PSubAdapter, whose clicks go to the inherited doClickAction, with a
 * CardItemListMyFootPrintAdapter, and both are bound to the same HallModBean. getAdapter offers
 * the list adapter on its own. onRecyvlerAttach adds a COLOR_L1 divider indented 80 dp.
 * doClearFootPrint empties the shared bean once a clear result reports success.
 */
package com.vellara.app.hall.hall.viewholder.viewpool;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.fenlario.module.hallpage.base.BaseCardItemAdapter;
import com.fenlario.module.hallpage.hallapi.api.bean.FootPrintResultBean;
import com.fenlario.module.hallpage.hallapi.api.bean.HallModBean;
import com.vellara.app.hall.ColorDividerDecoration;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemListMyFootPrintAdapter;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.GridRoom2PSubAdapter;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardFactory;
import com.vellara.app.widgets.WrapContentLinearLayoutManager;
import com.vellara.skin.R;
import com.dalvenix.core.ui.Toast2;
import com.dalvenix.core.util.DisplayUtils2;

import java.util.ArrayList;
import java.util.List;

public class HallCardListMyFootPrintFactory extends CommonBaseCardFactory {


    public HallCardListMyFootPrintFactory(Context context) {
        super(context);
    }

    public HallCardListMyFootPrintFactory(Fragment fragment) {
        super(fragment);
    }

    @Override
    public BaseCardItemAdapter getAdapter() {
        if (fragment != null) {
            return new CardItemListMyFootPrintAdapter(fragment);
        } else {
            return new CardItemListMyFootPrintAdapter(context);
        }
    }

    @Override
    public List<DelegateAdapter.Adapter> createSubAdapters(HallModBean data) {
        ArrayList list = new ArrayList();
        GridRoom2PSubAdapter grid2PSubAdapter = new GridRoom2PSubAdapter();
        grid2PSubAdapter.setHallModBean(data);
        // The anonymous listener captures this factory, so the grid adapter keeps the factory
        // reachable for as long as the adapter lives.
        grid2PSubAdapter.setClickListener(new GridRoom2PSubAdapter.HallSubCardClickListener() {
            @Override
            public void onClick(HallModBean data) {
                doClickAction(data);
            }

        });
        list.add(grid2PSubAdapter);

        CardItemListMyFootPrintAdapter adapter;
        if (fragment != null) {
            adapter = new CardItemListMyFootPrintAdapter(fragment);
        } else {
            adapter = new CardItemListMyFootPrintAdapter(context);
        }
        adapter.setHallModBean(data);
        list.add(adapter);

        return list;
    }

    @Override
    public void onRecyvlerAttach(RecyclerView recyclerView) {
        // recyclerView must be non-null here. Its context supplies the layout manager, the divider
        // color and the dp conversion.
        Context context = recyclerView.getContext();
        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        ColorDividerDecoration decoration = new ColorDividerDecoration(context, RecyclerView.VERTICAL, 1, context.getResources().getColor(R.color.COLOR_L1));
        decoration.setLeftMargin(DisplayUtils2.dp2px(context, 80));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void doClearFootPrint(FootPrintResultBean resultBean) {
        // A failed result leaves the card untouched and shows no toast.
        if (resultBean.isSuccess()) {
            // The raw data is replaced by a zero-length array and the item list is cleared in
            // place, so anything holding that same list sees it empty.
            mHallModBean.setData(new byte[0]);
            mHallModBean.getItems().clear();
            // The empty view and the adapter may not exist yet. Each is refreshed only if set, and
            // the empty view is refreshed before the adapter is notified.
            if (mHallCardEmptyView != null) {
                mHallCardEmptyView.refresh(mHallModBean, mViewHolder);
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            Toast2.show("清除成功");
        }
    }

    @Override
    public boolean useSubAdapter() {
        return true;
    }
}
