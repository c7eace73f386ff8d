/*
 * Backs the visitor list with its own record list plus an optional footer row at the end. setData
 * replaces the records for a refresh, and addData appends a page; both redraw every row. The
 * footer takes position records.size() only while a footer view is set. getItemViewType and
 * onBindViewHolder both test that same position.
 */
package com.vellara.app.im.ui.visit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvenix.core.util.TimeUtil;
import com.vellara.app.glide.GlideLoader;
import com.vellara.app.im.R;

import java.util.ArrayList;
import java.util.List;

import proto.message.SkillProto;

/** The visitors, one row each (picture, name, when), and at the end the footer while one is set. */
public class VisitRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Every other position uses type 0, the visitor row.
     */
    private static final int TYPE_FOOTER = 1;
    private final List<SkillProto.VisitRecord> records = new ArrayList<>();
    private View footerView;

    public void setData(List<SkillProto.VisitRecord> list) {
        records.clear();
        records.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<SkillProto.VisitRecord> list) {
        records.addAll(list);
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With three records and a footer, positions 0 to 2 are visitor rows and position 3 is the
        // footer.
        return position == records.size() ? TYPE_FOOTER : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer holder wraps the one footer view itself instead of inflating a layout.
        View view = viewType == TYPE_FOOTER ? footerView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_visit_record, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer row has nothing to bind.
        if (position == records.size()) {
            return;
        }
        SkillProto.VisitRecord record = records.get(position);
        // The picture, name and time are bound from the record. The time is visitTime multiplied
        // by 1000 and formatted as MM-dd HH:mm.
        GlideLoader.INSTANCE.load(holder.itemView.getContext(), record.icon, (ImageView) holder.itemView.findViewById(R.id.visit_icon_iv));
        ((TextView) holder.itemView.findViewById(R.id.visit_name_tv)).setText(record.nickname);
        ((TextView) holder.itemView.findViewById(R.id.visit_time_tv)).setText(
                TimeUtil.getFormattedTime("MM-dd HH:mm", record.visitTime * 1000));
    }

    @Override
    public int getItemCount() {
        // The footer adds one row only while it is set, so an empty list with a footer still has
        // one item.
        return records.size() + (footerView == null ? 0 : 1);
    }
}
