/*
 * Builds a hall card whose content is a RecyclerView, filled in one of two ways chosen by
 * useSubAdapter. By default initContentView installs the subclass's getAdapter, and
 * bindContentData hands each mod to it. In sub-adapter mode a ConcatAdapter is installed, and
 * every bind rebuilds it from createSubAdapters and hides the card title. createViewHolder pads
 * the card by the side margin, wires the empty view and registers for footprint-cleared events;
 * onDestroy unregisters them and destroys the current item adapter. Subclasses set up the list in
 * onRecyvlerAttach, which always runs before the adapter is set.
 */
package com.vellara.app.hall.hall.yule.commonbase;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.dalvenix.core.EventBus;
import com.dalvenix.core.service.ServiceCenter;
import com.fenlario.module.hallpage.base.BaseCardItemAdapter;
import com.fenlario.module.hallpage.base.BaseHallCardFactory;
import com.fenlario.module.hallpage.hallapi.api.IHallService;
import com.fenlario.module.hallpage.hallapi.api.bean.FootPrintResultBean;
import com.fenlario.module.hallpage.hallapi.api.bean.HallModBean;
import com.vellara.app.modules.hall.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A hall card whose content is a list: the factory's item adapter (getAdapter), or the sub
 * adapters it makes for the mod (useSubAdapter), laid out by onRecyvlerAttach.
 */
public abstract class CommonBaseCardFactory extends BaseHallCardFactory {
    /**
     * When built from a fragment this comes from fragment.getContext(), which is null if the
     * fragment is not attached yet.
     */
    protected final Context context;
    protected final Fragment fragment;
    /**
     * The item adapter in use: getAdapter's result, or in sub-adapter mode the last
     * BaseCardItemAdapter among the sub adapters. onDestroy destroys it.
     */
    protected BaseCardItemAdapter mAdapter;
    protected HallCardEmptyView mHallCardEmptyView;
    private RecyclerView mRecyclerView;
    /**
     * Non-null only in sub-adapter mode; bindContentData uses this to choose its path.
     */
    private ConcatAdapter mConcatAdapter;

    public CommonBaseCardFactory(Context context) {
        this.context = context;
        this.fragment = null;
    }

    public CommonBaseCardFactory(Fragment fragment) {
        this.context = fragment.getContext();
        this.fragment = fragment;
    }

    public BaseCardItemAdapter getAdapter() {
        // Passes a null mod, so a subclass overriding getAdapter(HallModBean) must accept null.
        return getAdapter(null);
    }

    /** The card's item adapter, for a card whose items' size follows the mod (which may be null). */
    public BaseCardItemAdapter getAdapter(HallModBean mod) {
        // Returns null unless overridden, which leaves the list with no adapter and makes
        // bindContentData skip the item step.
        return null;
    }

    /**
     * Called in both modes before setAdapter, so the layout manager and decorations are in place
     * when the adapter arrives.
     */
    public abstract void onRecyvlerAttach(RecyclerView recyclerView);

    /** The card's side margin, in pixels. */
    public int getHorMargin() {
        return CommonBaseCardAdapter.DEFAULT_HORIZONTAL_MARGIN;
    }

    public boolean useSubAdapter() {
        return false;
    }

    /**
     * Read only when useSubAdapter returns true; the order of the list is the order of the rows.
     */
    public List<? extends DelegateAdapter.Adapter> createSubAdapters(HallModBean data) {
        return Collections.emptyList();
    }

    @Override
    protected int getContentLayoutRes() {
        return R.layout.hall_card_content_list;
    }

    @Override
    public CardViewHolder createViewHolder(ViewGroup parent) {
        CardViewHolder holder = super.createViewHolder(parent);
        // The same margin is applied on both sides; top and bottom padding are set to 0.
        holder.itemView.setPadding(getHorMargin(), 0, getHorMargin(), 0);
        mHallCardEmptyView = new HallCardEmptyView(holder.itemView.findViewById(R.id.hall_card_empty));
        // Registered here and unregistered in onDestroy, so footprint events reach the card only
        // between the two calls.
        EventBus.register(this);
        return holder;
    }

    @Override
    protected void initContentView(View itemView, CardViewHolder holder) {
        mRecyclerView = itemView.findViewById(R.id.hall_card_list);
        // A content layout without hall_card_list leaves both adapters unset. bindContentData then
        // only refreshes the empty view.
        if (mRecyclerView == null) {
            return;
        }
        if (useSubAdapter()) {
            // The parts follow one another in the list the factory lays out.
            mConcatAdapter = new ConcatAdapter();
            onRecyvlerAttach(mRecyclerView);
            mRecyclerView.setAdapter(mConcatAdapter);
        } else {
            mAdapter = getAdapter();
            onRecyvlerAttach(mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void bindContentData(HallModBean item, CardViewHolder holder) {
        if (mConcatAdapter != null) {
            // The first sub adapter is the card's head.
            holder.titleView.setVisibility(View.GONE);
            // Unchecked because createSubAdapters returns a wildcard list.
            List<DelegateAdapter.Adapter> subAdapters = (List<DelegateAdapter.Adapter>) createSubAdapters(item);
            // The last BaseCardItemAdapter found becomes mAdapter so that onDestroy reaches it. If
            // there is none, the previous mAdapter stays.
            for (DelegateAdapter.Adapter sub : subAdapters) {
                if (sub instanceof BaseCardItemAdapter) {
                    mAdapter = (BaseCardItemAdapter) sub;
                }
            }
            // Iterates over a copy, so removing adapters cannot disturb the loop.
            for (RecyclerView.Adapter<?> old : new ArrayList<>(mConcatAdapter.getAdapters())) {
                mConcatAdapter.removeAdapter(old);
            }
            // All old sub adapters are removed before the new ones are added, so rows from two
            // binds never mix.
            for (DelegateAdapter.Adapter sub : subAdapters) {
                mConcatAdapter.addAdapter(sub);
            }
        } else if (mAdapter != null) {
            // In item-adapter mode the same adapter is reused across binds and only given the new
            // mod.
            mAdapter.setHallModBean(item);
        }
        if (mHallCardEmptyView != null) {
            // Runs after either path, so the empty view sees the mod that was just bound.
            mHallCardEmptyView.refresh(item, holder);
        }
    }

    /** A tap on the card's head: enter a room of the card's kind. */
    protected void doClickAction(HallModBean data) {
        ServiceCenter.get(IHallService.class).quickEnterRoom(data);
    }

    /**
     * Delivered on the main thread for each FootPrintResultBean posted while the card is
     * registered; subclasses react through doClearFootPrint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFootPrintCleaned(FootPrintResultBean resultBean) {
        doClearFootPrint(resultBean);
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    protected void doClearFootPrint(FootPrintResultBean resultBean) {
    }

    @Override
    public void onDestroy() {
        // Footprint events are stopped before the item adapter is destroyed.
        EventBus.unregister(this);
        // In sub-adapter mode only the kept BaseCardItemAdapter is destroyed here.
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }
}
