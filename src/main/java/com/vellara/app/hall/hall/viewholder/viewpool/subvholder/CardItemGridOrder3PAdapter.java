/*
 * Binds a three-column grid "order" card for one player from a PlayerInfo2: the avatar, nickname,
 * price unit and price amount. A tap goes to openPlayer. Only the parentless getViewHolder is
 * overridden here, so the holder is built from getItemView(). Views are looked up on each bind.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenlario.module.hallpage.base.BaseCardItemAdapter;
import com.fenlario.module.hallpage.base.BaseCardViewHolder;
import com.kerry.image.loader.ImageLoaderManager;
import com.vellara.app.common.RoundImageView;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardAdapter;
import com.vellara.app.modules.hall.R;

import proto.api.model.PlayerInfo2;

import java.util.List;

/**
 * 网格下单标签Card
 */
public final class CardItemGridOrder3PAdapter extends CommonBaseCardAdapter<CardItemGridOrder3PAdapter.GridOrder3PViewHolder, Object> {
    /**
     * Registers a PlayerInfo2 click listener through a raw cast, because the adapter's item type
     * is Object; taps open the player.
     */
    public CardItemGridOrder3PAdapter(Context context) {
        super(context, R.layout.hall_card_item_order3p);
        setOnItemClickListener((BaseCardItemAdapter.OnItemClickListener) new BaseCardItemAdapter.OnItemClickListener<PlayerInfo2>() {
            @Override
            public void onItemClick(PlayerInfo2 playerInfo2) {
                openPlayer(playerInfo2);
            }
        });
    }

    /**
     * Fragment-hosted constructor with the same listener.
     */
    public CardItemGridOrder3PAdapter(Fragment context) {
        super(context, R.layout.hall_card_item_order3p);
        setOnItemClickListener((BaseCardItemAdapter.OnItemClickListener) new BaseCardItemAdapter.OnItemClickListener<PlayerInfo2>() {
            @Override
            public void onItemClick(PlayerInfo2 playerInfo2) {
                openPlayer(playerInfo2);
            }
        });
    }

    /**
     * Creates the holder around the inflated order3p layout.
     */
    @Override
    public BaseCardViewHolder<?> getViewHolder() {
        return new GridOrder3PViewHolder(getItemView());
    }

    /**
     * Non-static, so it holds its enclosing adapter.
     */
    public final class GridOrder3PViewHolder extends BaseCardViewHolder<PlayerInfo2> {

        public GridOrder3PViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View view) {
            // 视图在bindData中查找
        }

        @Override
        public void bindData(List<PlayerInfo2> data, int position) {
            // Returns early on a null list or null item, leaving the views unchanged.
            if (data == null) return;
            PlayerInfo2 item = data.get(position);
            if (item == null) return;
            // Loads into a RoundImageView with the plain loader call and no explicit corner
            // radius, with the skin placeholder as fallback. The URL comes from pickImageUrl over
            // the user's avatar and then the player's.
            ImageLoaderManager.getLoader().loadImage((RoundImageView) itemView.findViewById(R.id.ivHallCardPlayerIcon), CommonBaseCardAdapter.pickImageUrl(item.user != null ? item.user.avatar : null, item.avatar, 2), com.vellara.skin.R.drawable.skin_ic_square_dark_placeholder);
            ((TextView) itemView.findViewById(R.id.tvHallCardPlayerName)).setText(item.nickname);
            ((TextView) itemView.findViewById(R.id.tvHallCardPriceUnit)).setText(itemView.getContext().getString(com.vellara.skin.R.string.hall_order_price_unit, item.skill != null ? item.skill.priceUnit : null));
            ((TextView) itemView.findViewById(R.id.tvHallCardPriceAmount)).setText(item.skill != null ? String.valueOf(item.skill.price) : null);
        }
    }
}
