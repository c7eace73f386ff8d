package com.vellara.app.widgets.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items, each shown in the layout getItemLayoutId gives and filled by onBind; a tap on
 * an item goes to the click listener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener<T> {
        void onItemClick(T item, int position, View v);
    }

    protected final List<T> items = new ArrayList<>();
    /** The items, under the name the older adapters read them by. */
    protected final List<T> mDataList = items;
    private OnItemClickListener<T> onItemClickListener;

    /** The layout of an item, when the subclass makes no holder of its own. */
    protected int getItemLayoutId() {
        return 0;
    }

    protected void onBind(View itemView, T item, int position) {
    }

    /** A holder made by the subclass (null: one for getItemLayoutId's layout). */
    public RecyclerView.ViewHolder customViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder custom = customViewHolder(parent, viewType);
        final RecyclerView.ViewHolder holder = custom != null ? custom : new RecyclerView.ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false)) {
        };
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position >= 0 && position < items.size()) {
                    onItemClickListener.onItemClick(items.get(position), position, v);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        onBind(holder.itemView, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
