package com.talrelin.miya.fleetroom.view;

import androidx.annotation.NonNull;

import com.garradex.miya.service.room.bean.ChairBean;
import com.vellara.app.room.home.chair.userchair.ChairAdapter;
import com.vellara.app.room.home.chair.userchair.RoomChairItemView;
import com.vellara.app.room.home.chair.userchair.RoomChairsPresenter;

import java.util.List;

/**
 * The fleet room's seat cells: the first row holds seats 0 and 8 (the two wide cells), then seats
 * 1 to 7; each cell binds and taps its own seat.
 */
public class FleetChairAdapter extends ChairAdapter {
    private ChairClickListener clickListener;

    public FleetChairAdapter(RoomChairsPresenter presenter, List<ChairBean> data) {
        super(presenter, data);
    }

    /** The seat shown in the cell at position: 0 -> 0, 1 -> 8, others -> position - 1. */
    static int toChairPosition(int position) {
        return position == 0 ? 0 : position == 1 ? 8 : position - 1;
    }

    @Override
    public void setClickListener(ChairClickListener clickListener) {
        this.clickListener = clickListener;
        super.setClickListener(clickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ChairHolder holder, int position) {
        final int chairPosition = toChairPosition(position);
        presenter.bindChairView((RoomChairItemView) holder.itemView,
                chairPosition < data.size() ? data.get(chairPosition) : null, chairPosition);
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onChairClick(toChairPosition(holder.getAdapterPosition()));
            }
        });
    }
}
