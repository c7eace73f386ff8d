/*
 * A dialog content view that shows the fleet room chair layout and is paired with a
 * FleetTemplatePresenter, which createPresenter obtains through newPresenter. It also keeps a
 * lazily built map from view id to found view, so repeated lookups of the same id skip
 * findViewById.
 */
package com.talrelin.miya.fleetroom.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vellara.app.utils.ScreenUtils;
import com.talrelin.miya.fleetroom.R;
import com.dalvenix.core.ui.mvp.BasePresenter;
import com.dalvenix.core.ui.mvp.DialogContent;

import java.util.HashMap;

public final class FleetTemplateChair extends DialogContent<Object, FleetTemplatePresenter> {
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Creates the map on first use and stores whatever findViewById returns; a null entry reads as
     * missing, so that id is looked up again on the next call.
     */
    public View _$_findCachedViewById(int i) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        View view = (View) this.cachedViews.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.cachedViews.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    private HashMap cachedViews;

    public FleetTemplateChair(Context context) {
        super(context);
    }

    public FleetTemplateChair(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FleetTemplateChair(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected FleetTemplatePresenter newPresenter() {
        return new FleetTemplatePresenter();
    }

    protected void findView() {
    }

    public int getContentViewId() {
        return R.layout.fleet_room_chairs;
    }

    protected void setListener() {
    }

    /**
     * With child and padding clipping turned off, chair content can draw outside the view's
     * bounds, including into the 14 dp top padding set below.
     */
    protected void setView() {
        setClipChildren(false);
        setClipToPadding(false);
        setPadding(0, ScreenUtils.dp2px(14.0f), 0, 0);
    }
}
