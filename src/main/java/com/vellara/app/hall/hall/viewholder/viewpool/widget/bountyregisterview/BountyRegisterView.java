/*
 * Lists a hall mod's bounties in a two-column grid. setBountyDatas keeps only the BountyInfo
 * entries of the mod's items, then gives the adapter both the mod and that filtered list. The
 * owner has to call onDestroy, which is passed straight on to the adapter.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.widget.bountyregisterview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlario.module.hallpage.hallapi.api.bean.HallModBean;
import com.vellara.app.hall.hall.viewholder.viewpool.subvholder.CardItemListBountyRegisterAdapter;

import java.util.ArrayList;
import java.util.List;

import proto.hall.data.BountyInfo;

/**
 * The bounty register card's content: the mod's bounties two across (CardItemListBountyRegisterAdapter,
 * which moves their states on each second).
 */
public class BountyRegisterView extends RecyclerView {
    private final CardItemListBountyRegisterAdapter adapter;

    public BountyRegisterView(Context context) {
        this(context, null);
    }

    public BountyRegisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One adapter is made per view and kept for its life, so each setBountyDatas replaces its
        // contents instead of installing a new adapter.
        adapter = new CardItemListBountyRegisterAdapter(context);
        setLayoutManager(new GridLayoutManager(context, 2));
        setAdapter(adapter);
    }

    public void setBountyDatas(HallModBean bean) {
        List<BountyInfo> bounties = new ArrayList<>();
        for (Object item : bean.getItems()) {
            // Items of any other type are skipped, so a mod with no BountyInfo leaves the grid
            // empty.
            if (item instanceof BountyInfo) {
                bounties.add((BountyInfo) item);
            }
        }
        adapter.setHallModBean(bean);
        adapter.replaceAll(bounties);
    }

    public void onDestroy() {
        adapter.onDestroy();
    }
}
