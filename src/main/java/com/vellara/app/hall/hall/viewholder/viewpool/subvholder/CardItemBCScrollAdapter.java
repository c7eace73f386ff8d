/*
 * Keeps its own list of broadcasts, replaced whole by replaceAll, and inflates every row from one
 * layout. Each bind finds the row's avatar and text views again instead of caching them in the
 * holder.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garradex.miya.service.app.PathData;
import com.kerry.image.loader.ImageLoader;
import com.vellara.app.hall.bean.HallBroadCastFriend;
import com.vellara.app.modules.hall.R;

import java.util.ArrayList;
import java.util.List;

/** The broadcasts of the hall's broadcast card, a row each: who and what they said. */
public class CardItemBCScrollAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * A separate list, so later changes to the list given to replaceAll show only after replaceAll
     * is called again.
     */
    private final List<HallBroadCastFriend> items = new ArrayList<>();

    public CardItemBCScrollAdapter(Context context) {
        this.context = context;
    }

    public void replaceAll(List<HallBroadCastFriend> list) {
        items.clear();
        items.addAll(list);
        // Rebinds every row, since no per-item change is tracked.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hall_card_broadcast_item, parent, false);
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HallBroadCastFriend friend = items.get(position);
        ImageLoader.getInstance().displayImage((ImageView) holder.itemView.findViewById(R.id.hall_bc_item_iv),
                PathData.getHeadImgUrl(friend.getIcon(), 0), com.vellara.skin.R.drawable.skin_ic_default_round_dark_placeholder);
        ((TextView) holder.itemView.findViewById(R.id.hall_bc_item_tv)).setText(
                context.getString(R.string.hall_broadcast_line, friend.getName(), friend.getContent()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
