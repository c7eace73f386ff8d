/*
 * Clickable view whose whole surface opens the e-sport match list through the shared
 * AddMatchClickListener. setView does nothing, so all content comes from the layout. The one- and
 * two-argument constructors chain to the three-argument one, passing null attributes and style 0.
 */
package com.vellara.app.room.view.gangupaddbounty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vellara.app.modules.room.R;
import com.vellara.app.utils.ViewUtils;
import com.dalvenix.core.ui.mvp.MvpBaseView;

import java.util.HashMap;

public final class RoomAddBountyView extends MvpBaseView<AddBountyContract, AddBountyPresenter> implements AddBountyContract {
    private HashMap _$_findViewCache;

    @Override
    public AddBountyPresenter createPresenter() {
        return newPresenter();
    }

    public RoomAddBountyView(Context context) {
        this(context, null);
    }

    protected void setView() { }

    public RoomAddBountyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected AddBountyPresenter newPresenter() {
        return new AddBountyPresenter();
    }

    public int getContentViewId() {
        return R.layout.room_view_add_bounty;
    }

    protected void setListener() {
        // One instance serves every view because the listener keeps no state.
        setOnClickListener(AddMatchClickListener.INSTANCE);
    }

    /**
     * Lets the caller show or hide the whole view with one flag: true shows it, false hides it.
     */
    public void setVisibilityState(boolean visible) {
        ViewUtils.ViewVisibilityUtils.setVisible(this, visible);
    }

    public RoomAddBountyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Remembers each findViewById result by id until _$_clearFindViewByIdCache. A null result is
     * stored but searched again on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null)
            _$_findViewCache = new HashMap();
        View view = (View) _$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null)
            this._$_findViewCache.clear();
    }
}
