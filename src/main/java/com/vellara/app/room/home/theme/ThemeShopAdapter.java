/*
 * Keeps its own copy of the shop list and the index of the picked entry. Each entry's price is
 * shown as a cell whose selected state marks the pick. A tap moves the pick and then calls the
 * listener, and callers read the current pick through getSelectedShop.
 */
package com.vellara.app.room.home.theme;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellara.app.room.data.beans.RoomThemeShopBean;

import java.util.ArrayList;
import java.util.List;

/** The theme's ways to buy, one picked (the first at the start); a tap picks another. */
public class ThemeShopAdapter extends RecyclerView.Adapter<ThemeShopAdapter.Holder> {
    public interface OnShopChangeListener {
        void onShopChanged();
    }

    private final List<RoomThemeShopBean> shops = new ArrayList<>();
    /**
     * Index into shops; setShops puts it back to 0.
     */
    private int selected;
    private OnShopChangeListener listener;

    public void setShops(List<RoomThemeShopBean> list) {
        shops.clear();
        if (list != null) {
            shops.addAll(list);
        }
        selected = 0;
        notifyDataSetChanged();
    }

    public RoomThemeShopBean getSelectedShop() {
        // An empty list gives null, so callers must check before reading a price.
        return selected < shops.size() ? shops.get(selected) : null;
    }

    public void setOnShopChangeListener(OnShopChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(120);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(String.valueOf(shops.get(position).getPrice()));
        view.setSelected(position == selected);
        view.setBackgroundResource(com.vellara.app.modules.room.R.drawable.room_theme_shop_item);
        view.setOnClickListener(v -> {
            // The position is read from the holder at tap time rather than captured at bind time,
            // so a reused or moved cell picks the row it now shows.
            selected = holder.getAdapterPosition();
            // Rebinds every row so the old pick loses its selected state and the new one gains it.
            notifyDataSetChanged();
            if (listener != null) {
                listener.onShopChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return shops.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }
}
