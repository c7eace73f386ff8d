/*
 * Toolbar for the hall home page that adds footprint, home and rank buttons to the base toolbar's
 * listener setup and click handling. setListener registers this view as the click listener for
 * each of the three buttons found in the layout. onClick lets the base class handle the click
 * first, then matches the view id. A match opens the footprint list, enters the user's own room,
 * or opens the ranking page and reports the tap. Views are found through a lazy id-to-view cache.
 */
package com.vellara.app.hall.hall.yule.customview.pagetoolbarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.garradex.miya.service.report.Report;
import com.vellara.app.modules.hall.R;
import com.vellara.app.room.service.RoomEnterService;
import com.dalvenix.core.service.ServiceCenter;

import java.util.HashMap;

public final class HallHomePageToolbarView extends BasePageToolbarView {
    @Override
    protected void setListener() {
        // Base listeners are registered first; each extra button is skipped if the layout does not
        // contain it.
        super.setListener();
        final ImageButton mFootPrintIb = (ImageButton) _$_findCachedViewById(R.id.ib_foot_print);
        if (mFootPrintIb != null) {
            mFootPrintIb.setOnClickListener(this);
        }
        final ImageButton mHallHomeIb = (ImageButton) _$_findCachedViewById(R.id.ib_nav_home);
        if (mHallHomeIb != null) {
            mHallHomeIb.setOnClickListener(this);
        }
        final ImageButton mRankIb = (ImageButton) _$_findCachedViewById(R.id.ib_nav_rank);
        if (mRankIb != null) {
            mRankIb.setOnClickListener(this);
        }
    }

    public HallHomePageToolbarView(Context context) {
        this(context, null);
    }

    public HallHomePageToolbarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HallHomePageToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
        // The base handler runs on every click, so one tap can trigger both its handling and one
        // of the actions below.
        super.onClick(view);
        // A null view gives a null id, and then no branch matches.
        Integer clickedId = view != null ? view.getId() : null;
        int mViewId = R.id.ib_foot_print;
        if (clickedId != null && clickedId == mViewId) {
            // The footprint button opens SpecificMoreActivity with specific_type 2.
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/hall/SpecificMoreActivity").withInt("specific_type", 2).navigation();
        } else {
            mViewId = R.id.ib_nav_home;
            if (clickedId != null && clickedId == mViewId) {
                RoomEnterService mRoomEnterService = (RoomEnterService) ServiceCenter.get(RoomEnterService.class);
                mRoomEnterService.enterMyRoom();
            } else {
                mViewId = R.id.ib_nav_rank;
                if (clickedId != null && clickedId == mViewId) {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/hall/RankActivity").navigation();
                    // Only the rank tap is reported here; home and footprint taps send no report.
                    Report.INSTANCE.OnRankBtnClick();
                }
            }
        }
    }

    private HashMap viewCache;


    @Override
    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
