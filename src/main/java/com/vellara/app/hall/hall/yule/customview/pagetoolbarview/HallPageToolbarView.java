/*
 * Hall page toolbar with search, home, rank and footprint buttons whose visibility follows the
 * selected tab. setListener registers this view as the click listener for each button the layout
 * contains. onClick first asks a ClickThrottle with a 1000 interval to drop fast repeat taps. With
 * young mode on it shows a toast and does nothing more; otherwise it routes by view id to search,
 * the user's own room, the ranking page or the footprint list, reporting some of the taps.
 * updateNavButtons maps a tab name to which of the home, rank and footprint buttons show.
 */
package com.vellara.app.hall.hall.yule.customview.pagetoolbarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.garradex.miya.service.report.Report;
import com.vellara.app.common.youngmode.YoungModeHelper;
import com.vellara.app.hall.mvp.toolbar.HallTabBarAllTabContract;
import com.vellara.app.modules.hall.R;
import com.vellara.app.room.service.RoomEnterService;
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.Toast2;
import com.dalvenix.core.ui.mvp.MvpBaseView;
import com.dalvenix.core.util.ClickThrottle;

import java.util.HashMap;

public final class HallPageToolbarView extends MvpBaseView<Object, HallTabBarAllTabContract> implements View.OnClickListener {
    @Override
    protected void setListener() {
        // Each button is optional; an id missing from the layout is skipped.
        final ImageButton mSearchIb = (ImageButton) _$_findCachedViewById(R.id.ib_nav_search);
        if (mSearchIb != null) {
            mSearchIb.setOnClickListener(this);
        }
        final ImageButton mHallHomeIb = (ImageButton) _$_findCachedViewById(R.id.ib_nav_home);
        if (mHallHomeIb != null) {
            mHallHomeIb.setOnClickListener(this);
        }
        final ImageButton mRankIb = (ImageButton) _$_findCachedViewById(R.id.ib_nav_rank);
        if (mRankIb != null) {
            mRankIb.setOnClickListener(this);
        }
        
        final ImageButton mFootPrintIb = (ImageButton) _$_findCachedViewById(R.id.ib_nav_foot_print);
        if (mFootPrintIb != null) {
            mFootPrintIb.setOnClickListener(this);
        }
        
    }

