/*
 * Adapter for the room's seat grid. Each seat bean gets a RoomChairItemView built in code, with a
 * ShareChairView added inside it. Binding hands the view, bean and position to RoomChairsPresenter
 * and tells the share seat its index. It also wires a click that reports the holder's current
 * position to the listener from setClickListener. setData swaps the whole list and redraws every
 * cell.
 */
package com.vellara.app.room.home.chair.userchair;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garradex.miya.service.room.bean.ChairBean;
import com.vellara.app.room.home.chair.share.ShareChairView;

import java.util.ArrayList;
import java.util.List;

/**
 * The seat grid's cells: one RoomChairItemView a seat, bound by the presenter, with the PK share
 * seat; a tap is handed on.
 */
public class ChairAdapter extends RecyclerView.Adapter<ChairAdapter.ChairHolder> {
    public interface ChairClickListener {
        void onChairClick(int chairPosition);
    }

    protected final RoomChairsPresenter presenter;
    protected List<ChairBean> data;
    private ChairClickListener clickListener;

    public ChairAdapter(RoomChairsPresenter presenter, List<ChairBean> data) {
        this.presenter = presenter;
        // A null list becomes an empty one, so the count and bind never meet null. A given list is
        // kept as the same object, so changes made to it outside need setData or a notify call to
        // show.
        this.data = data == null ? new ArrayList<>() : data;
    }

    public void setClickListener(ChairClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setData(List<ChairBean> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item id names a seat slot rather than the player sitting
        // in it.
        return position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public ChairHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RoomChairItemView itemView = new RoomChairItemView(parent.getContext());
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ChairHolder holder = new ChairHolder(itemView);
        // The PK share seat beside the host's: each cell holds one, shown on seat 0 alone.
        holder.shareChair = new ShareChairView(parent.getContext());
        itemView.addView(holder.shareChair, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ChairHolder holder, int position) {
        presenter.bindChairView((RoomChairItemView) holder.itemView, data.get(position), position);
        if (holder.shareChair != null) {
            holder.shareChair.setSeatIndex(position);
        }
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                // The position is read at click time rather than captured at bind, so it stays
                // right after items move. It is NO_POSITION (-1) while the adapter's data has
                // changed and the layout has not yet caught up.
                clickListener.onChairClick(holder.getAdapterPosition());
            }
        });
    }

    public static class ChairHolder extends RecyclerView.ViewHolder {
        ShareChairView shareChair;

        public ChairHolder(@NonNull RoomChairItemView itemView) {
            super(itemView);
        }
    }
}
