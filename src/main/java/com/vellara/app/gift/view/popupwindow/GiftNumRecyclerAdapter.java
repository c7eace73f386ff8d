/*
 * Lists gift quantities, one row per number. Each row shows the number, a fixed phrase for certain
 * numbers, and a tag icon when the gift service's batch-animation config applies. Holders are
 * inflated from the item layout and bound through GiftNumHolderView. The config is fetched again
 * on every bind, so each row reflects the current config and gift.
 */
package com.vellara.app.gift.view.popupwindow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garradex.miya.service.gift.IGiftService;
import com.garradex.miya.service.gift.data.GiftsBean;
import com.vellara.app.gift.R;
import com.vellara.app.widgets.adapter.BaseRecyclerAdapter;
import com.dalvenix.core.service.ServiceCenter;

import pb.nano.GiftProto;

public class GiftNumRecyclerAdapter extends BaseRecyclerAdapter {

    private GiftsBean gift;

    @Override
    public RecyclerView.ViewHolder customViewHolder(ViewGroup parent, int viewType) {
        return createHolderView(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((GiftNumHolderView) holder, position);
    }

    public GiftNumHolderView createHolderView(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gift_num_list_item, parent, false);
        return new GiftNumHolderView(itemView);
    }

    public void bindHolder(GiftNumHolderView holder, int position) {
        Integer num = (Integer) getItem(position);
        if (num != null) {
            holder.mGiftNumTv.setText("" + num);

            GiftProto.BatchAnimConfig batchAnimConfig = ((IGiftService) ServiceCenter.get(IGiftService.class)).getBatchAnimConfig();
            // The tag is shown only when all of the following hold: a gift is set, the config
            // exists, maxPrice is above 0, the gift price lies within minPrice..maxPrice, and
            // numAnims has this number. For example, with min 100, max 1000, price 500 and 99 in
            // numAnims, the row for 99 is tagged. A maxPrice of 0 turns tags off.
            if (gift != null && batchAnimConfig != null &&  batchAnimConfig.maxPrice > 0 && gift.getPrice() >= batchAnimConfig.minPrice && gift.getPrice() <= batchAnimConfig.maxPrice &&
                    batchAnimConfig.numAnims != null && batchAnimConfig.numAnims.containsKey(num)) {
                holder.mTagIv.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space, so rows stay aligned whether or not they are
                // tagged.
                holder.mTagIv.setVisibility(View.INVISIBLE);
            }

            // Only these numbers get a phrase, and 30 and 38 share the same one. Any other number
            // leaves the description text as it was.
            switch (num) {
                case 1:
                    holder.mGiftNumDes.setText("一心一意");
                    break;

                case 10:
                    holder.mGiftNumDes.setText("十全十美");
                    break;

                case 30:
                case 38:
                    holder.mGiftNumDes.setText("我想你了");
                    break;

                case 66:
                    holder.mGiftNumDes.setText("好运连连");
                    break;

                case 99:
                    holder.mGiftNumDes.setText("长长久久");
                    break;

                case 188:
                    holder.mGiftNumDes.setText("要抱抱你");
                    break;

                case 520:
                    holder.mGiftNumDes.setText("我喜欢你");
                    break;

                case 1314:
                    holder.mGiftNumDes.setText("一生一世");
                    break;

                case 3344:
                    holder.mGiftNumDes.setText("生生世世");
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * While the gift is null, no row shows the tag.
     */
    public void setGift(GiftsBean gift) {
        this.gift = gift;
    }

    /**
     * Its view fields are filled by ButterKnife when the holder is constructed.
     */
    public class GiftNumHolderView extends RecyclerView.ViewHolder {

        @BindView(R.id.gift_num_tv)
        TextView mGiftNumTv;

        @BindView(R.id.gift_num_des)
        TextView mGiftNumDes;

        @BindView(R.id.anim_tag_view)
        ImageView mTagIv;

        public GiftNumHolderView(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
