/*
 * Binds the visitor fragment's header, list, refresh and empty views from its root and routes
 * back-button clicks to onBack. The back view is also kept in a field of its own, so unbind can
 * detach its listener after the fragment's fields are cleared. Clicks go through Butterknife's
 * debouncing listener, so rapid repeated taps do not each call onBack. unbind can run only once; a
 * second call throws.
 */
package com.vellara.app.im.ui.visit;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vellara.app.im.R;

/** Binds VisitRecordFragment's views and its back button (ButterKnife.bind finds it by name). */
public class VisitRecordFragment_ViewBinding implements Unbinder {
    private VisitRecordFragment target;
    /**
     * Kept apart from the fragment's field, which unbind sets to null before it detaches the
     * listener.
     */
    private View backView;

    public VisitRecordFragment_ViewBinding(final VisitRecordFragment target, View source) {
        this.target = target;
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.visit_tab_layout, "field 'tabLayout'", RelativeLayout.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.visit_title_tv, "field 'titleTv'", TextView.class);
        target.backIv = Utils.findRequiredViewAsType(source, R.id.visit_back_iv, "field 'backIv' and method 'onBack'", ImageView.class);
        backView = target.backIv;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.visit_recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.visit_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.visit_empty_view, "field 'emptyView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        VisitRecordFragment target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tabLayout = null;
        target.titleTv = null;
        target.backIv = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.emptyView = null;
        // Removing the listener drops the click callback's reference to the fragment.
        backView.setOnClickListener(null);
        backView = null;
    }
}
