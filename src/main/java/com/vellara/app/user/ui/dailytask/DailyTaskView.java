/*
 * Shows the user's daily tasks in an auto-looping banner that ignores user input. setView builds
 * the banner adapter over the dailyTasks list itself, so refreshTasks and removeTask change that
 * list in place and then only notify the adapter. refreshTasks reads the task list from the
 * activity service, keeps tasks with a status below 2, and hides the banner when none remain.
 * onTabSelected calls it when the "person" tab is selected and no tasks have been seen yet.
 */
package com.vellara.app.user.ui.dailytask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garradex.miya.service.activity.IActivityService;
import com.garradex.miya.service.activity.bean.DailyTaskBean;
import com.vellara.app.modules.user.R;
import com.vellara.app.user.ui.dailytask.adapter.DailyTaskBannerAdapter;
import com.vellara.app.widgets.banner.Banner;
import com.vellara.app.widgets.banner.adapter.BannerAdapter;
import com.dalvenix.core.service.ServiceCenter;
import com.dalvenix.core.ui.mvp.MvpBaseView;
import com.dalvenix.core.ui.mvp.BasePresenter;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DailyTaskView extends MvpBaseView<IDailyTaskView, DailyTaskPresenter> implements IDailyTaskView {

    /**
     * True once the service has returned a non-empty list, whatever the statuses of its tasks;
     * onTabSelected uses it to skip further refreshes.
     */
    private boolean hasTasks;
    /**
     * Views keyed by id, filled lazily by _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;
    /**
     * The banner adapter receives this same list object, so it must be changed in place and never
     * reassigned.
     */
    private List<DailyTaskBean> dailyTasks = new ArrayList<>();


    @Override
    public void refreshTasks() {
        List<DailyTaskBean> list;

        Object t1 = ServiceCenter.get(IActivityService.class);

        list = ((IActivityService) t1).getDailyTaskDataManager().getTaskList();

        // A null list from the service leaves the shown tasks as they were.
        if (list != null) {
            List<DailyTaskBean> tasks = dailyTasks;
            if (tasks != null) {
                tasks.clear();
            }
            // only tasks whose status is below 2 are shown
            for (DailyTaskBean taskBean : list) {
                if (taskBean.getStatus() < 2) {
                    List<DailyTaskBean> tasks2 = dailyTasks;
                    if (tasks2 != null) {
                        tasks2.add(taskBean);
                    }
                }
            }
        }

        // This is based on the unfiltered list: a list whose only task has status 2 sets hasTasks
        // to true while the banner is hidden.
        hasTasks = !(list == null || list.isEmpty());

        boolean isEmpty = dailyTasks == null || dailyTasks.isEmpty();
        if (isEmpty) {
            Banner bannerView = (Banner) _$_findCachedViewById(R.id.bannerView);
            if (bannerView != null) {
                bannerView.setVisibility(View.GONE);
            }
        } else {
            Banner bannerView = (Banner) _$_findCachedViewById(R.id.bannerView);
            if (bannerView != null) {
                bannerView.setVisibility(View.VISIBLE);
                // The adapter already holds dailyTasks, so a notify is enough to show the new
                // contents.
                bannerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void removeTask(int id) {
        kotlin.ranges.IntRange indices = null;
        int findIndex = -1;
        List<DailyTaskBean> tasks = this.dailyTasks;
        if (tasks != null) {
            indices = CollectionsKt.getIndices(tasks);
        }
        // Scans the indices from first to last and stops at the first task with a matching id. For
        // an empty list the range is 0..-1, so the loop is skipped.
        int index = indices.getFirst();
        int last = indices.getLast();
        if (index <= last) {
            while (true) {
                List<DailyTaskBean> tasks2 = this.dailyTasks;
                if (tasks2.get(index).getId() == id) {
                    findIndex = index;
                    break;
                } else if (index == last) {
                    break;
                } else {
                    index++;
                }
            }
        }
        // An id that is not found leaves findIndex at -1, and the list and banner stay unchanged.
        if (findIndex >= 0) {
            List<DailyTaskBean> tasks3 = this.dailyTasks;
            if (tasks3 != null) {
                tasks3.remove(findIndex);
            }
            Banner bannerView = (Banner) _$_findCachedViewById(R.id.bannerView);
            if (bannerView != null) {
                BannerAdapter adapter = bannerView.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    protected void setView() {
        List<DailyTaskBean> list = this.dailyTasks;
        DailyTaskBannerAdapter bannerAdapter = new DailyTaskBannerAdapter(list);
        Banner bannerView = (Banner) _$_findCachedViewById(R.id.bannerView);
        if (bannerView != null) {
            // With input disabled, the banner moves only through its automatic loop.
            bannerView.setUserInputEnabled(false);
            bannerView.isAutoLoop(true);
            bannerView.setOrientation(1);
            bannerView.setAdapter(bannerAdapter);
        }
    }

    protected void setListener() {
    }

    protected void findView() {
    }

    public int getContentViewId() {
        return R.layout.daily_task_view;
    }

    protected DailyTaskPresenter newPresenter() {
        return new DailyTaskPresenter();
    }

    @Override
    public void onTabSelected(String tag) {
        // Only the "person" tag can trigger a refresh here.
        boolean isVisible = "person".equals(tag);

        if (isVisible) {
            if (hasTasks) {
                return;
            }
            refreshIfReady();
        }
    }

    private void refreshIfReady() {
        Object t = ServiceCenter.get(IActivityService.class);
        // The refresh runs only once the data manager has a list; before that, nothing is shown or
        // changed.
        if (((IActivityService) t).getDailyTaskDataManager().getTaskList() != null) {
            refreshTasks();
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    /**
     * Looks up each id with findViewById once and caches the view. A null result is stored, but it
     * is looked up again on the next call because get returns null.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }


    public DailyTaskView(Context context) {
        this(context, null, 0, 6, null);
    }

    public DailyTaskView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public DailyTaskView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Bits of i2 choose which arguments take defaults: bit 2 replaces attributeSet with null and
     * bit 4 replaces the style with 0. For example, the one-argument constructor passes 6, so both
     * defaults apply.
     */
    public DailyTaskView(Context context, AttributeSet attributeSet, int i, int i2, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }
}
