/*
 * Shows a row of player pictures from local drawable resource ids. setItems copies the ids and
 * redraws all rows. Each row inflates hall_card_banner_nav_player_icon and sets its ivPlayerIcon
 * to the id at its position.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellara.app.modules.hall.R;

import java.util.ArrayList;
import java.util.List;

/** A row of player pictures, each a drawable. */
public class PlayerIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Drawable resource ids, passed to setImageResource as they are.
     */
    private final List<Integer> items = new ArrayList<>();

    public void setItems(List<Integer> icons) {
        items.clear();
        // Copies the caller's ids, so later changes to that list are not seen until the next
        // setItems.
        items.addAll(icons);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hall_card_banner_nav_player_icon, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView.findViewById(R.id.ivPlayerIcon)).setImageResource(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
