package com.fenlario.module.hallpage.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlario.module.hallpage.hallapi.api.bean.HallModBean;
import com.vellara.app.modules.hall.R;

/**
 * Makes and fills one card of a hall list: a title row with the mod's name above the content
 * that the factory puts in (its content layout).
 */
public abstract class BaseHallCardFactory {
    protected HallModBean mHallModBean;
    protected CardViewHolder mViewHolder;

    public static class AbstractViewHolder extends RecyclerView.ViewHolder {
        public AbstractViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class CardViewHolder extends AbstractViewHolder {
        public final TextView titleView;
        public final FrameLayout contentView;

        public CardViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.hall_card_title);
            contentView = itemView.findViewById(R.id.hall_card_content);
        }
    }

    /** The card's content layout. */
    protected abstract int getContentLayoutRes();

    public CardViewHolder createViewHolder(ViewGroup parent) {
        View card = LayoutInflater.from(parent.getContext()).inflate(R.layout.hall_card_base, parent, false);
        CardViewHolder holder = new CardViewHolder(card);
        View content = LayoutInflater.from(parent.getContext()).inflate(getContentLayoutRes(), holder.contentView, false);
        holder.contentView.addView(content);
        mViewHolder = holder;
        initContentView(content, holder);
        return holder;
    }

    public void bindViewHolder(CardViewHolder holder, HallModBean item) {
        mHallModBean = item;
        holder.titleView.setText(item.getModuleName());
        holder.titleView.setVisibility(item.getModuleName().isEmpty() ? View.GONE : View.VISIBLE);
        bindContentData(item, holder);
    }

    protected void initContentView(View itemView, AbstractViewHolder holder) {
    }

    protected void initContentView(View itemView, CardViewHolder holder) {
        initContentView(itemView, (AbstractViewHolder) holder);
    }

    protected void bindContentData(HallModBean item, AbstractViewHolder holder) {
    }

    protected void bindContentData(HallModBean item, CardViewHolder holder) {
        bindContentData(item, (AbstractViewHolder) holder);
    }

    public void onViewVisible() {
    }

    public void onViewInVisible() {
    }

    public void onHeadCardHide() {
    }

    public void onDestroy() {
    }
}
