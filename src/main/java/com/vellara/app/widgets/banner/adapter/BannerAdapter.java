package com.vellara.app.widgets.banner.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellara.app.widgets.banner.listener.OnBannerListener;

import java.util.List;

/**
 * The banner's pages over a list. With more than one item the pages loop: a copy of the last item
 * comes before the first and a copy of the first after the last, so item 1 is the list's first.
 */
public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final List<T> datas;
    private OnBannerListener<? super T> listener;

    public BannerAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract VH onCreateHolder(ViewGroup parent, int viewType);

    public abstract void onBindView(VH holder, T data, int position, int size);

    public void setOnBannerListener(OnBannerListener<? super T> listener) {
        this.listener = listener;
    }

    public int getRealCount() {
        return datas.size();
    }

    /** The list position of a page. */
    public int getRealPosition(int item) {
        int size = getRealCount();
        if (size <= 1) {
            return item;
        }
        return (item - 1 + size) % size;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int item) {
        final int position = getRealPosition(item);
        final T data = datas.get(position);
        onBindView(holder, data, position, getRealCount());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnBannerClick(data, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        int size = getRealCount();
        return size > 1 ? size + 2 : size;
    }
}
