/*
 * Chair grid for gang-up rooms on top of RoomChairsView, using its own layout with an
 * rvGangupChairs list. findView stores that list in the base chairList field. setupChairGrid later
 * builds a four-column grid on it, sized by GangUpSpanSizeLookup. It attaches one
 * GangUpChairsAdapter built from the presenter that createRoomPresenter supplies.
 */
package com.vellara.app.gangup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garradex.miya.service.room.bean.ChairBean;
import com.vellara.app.gangup.R;
import com.vellara.app.room.home.chair.userchair.RoomChairsPresenter;
import com.vellara.app.room.home.chair.userchair.RoomChairsView;
import com.dalvenix.core.ui.mvp.BasePresenter;

import java.util.HashMap;
import java.util.List;

public final class GangUpRoomChairsView extends RoomChairsView implements GangUpChairsContract {
    @Override
    public BasePresenter createPresenter() {
        return this.createRoomPresenter();
    }

    @Override
    protected RoomChairsPresenter createRoomPresenter() {
        return new GangUpChairPresenter();
    }

    @Override
    public int getContentViewId() {
        return R.layout.gangup_room_chairs_view;
    }

    @Override
    protected void setView() {
        // The base setup runs first, then clipping is turned off so chairs may draw outside their
        // bounds and into the padding.
        super.setView();
        this.setClipChildren(false);
        this.setClipToPadding(false);
    }

    @Override
    protected void findView() {
        // The base chairList is filled here. setupChairGrid dereferences it without a check, so
        // this lookup must succeed before the grid is built.
        this.chairList = (RecyclerView)this._$_findCachedViewById(R.id.rvGangupChairs);
    }

    @Override
    protected void setupChairGrid(List<ChairBean> list) {
        Context context = this.getContext();
        // Four spans with vertical scrolling disabled; how many spans each chair takes comes from
        // GangUpSpanSizeLookup.
        GridLayoutManager manager = new GridLayoutManager(context, 4){

            public boolean canScrollVertically() {
                return false;
            }
        };
        manager.setSpanSizeLookup(new GangUpSpanSizeLookup());
        RecyclerView chairList = this.chairList;
        chairList.setLayoutManager(manager);
        // Only the first call creates the adapter, with mPresenter cast to RoomChairsPresenter.
        // Later calls reuse it and ignore the new list.
        if (this.chairAdapter == null) {
            BasePresenter presenter = this.mPresenter;
            RoomChairsPresenter chairsPresenter = (RoomChairsPresenter)presenter;
            this.chairAdapter = new GangUpChairsAdapter(chairsPresenter, list);
        }
        // Stable ids go on before setAdapter, since RecyclerView will not change that flag once
        // the adapter has observers.
        this.chairAdapter.setHasStableIds(true);
        RecyclerView chairList1 = this.chairList;
        chairList1.setAdapter(this.chairAdapter);
    }

    public GangUpRoomChairsView(Context context) {
        super(context);
    }

    public GangUpRoomChairsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public GangUpRoomChairsView(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
    }

    public void _$_clearFindViewByIdCache() {
        HashMap object = this.viewCache;
        if (object != null) {
            object.clear();
        }
    }

    /**
     * Backs findView's lookup: the map is made on first use and each found view is kept under its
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
