/*
 * Feeds a BannerAdapter with daily task beans: onCreateHolder inflates one item layout per page,
 * and onBindView sets that page's title from its bean. The holder keeps no view references, so the
 * title view is found again with findViewById on every bind.
 */
package com.vellara.app.user.ui.dailytask.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garradex.miya.service.activity.bean.DailyTaskBean;
import com.vellara.app.modules.user.R;
import com.vellara.app.widgets.banner.adapter.BannerAdapter;

import java.util.List;

/** A banner page per daily task, showing its title. */
public class DailyTaskBannerAdapter extends BannerAdapter<DailyTaskBean, DailyTaskBannerAdapter.Holder> {
    public DailyTaskBannerAdapter(List<DailyTaskBean> tasks) {
        super(tasks);
    }

    @Override
    public Holder onCreateHolder(ViewGroup parent, int viewType) {
        // Passing false is required for RecyclerView holders, because the list attaches each item
        // view itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.daily_task_banner_item, parent, false));
    }

    @Override
    public void onBindView(Holder holder, DailyTaskBean data, int position, int size) {
        ((TextView) holder.itemView.findViewById(R.id.daily_task_title_tv)).setText(data.getTitle());
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(android.view.View itemView) {
            super(itemView);
        }
    }
}
