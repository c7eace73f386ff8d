package com.fenlario.module.hallpage.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlario.module.hallpage.hallapi.api.bean.HallModBean;
import com.fenlario.module.hallpage.hallapi.api.data.refresh.RefreshRequest;
import com.vellara.app.utils.ScreenUtils;
import com.vellara.app.modules.hall.R;

/**
 * Makes and fills one card of a hall list: a title row with the mod's name above the content
 * that the factory puts in (its content layout).
 */
public abstract class BaseHallCardFactory {
    protected HallModBean mHallModBean;
    protected CardViewHolder mViewHolder;

    public static class AbstractViewHolder extends RecyclerView.ViewHolder {
        /** The card's background, the box around its content and the button at the end of its head. */
        public final View bgView;
        public final View viewCache;
        public final TextView moreView;

        public AbstractViewHolder(View itemView) {
            super(itemView);
            bgView = itemView.findViewById(R.id.hall_card_bg);
            viewCache = itemView.findViewById(R.id.hall_card_box);
            moreView = itemView.findViewById(R.id.hall_card_more);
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
        holder.bgView.setBackgroundColor(getContanierBgColor());
        mViewHolder = holder;
        initContentView(content, holder);
        return holder;
    }

    public void bindViewHolder(CardViewHolder holder, HallModBean item) {
        mHallModBean = item;
        holder.titleView.setText(item.getModuleName());
        holder.titleView.setVisibility(item.getModuleName().isEmpty() ? View.GONE : View.VISIBLE);
        holder.moreView.setVisibility(needQiuckBtn() ? View.VISIBLE : View.GONE);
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

    /** The colour behind the whole card (none unless the card says). */
    protected int getContanierBgColor() {
        return 0;
    }

    /** Whether the card's head has its button (the more view). */
    protected boolean needQiuckBtn() {
        return false;
    }

    /** The space below the card, in dp. */
    protected void setCardSpacing(int dp) {
        View card = mViewHolder.itemView;
        card.setPadding(card.getPaddingLeft(), card.getPaddingTop(), card.getPaddingRight(), ScreenUtils.dp2px(dp));
    }

    /** The card asks for its mod's data again. */
    protected void doRequestRefresh(RefreshRequest request) {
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
