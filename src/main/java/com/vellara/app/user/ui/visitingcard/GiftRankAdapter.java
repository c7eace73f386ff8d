/*
 * Shows one row per gift rank entry held in the inherited mDataList. customViewHolder inflates the
 * row layout and binds its icon and text views through ButterKnife, and onBindViewHolder casts the
 * holder back to fill it. Each row shows the entry's count through a formatted string and loads
 * the entry's icon from its CDN path, with a flower drawable passed as the default image. Tapping
 * a row opens the second-level rank screen for that gift.
 */
package com.vellara.app.user.ui.visitingcard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garradex.miya.service.app.PathData;
import com.kerry.image.loader.ImageLoader;
import com.vellara.app.modules.user.R;
import com.vellara.app.widgets.adapter.BaseRecyclerAdapter;
import kotlin.jvm.internal.Intrinsics;
import proto.message.ProtoCommon;

public final class GiftRankAdapter extends BaseRecyclerAdapter {
    @Override
    public RecyclerView.ViewHolder customViewHolder(ViewGroup viewGroup, int viewType) {
        return createRankHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast needs every holder passed here to have been made by createRankHolder.
        bindItem((ViewHolder) viewHolder, position);
    }

    public ViewHolder createRankHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.user_item_gift_rank, parent, false);
        Intrinsics.checkExpressionValueIsNotNull((Object) view, "LayoutInflater.from(pare…gift_rank, parent, false)");
        return new ViewHolder(view);
    }

    public void bindItem(ViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Every item in mDataList must be a ProtoCommon.GiftRankItem, and position indexes
        // straight into the list, so the list must match the adapter's item count.
        ProtoCommon.GiftRankItem rankItemData = (ProtoCommon.GiftRankItem) mDataList.get(position);
        // The count is the format argument of user_gift_rank_top, so a count of 5 fills that
        // string's placeholder with 5.
        holder.getRankTv().setText(holder.getRankTv().getContext().getString(com.vellara.skin.R.string.user_gift_rank_top, rankItemData.count));
        ImageLoader.getInstance().display(holder.getRankIv(), PathData.getOssCdnUrl(rankItemData.icon), com.vellara.skin.R.drawable.gift_flower);
        // Each bind sets a new listener that captures this row's item, so a recycled view opens
        // the gift it shows now, not the one it showed before.
        holder.itemView.setOnClickListener(new GiftRankItemClickListener(rankItemData));
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.user_gift_rank_iv)
        public ImageView mRankIv;
        @BindView(R.id.user_gift_rank_tv)
        public TextView mRankTv;

        public ViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            ButterKnife.bind(this, itemView);
        }

        /**
         * Throws an uninitialized-property exception instead of returning null if ButterKnife
         * never bound the view; getRankTv does the same for mRankTv.
         */
        public final ImageView getRankIv() {
            ImageView imageView = this.mRankIv;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRankIv");
            }
            return imageView;
        }

        public final TextView getRankTv() {
            TextView textView = this.mRankTv;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mRankTv");
            }
            return textView;
        }
    }
}
