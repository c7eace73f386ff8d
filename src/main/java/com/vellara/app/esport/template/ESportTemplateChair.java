/*
 * Chair area view for an e-sport room template, built on MvpBaseView with an
 * ESportTemplatePresenter and the esport_room_chairs layout. createPresenter hands back whatever
 * newPresenter builds. setView only adjusts drawing and padding, while findView and setListener
 * add nothing. Views by id come from a lazily filled cache.
 */
package com.vellara.app.esport.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vellara.app.esport.R;
import com.vellara.app.utils.ScreenUtils;
import com.dalvenix.core.ui.mvp.MvpBaseView;
import com.dalvenix.core.ui.mvp.BasePresenter;

import java.util.HashMap;

public final class ESportTemplateChair extends MvpBaseView<Object, ESportTemplatePresenter> {
    @Override
    public BasePresenter createPresenter() {
        return this.newPresenter();
    }

    protected ESportTemplatePresenter newPresenter() {
        return new ESportTemplatePresenter();
    }

    public int getContentViewId() {
        return R.layout.esport_room_chairs;
    }

    protected void findView() {
    }

    protected void setView() {
        this.setClipChildren(false);
        this.setClipToPadding(false);
        // Clipping is off for both children and padding, so content may draw outside child bounds
        // and into the 14dp top padding, which dpToPx converts to pixels for the screen density.
        this.setPadding(0, ScreenUtils.dpToPx(14.0f), 0, 0);
    }

    protected void setListener() {
    }

    public ESportTemplateChair(Context context) {
        super(context);
    }

    public ESportTemplateChair(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ESportTemplateChair(Context context, AttributeSet attributeSet, int n) {
        super(context, attributeSet, n);
    }

    public void _$_clearFindViewByIdCache() {
        HashMap object = this.viewCache;
        if (object != null) {
            object.clear();
        }
    }

    /**
     * The map is created on the first lookup. A miss calls findViewById and stores the result, so
     * later calls for that id skip the tree search. An id that finds nothing stores null and is
     * searched again next time.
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
