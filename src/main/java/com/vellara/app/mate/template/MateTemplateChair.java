/*
 * A custom view that inflates room_mate_chair, creates its own MateTemplatePresenter and turns off
 * child clipping so children can draw past its bounds. It also keeps a cache that maps view ids to
 * views found in its own hierarchy.
 */
package com.vellara.app.mate.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalvenix.core.ui.mvp.MvpBaseView;

import java.util.HashMap;

public final class MateTemplateChair extends MvpBaseView<Object, MateTemplatePresenter> {
    /**
     * Filled lazily by _$_findCachedViewById; only _$_clearFindViewByIdCache empties it.
     */
    private HashMap _$_findViewCache;

    public MateTemplateChair(Context context) {
        super(context);
    }

    public MateTemplateChair(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MateTemplateChair(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected MateTemplatePresenter newPresenter() {
        return new MateTemplatePresenter();
    }

    @Override
    public com.dalvenix.core.ui.mvp.BasePresenter createPresenter() {
        // Delegates to newPresenter, so the concrete presenter type is chosen in one place.
        return (com.dalvenix.core.ui.mvp.BasePresenter) newPresenter();
    }

    protected void findView() {
    }

    protected void setView() {
        setClipChildren(false);
    }

    protected void setListener() {
    }

    public int getContentViewId() {
        return com.vellara.app.mate.R.layout.room_mate_chair;
    }

    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(i);
        if (view == null) {
            // Searches this view's own children; a null result is cached but looked up again on
            // the next call, since get returns null.
            view = findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }
}
