/*
 * Supplies the head row of a card built from sub adapters: one row showing the mod's name and,
 * unless style is 1, an enter button. The row exists only after a HallModBean is set through
 * setHallModBean or its alias setData, and each set redraws it. A tap on the button passes the
 * current bean to the listener from setClickListener or its alias setCardClickListener, calling
 * onClick and then onCardClick. vlayout places the row with a LinearLayoutHelper.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.fenlario.module.hallpage.hallapi.api.bean.HallModBean;
import com.vellara.app.modules.hall.R;

/**
 * The head row of a card made of sub adapters: the mod's name, and a quick-enter button that
 * hands the mod to the click listener. Style 1 is the head of a card without the button.
 */
public class GridRoom2PSubAdapter extends DelegateAdapter.Adapter<GridRoom2PSubAdapter.HeadHolder> {
    /**
     * The no-argument constructor gives 0, which shows the enter button; only 1 hides it.
     */
    private final int style;
    private HallModBean hallModBean;
    /**
     * A single listener; setting one again replaces the earlier one.
     */
    private HallSubCardClickListener listener;

    /** Told of a tap on the head; a card listens in one of the two forms. */
    public interface HallSubCardClickListener {
        default void onClick(HallModBean data) {
        }

        default void onCardClick(HallModBean item) {
        }
    }

    static class HeadHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView enter;

        HeadHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.hall_card_head_title);
            enter = itemView.findViewById(R.id.hall_card_head_enter);
        }
    }

    public GridRoom2PSubAdapter() {
        this(0);
    }

    public GridRoom2PSubAdapter(int style) {
        this.style = style;
    }

    public void setHallModBean(HallModBean hallModBean) {
        this.hallModBean = hallModBean;
        notifyDataSetChanged();
    }

    public void setData(HallModBean hallModBean) {
        setHallModBean(hallModBean);
    }

    public void setClickListener(HallSubCardClickListener listener) {
        this.listener = listener;
    }

    public void setCardClickListener(HallSubCardClickListener listener) {
        setClickListener(listener);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @NonNull
    @Override
    public HeadHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hall_card_sub_head, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HeadHolder holder, int position) {
        // hallModBean is non-null whenever a row is bound, because getItemCount reports no row
        // until it is set.
        holder.title.setText(hallModBean.getModuleName());
        // GONE rather than INVISIBLE, so in style 1 the button takes no space in the head row.
        holder.enter.setVisibility(style == 1 ? View.GONE : View.VISIBLE);
        // The click reads the fields when tapped, so a later setHallModBean or setClickListener
        // reaches a row that was bound earlier.
        holder.enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(hallModBean);
                    listener.onCardClick(hallModBean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // At most one row: 0 with no bean, 1 once a bean is set.
        return hallModBean == null ? 0 : 1;
    }
}
