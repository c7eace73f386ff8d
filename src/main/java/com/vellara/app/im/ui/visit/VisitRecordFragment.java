/*
 * Shows a scrollable list of visit records with pull-to-refresh and load-more, as the view half of
 * an MVP pair. setView sets up the title bar, the refresh layout, the adapter and a reusable "no
 * more data" footer. setListener forwards the refresh and load-more gestures to the presenter. The
 * presenter answers through onVisitListRefreshed, onVisitListLoadedMore or onVisitListFailed,
 * which switch between the list, the empty view and the footer. All of these callbacks share the
 * views that ButterKnife binds in findView.
 */
package com.vellara.app.im.ui.visit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.vellara.app.im.R;
import com.vellara.app.utils.ActivityUtils;
import com.vellara.app.widgets.refresh.RefreshFooterView;
import com.vellara.app.widgets.refresh.RefreshHeaderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j_2;
import com.dalvenix.core.log.Log2;
import com.dalvenix.core.ui.mvp.MVPBaseFragment;

import proto.message.SkillProto;

import java.util.HashMap;
import java.util.List;

/**
 * 访客列表页
 */
@Route(path = "/im/ui/VisitRecordFragment")
public final class VisitRecordFragment extends MVPBaseFragment<IVisitRecordView, VisitRecordPresenter>
        implements IVisitRecordView {
    @BindView(R.id.visit_tab_layout)
    public RelativeLayout tabLayout;

    @BindView(R.id.visit_title_tv)
    public TextView titleTv;

    @BindView(R.id.visit_back_iv)
    public ImageView backIv;

    @BindView(R.id.visit_recycler_view)
    public RecyclerView recyclerView;

    @BindView(R.id.visit_refresh_layout)
    public SmartRefreshLayout refreshLayout;

    @BindView(R.id.visit_empty_view)
    public RelativeLayout emptyView;

    /**
     * Inflated once in setView and reused across pages, being attached to or detached from the
     * adapter as its footer.
     */
    private View footerView;

    /**
     * Created in setView, and every presenter callback dereferences it, so no callback may arrive
     * before setView has run.
     */
    public VisitRecordAdapter adapter;

    /**
     * Lazily created map from view id to looked-up view, emptied in onDestroyView.
     */
    private HashMap _$_findViewCache;

    @Override
    public com.dalvenix.core.ui.mvp.BasePresenter createPresenter() {
        return (com.dalvenix.core.ui.mvp.BasePresenter) newPresenter();
    }

    protected VisitRecordPresenter newPresenter() {
        return new VisitRecordPresenter();
    }

    public int getContainerViewId() {
        return 0;
    }

    public int getContentViewId() {
        return R.layout.im_fragment_visit_record;
    }

    @Override
    public void findView() {
        // Fills the @BindView fields from mContentView; setView and setListener read those fields,
        // so binding has to happen first.
        ButterKnife.bind(this, mContentView);
    }

    public void initBefore() {

    }

    @Override
    public void setView() {
        Log2.logFormat("im_log", "VisitRecordFragment setView = %s",
                new Object[]{this.mActivity.getClass().getSimpleName()});
        ActivityUtils.setupTitleBar(mActivity, tabLayout);
        titleTv.setText(getString(com.vellara.skin.R.string.im_visit_record_title));
        refreshLayout.a(new RefreshHeaderView(mActivity).enable(true));
        refreshLayout.a(new RefreshFooterView(mActivity));
        refreshLayout.g(0.3f);

        adapter = new VisitRecordAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Inflated with the RecyclerView as parent for layout params but not attached (false), so
        // it only appears once it is passed to adapter.setFooterView.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.visit_no_more_data_foot, recyclerView, false);
    }

    @Override
    public void setListener() {
        // One listener object handles both gestures; each looks up the presenter at event time and
        // does nothing if it is null.
        refreshLayout.a((com.scwang.smartrefresh.layout.f.b_2) new com.scwang.smartrefresh.layout.f.f_2() {
            @Override
            public void onLoadMore(j_2 refreshLayout) {
                VisitRecordPresenter presenter = fetchPresenter(VisitRecordFragment.this);
                if (presenter != null) {
                    presenter.loadMore();
                }
            }

            @Override
            public void onRefresh(j_2 refreshLayout) {
                VisitRecordPresenter presenter = fetchPresenter(VisitRecordFragment.this);
                if (presenter != null) {
                    presenter.refresh();
                }
            }
        });
    }

    public boolean needCacheInMemory() {
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    @OnClick
    public final void onBack(){
        ActivityUtils.goBack(mActivity);
    }

    @Override
    public void onVisitListRefreshed(List<SkillProto.VisitRecord> visitList, boolean hasMore) {
        refreshLayout.g();
        // On an empty first page the adapter is not given the empty list, so it keeps whatever
        // items it already held; only the empty view and the footer change.
        if (visitList.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            adapter.setFooterView(null);
            refreshLayout.a(false);
            return;
        }
        emptyView.setVisibility(View.GONE);
        adapter.setData(visitList);
        // Example: a non-empty page with hasMore false shows the list plus the no-more-data
        // footer, while hasMore true removes the footer.
        if (!hasMore) {
           showNoMoreData();
        } else {
            adapter.setFooterView(null);
            refreshLayout.a(true);
        }
    }

    private void showNoMoreData() {
        refreshLayout.h();
        refreshLayout.a(false);
        adapter.setFooterView(footerView);
    }

    /**
     * An empty page appends nothing. When hasMore is true, the footer is left untouched and
     * loading is finished.
     */
    @Override
    public void onVisitListLoadedMore(List<SkillProto.VisitRecord> visitList, boolean hasMore) {
        // An empty page skips addData but still goes through the hasMore branch below.
        if (!visitList.isEmpty()) {
            adapter.addData(visitList);
        }
        if (!hasMore) {
            showNoMoreData();
        } else {
            refreshLayout.h();
        }
    }

    @Override
    public void onVisitListFailed() {
        refreshLayout.g();
        refreshLayout.h();
        // The empty view appears only when nothing is listed, so a failed load-more leaves the
        // items already shown visible.
        if (adapter.getItemCount() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Casts the base fragment's presenter field; callers null-check the result.
     */
    public static final VisitRecordPresenter fetchPresenter(
            VisitRecordFragment fragment) {
        return (VisitRecordPresenter) fragment.mPresenter;
    }

    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    /**
     * Looks up views by id under getView() and caches them, returning null without caching when
     * the fragment has no view. A null lookup result is stored but not treated as a hit, so the
     * next call searches again.
     */
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(i);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(i);
            _$_findViewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the cache after the view is torn down, so a recreated view is never handed stale
        // references.
        _$_clearFindViewByIdCache();
    }
}
