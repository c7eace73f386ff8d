/*
 * Builds a vertical hall card of room items preceded by a grid section. createSubAdapters returns
 * a GridRoom2PSubAdapter, whose clicks are forwarded to the inherited doClickAction, followed by a
 * CardItemListRoomSexAdapter, and both are bound to the same HallModBean. getAdapter gives the
 * list adapter on its own. onRecyvlerAttach sets a vertical wrap-content layout with a COLOR_L1
 * divider indented 78 dp.
 */
package com.vellara.app.hall.hall.viewholder.viewpool;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.fenlario.module.hallpage.base.BaseCardItemAdapter;
import com.fenlario.module.hallpage.hallapi.api.bean.HallModBean;
import com.vellara.app.hall.ColorDividerDecoration;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemListRoomSexAdapter;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.GridRoom2PSubAdapter;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardFactory;
import com.vellara.app.widgets.WrapContentLinearLayoutManager;
import com.vellara.skin.R;
import com.kerry.AppInstallHelper;

import java.util.ArrayList;
import java.util.List;

public class HallCardListRoomSexFactory extends CommonBaseCardFactory {

    public HallCardListRoomSexFactory(Context context) {
        super(context);
    }

    public HallCardListRoomSexFactory(Fragment fragment) {
        super(fragment);
    }


    @Override
    public List<DelegateAdapter.Adapter> createSubAdapters(HallModBean data) {
        ArrayList list = new ArrayList();
        // The grid adapter is built with the no-argument constructor, while the other vertical
        // factories pass 1.
        GridRoom2PSubAdapter grid2PSubAdapter = new GridRoom2PSubAdapter();
        grid2PSubAdapter.setHallModBean(data);
        grid2PSubAdapter.setClickListener(new GridRoom2PSubAdapter.HallSubCardClickListener() {
            @Override
            public void onClick(HallModBean data) {
                doClickAction(data);
            }
        });
        // The grid adapter is added first, so DelegateAdapter places the grid rows above the room
        // list rows.
        list.add(grid2PSubAdapter);
        CardItemListRoomSexAdapter adapter;
        if (fragment != null) {
            adapter = new CardItemListRoomSexAdapter(fragment);
        } else {
            adapter = new CardItemListRoomSexAdapter(context);
        }
        adapter.setHallModBean(data);
        list.add(adapter);
        return list;
    }

    @Override
    public BaseCardItemAdapter getAdapter() {
        if (fragment != null) {
            return new CardItemListRoomSexAdapter(fragment);
        } else {
            return new CardItemListRoomSexAdapter(context);
        }
    }

    @Override
    public void onRecyvlerAttach(RecyclerView recyclerView) {
        // recyclerView must be non-null, since its context is read at once.
        Context contextR = recyclerView.getContext();
        RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(contextR, RecyclerView.VERTICAL, false);
        // The divider's third argument is 1, and its color is read from the resources of the
        // view's own context.
        ColorDividerDecoration divider = new ColorDividerDecoration(contextR, RecyclerView.VERTICAL, 1, contextR.getResources().getColor(R.color.COLOR_L1));
        divider.setLeftMargin(AppInstallHelper.dip2px(78));
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public boolean useSubAdapter() {
        return true;
    }
}