    @Override
    public void onClick(View view) {
        ClickThrottle throttle = this.clickThrottle;
        int interval = 1000;
        // Taps the throttle flags as too fast at this interval are ignored before any other check.
        if (throttle.isFastClick(this, interval)) {
            return;
        }
        // While young mode is on every button only shows the disabled-function toast, and none of
        // the routes below run.
        if (YoungModeHelper.isYoungModeOn()) {
            Toast2.show(com.vellara.skin.R.string.young_mode_disable_function);
            return;
        }
        // A null view gives a null id, and then no branch matches.
        Integer clickedId = view != null ? view.getId() : null;
        int mViewId = R.id.ib_nav_search;
        if (clickedId != null && clickedId == mViewId) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/hall/SearchActivity").navigation();
            Report.INSTANCE.onSearchClick();
        } else {
            mViewId = R.id.ib_nav_home;
            if (clickedId != null && clickedId == mViewId) {
                // Home enters the user's own room and then reports the tap.
                RoomEnterService mRoomEnterService = (RoomEnterService) ServiceCenter.get(RoomEnterService.class);
                mRoomEnterService.enterMyRoom();
                Report.INSTANCE.onMyRoomClick();
            } else {
                mViewId = R.id.ib_nav_rank;
                if (clickedId != null && clickedId == mViewId) {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/hall/RankActivity").navigation();
                    Report.INSTANCE.OnRankBtnClick();
                } else {
                    mViewId = R.id.ib_nav_foot_print;
                    if (clickedId != null && clickedId == mViewId) {
                        // Footprint opens SpecificMoreActivity with specific_type 2 and sends no
                        // report.
                        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/hall/SpecificMoreActivity").withInt("specific_type", 2).navigation();
                    }
                }
            }
        }
    }

    public int getContentViewId() {
        return R.layout.hall_page_toolbar_view;
    }

    @Override
    public HallTabBarAllTabContract createPresenter() {
        return newPresenter();
    }

    protected HallTabBarAllTabContract newPresenter() {
        return new HallTabBarAllTabContract();
    }

    @Override
    protected void setView() {
        
    }
    
    protected void findView() {

    }

    /**
     * A null or empty name leaves all buttons as they are; the search button is never changed
     * here.
     */
    public final void updateNavButtons(String tabName) {
        if (com.alibaba.android.arouter.utils.TextUtils.isEmpty((CharSequence) tabName)) {
            return;
        }
        // For "一起玩": home hidden, rank shown, footprint hidden.
        if ("一起玩".equals(tabName)) {
            ImageButton mHallHomeIb = (ImageButton) _$_findCachedViewById(R.id.ib_nav_home);
            if (mHallHomeIb != null) {
                ViewVisibilityUtils.hide(mHallHomeIb);
            }
            ImageButton mRankIb = (ImageButton) _$_findCachedViewById(R.id.ib_nav_rank);
            if (mRankIb != null) {
                ViewVisibilityUtils.show(mRankIb);
            }
            ImageButton mFootPrintIb = (ImageButton) _$_findCachedViewById(R.id.ib_nav_foot_print);
            if (mFootPrintIb != null) {
                ViewVisibilityUtils.hide(mFootPrintIb);
            }
            return;
        }
        
        // Any other non-empty name besides "推荐" and "娱乐" shows all three buttons.
        if (!"推荐".equals(tabName) && !"娱乐".equals(tabName)) {
            ImageButton mHallHomeIb = (ImageButton) _$_findCachedViewById(R.id.ib_nav_home);
            if (mHallHomeIb != null) {
                ViewVisibilityUtils.show(mHallHomeIb);
            }
            ImageButton mRankIb = (ImageButton) _$_findCachedViewById(R.id.ib_nav_rank);
            if (mRankIb != null) {
                ViewVisibilityUtils.show(mRankIb);
            }
            ImageButton mFootPrintIb = (ImageButton) _$_findCachedViewById(R.id.ib_nav_foot_print);
            if (mFootPrintIb != null) {
                ViewVisibilityUtils.show(mFootPrintIb);
            }
            return;
        }
        
        // Reached only for "推荐" or "娱乐": home shown, rank hidden, footprint shown.
        ImageButton mHallHomeIb = (ImageButton) _$_findCachedViewById(R.id.ib_nav_home);
        if (mHallHomeIb != null) {
            ViewVisibilityUtils.show(mHallHomeIb);
        }
        ImageButton mRankIb = (ImageButton) _$_findCachedViewById(R.id.ib_nav_rank);
        if (mRankIb != null) {
            ViewVisibilityUtils.hide(mRankIb);
        }
        ImageButton mFootPrintIb = (ImageButton) _$_findCachedViewById(R.id.ib_nav_foot_print);
        if (mFootPrintIb != null) {
            ViewVisibilityUtils.show(mFootPrintIb);
        }
    }

    public HallPageToolbarView(Context context) {
        // The one- and two-argument constructors both pass defStyleAttr 0.
        this(context, null, 0);
    }
    
    public HallPageToolbarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public HallPageToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs,defStyleAttr);
    }


    private HashMap viewCache;

    /**
     * The int id is autoboxed as the key; a null lookup result is stored but looked up again on
     * the next call.
     */
    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }
    
    /**
     * Clears the cache so later lookups go back to findViewById.
     */
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * One instance serves every button, and each check passes this view, so a tap on one button is
     * throttled against taps on the others.
     */
    private final ClickThrottle clickThrottle = new ClickThrottle();

}
