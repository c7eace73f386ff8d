/*
 * Builds a hall floor of rooms in a two-column grid. It can also be rendered as a vlayout
 * DelegateAdapter list, because useSubAdapter reports true. createSubAdapters returns a
 * GridRoom2PSubAdapter header followed by a CardItemGridRoom2PBigAdapter that both receive the
 * same HallModBean. Header taps are routed to the inherited doClickAction. getAdapter builds the
 * same grid adapter with the hall_card_item_room2p layout.
 */
package com.vellara.app.hall.hall.viewholder.viewpool;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.fenlario.module.hallpage.base.BaseCardItemAdapter;
import com.fenlario.module.hallpage.hallapi.api.bean.HallModBean;
import com.kerry.AppInstallHelper;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemGridRoom2PBigAdapter;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.GridRoom2PSubAdapter;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardFactory;
import com.vellara.app.modules.hall.R;
import com.vellara.app.widgets.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HallCardGridRoom2PBigFactory extends CommonBaseCardFactory {
    public HallCardGridRoom2PBigFactory(Context context) {
        super(context);
    }

    public HallCardGridRoom2PBigFactory(Fragment fragment) {
        super(fragment);
    }

    @Override
    public BaseCardItemAdapter getAdapter() {
        if (fragment != null) {
            return new CardItemGridRoom2PBigAdapter(fragment, R.layout.hall_card_item_room2p);
        }

        return new CardItemGridRoom2PBigAdapter(context, R.layout.hall_card_item_room2p);
    }

    @Override
    public void onRecyvlerAttach(RecyclerView recyclerView) {
        // Two spans give two rooms per row, with 4dp gaps converted to pixels by AppInstallHelper.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), 2);
        recyclerView.addItemDecoration(new SpaceItemDecoration(AppInstallHelper.dip2px(4), false));
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    public boolean useSubAdapter() {
        return true;
    }

    @Override
    public List<DelegateAdapter.Adapter> createSubAdapters(HallModBean modBean) {
        // List order matters: DelegateAdapter lays its adapters out in sequence, so the header is
        // added before the grid.
        List<DelegateAdapter.Adapter> subAdapters = new ArrayList<>();

        //子楼层的点击事件
        GridRoom2PSubAdapter headerAdapter = new GridRoom2PSubAdapter();
        headerAdapter.setData(modBean);
        headerAdapter.setCardClickListener(new GridRoom2PSubAdapter.HallSubCardClickListener() {
            @Override
            public void onCardClick(HallModBean item) {
                // Hands the clicked bean to the base factory's shared click handling.
                doClickAction(item);
            }
        });
        subAdapters.add(headerAdapter);

        //fragment与context都为null时抛出异常
        CardItemGridRoom2PBigAdapter adapter;
        // Unlike getAdapter, this path checks for a null context and fails fast with a
        // RuntimeException instead of passing null to the adapter.
        if (fragment != null) {
            adapter = new CardItemGridRoom2PBigAdapter(fragment, R.layout.hall_card_item_room2p);
        } else {
            if (context == null) {
                throw new RuntimeException("both fragment and context are null!");
            }
            adapter = new CardItemGridRoom2PBigAdapter(context, R.layout.hall_card_item_room2p);
        }
        //设置数据
        adapter.setHallModBean(modBean);
        subAdapters.add(adapter);
        return subAdapters;
    }
}
