/*
 * Chair grid for e-sport rooms on top of RoomChairsView. It supplies an ESportChairPresenter and
 * lays chairs out in a four-column grid whose first chair fills a row of its own. setupChairGrid
 * receives the chair list and builds a fresh layout manager on each call. It reuses one
 * ESportChairsAdapter once that exists, wiring it to the base class's chairList and mPresenter.
 */
package com.vellara.app.esport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garradex.miya.service.room.bean.ChairBean;
import com.vellara.app.room.home.chair.userchair.RoomChairsPresenter;
import com.vellara.app.room.home.chair.userchair.RoomChairsView;
import com.dalvenix.core.ui.mvp.BasePresenter;

import java.util.HashMap;
import java.util.List;

public final class RoomESportChairsView extends RoomChairsView implements RoomChangeListener {
    @Override
    public BasePresenter createPresenter() {
        // Routes through createRoomPresenter, so the base class gets an ESportChairPresenter
        // whichever hook it calls.
        return this.createRoomPresenter();
    }

    @Override
    protected RoomChairsPresenter createRoomPresenter() {
        return new ESportChairPresenter();
    }

    @Override
    public void showPlayerPopup(long l) {
    }

    @Override
    protected void setupChairGrid(List<ChairBean> list) {
        // Vertical scrolling is switched off so the grid does not scroll itself. With
        // ChairSpanSizeLookup, position 0 takes all 4 spans and every other chair takes 1, so 9
        // chairs form rows of 1, 4 and 4.
        GridLayoutManager manager = new GridLayoutManager(this.getContext(), 4){

            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setSpanSizeLookup(new ChairSpanSizeLookup());
        RecyclerView chairList = this.chairList;
        chairList.setLayoutManager(manager);
        // The adapter is built only on the first call; later calls keep it, and the list passed in
        // is then not handed to it.
        if (this.chairAdapter == null) {
            this.chairAdapter = new ESportChairsAdapter((RoomChairsPresenter)this.mPresenter, list);
        }
        // Stable ids are set before setAdapter because RecyclerView refuses to change that flag
        // while the adapter has registered observers.
        this.chairAdapter.setHasStableIds(true);
        RecyclerView chairList1 = this.chairList;
        chairList1.setAdapter(this.chairAdapter);
    }

    public RoomESportChairsView(Context context) {
        this(context, null);
    }

    public RoomESportChairsView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * The one- and two-argument constructors chain here. Clipping is turned off so chairs can draw
     * past their bounds and into the padding.
     */
    public RoomESportChairsView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
        this.setClipChildren(false);
        this.setClipToPadding(false);
    }

    public void _$_clearFindViewByIdCache() {
        HashMap object = this.viewCache;
        if (object != null) {
            object.clear();
        }
    }

    /**
     * Lazily created id-to-view map: a miss searches the tree once and caches the result under its
     * id.
     */
    public View _$_findCachedViewById(int n) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(n);
        if (view == null) {
            view = this.findViewById(n);
            this.viewCache.put(n, view);
        }
        return view;
    }

    private HashMap viewCache;
}
