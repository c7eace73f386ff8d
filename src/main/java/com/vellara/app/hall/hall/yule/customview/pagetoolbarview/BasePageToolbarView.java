/*
 * Base toolbar for hall pages that wires the search button. setListener makes this view the
 * listener of the search button found through the subclass's cached lookup, and onClick routes to
 * the search screen and reports the click.
 */
package com.vellara.app.hall.hall.yule.customview.pagetoolbarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvenix.core.ui.mvp.MvpBaseView;
import com.garradex.miya.service.report.Report;
import com.vellara.app.hall.mvp.toolbar.HallTabBarAllTabContract;
import com.vellara.app.modules.hall.R;

/** A hall page's toolbar: its search button; the kinds of toolbar add their own buttons. */
public abstract class BasePageToolbarView extends MvpBaseView<Object, HallTabBarAllTabContract> implements View.OnClickListener {
    public BasePageToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getContentViewId() {
        return R.layout.hall_home_page_toolbar_view;
    }

    @Override
    public HallTabBarAllTabContract createPresenter() {
        return new HallTabBarAllTabContract();
    }

    @Override
    protected void setListener() {
        // The layout a subclass uses may lack the button, so a null view is skipped.
        View search = _$_findCachedViewById(R.id.ib_nav_search);
        if (search != null) {
            search.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Other buttons of a subclass reach this method too, and are ignored here.
        if (view != null && view.getId() == R.id.ib_nav_search) {
            ARouter.getInstance().build("/hall/SearchActivity").navigation();
            Report.INSTANCE.onSearchClick();
        }
    }

    public abstract View _$_findCachedViewById(int id);

    public abstract void _$_clearFindViewByIdCache();
}
