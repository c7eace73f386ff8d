/*
 * Room chair view in the MVP framework that inflates the room_cp_chair layout and is driven by a
 * CpTemplatePresenter; its findView, setListener and setView hooks do nothing. It also keeps a
 * per-instance id-to-view cache for repeated lookups.
 */
package com.talrelin.miya.module.cp.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.talrelin.miya.module.cp.R;
import com.dalvenix.core.ui.mvp.BasePresenter;
import com.dalvenix.core.ui.mvp.MvpBaseView;

import java.util.HashMap;

public final class CpTemplateChair extends MvpBaseView<Object, CpTemplatePresenter> {
    private HashMap _$_findViewCache;

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }


    public CpTemplateChair(Context context) {
        super(context);
    }

    public CpTemplateChair(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CpTemplateChair(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    protected void findView() {
    }

    protected void setListener() {
    }

    protected void setView() {
    }

    protected CpTemplatePresenter newPresenter() {
        return new CpTemplatePresenter();
    }

    public int getContentViewId() {
        return R.layout.room_cp_chair;
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Creates the map on first use, then returns a cached view or looks one up and stores it. The
     * first call for an id searches the hierarchy, and later calls return the stored view. A null
     * result is stored too but still counts as a miss, so absent ids are searched again.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        // MvpBaseView对象，调用自身 findViewById
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }
}
