/*
 * Binds a grid "order" card for one player from a PlayerInfo2: a rounded avatar, the nickname, the
 * skill price and its unit, and a voice sample. A tap on the card goes to openPlayer. The
 * adapter's item type is Object, while the holder and the click listener work with PlayerInfo2,
 * which the unchecked listener cast allows. Views are looked up in bindData on every bind, not
 * cached.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenlario.module.hallpage.base.BaseCardItemAdapter;
import com.fenlario.module.hallpage.base.BaseCardViewHolder;
import com.kerry.image.loader.ImageLoaderManager;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardAdapter;
import com.vellara.app.hall.hall.yule.customview.orderVoice.SkillVoiceView;
import com.vellara.app.modules.hall.R;
import com.vellara.app.utils.ScreenUtils;

import proto.api.model.PlayerInfo2;

import java.util.List;

/**
 * 网格下单标签Card
 */
public final class CardItemGridOrder2PAdapter extends CommonBaseCardAdapter<CardItemGridOrder2PAdapter.GridOrder2PViewHolder, Object> {
    /**
     * The raw cast lets a PlayerInfo2 listener be registered on an adapter whose item type is
     * Object.
     */
    public CardItemGridOrder2PAdapter(Context context) {
        super(context, R.layout.hall_card_item_order2p);
        setOnItemClickListener((BaseCardItemAdapter.OnItemClickListener) new BaseCardItemAdapter.OnItemClickListener<PlayerInfo2>() {
            @Override
            public void onItemClick(PlayerInfo2 playerInfo2) {
                openPlayer(playerInfo2);
            }
        });
    }

    /**
     * Fragment-hosted variant with the same click routing to openPlayer.
     */
    public CardItemGridOrder2PAdapter(Fragment context) {
        super(context, R.layout.hall_card_item_order2p);
        setOnItemClickListener((BaseCardItemAdapter.OnItemClickListener) new BaseCardItemAdapter.OnItemClickListener<PlayerInfo2>() {
            @Override
            public void onItemClick(PlayerInfo2 playerInfo2) {
                openPlayer(playerInfo2);
            }
        });
    }

    /**
     * Builds the holder from a layout inflated without a parent.
     */
    @Override
    public BaseCardViewHolder<?> getViewHolder() {
        return new GridOrder2PViewHolder(getItemView());

    }

    @Override
    public BaseCardViewHolder<?> getViewHolder(ViewGroup parent) {
        return new GridOrder2PViewHolder(getItemView(parent));
    }

    /**
     * Inner (non-static) holder, so each instance keeps a reference to its adapter.
     */
    public final class GridOrder2PViewHolder extends BaseCardViewHolder<PlayerInfo2> {

        public GridOrder2PViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View view) {
            // 视图在bindData中查找
        }

        @Override
        public void bindData(List<PlayerInfo2> dataList, int position) {
            // A null list or null entry skips binding and leaves the previous content in place.
            if (dataList == null) return;
            PlayerInfo2 playerInfo = dataList.get(position);
            if (playerInfo == null) return;
            // The avatar URL comes from pickImageUrl, with the nested user's avatar (or null) as
            // the first candidate and the player's own avatar second. Corners are rounded by 8dp,
            // and the skin placeholder shows while loading.
            ImageLoaderManager.getLoader().loadRoundImage((ImageView) itemView.findViewById(R.id.ivHallCardPlayerIcon), ScreenUtils.dp2px(8.0F), com.vellara.skin.R.drawable.skin_ic_square_dark_placeholder, CommonBaseCardAdapter.pickImageUrl(playerInfo.user != null ? playerInfo.user.avatar : null, playerInfo.avatar, 2));
            ((TextView) itemView.findViewById(R.id.tvHallCardPlayerName)).setText(playerInfo.nickname);
            ((TextView) itemView.findViewById(R.id.tvHallCardPriceAmount)).setText(playerInfo.skill != null ? String.valueOf(playerInfo.skill.price) : null);
            ((TextView) itemView.findViewById(R.id.tvHallCardPriceUnit)).setText(itemView.getContext().getString(com.vellara.skin.R.string.hall_order_price_unit, playerInfo.skill != null ? playerInfo.skill.priceUnit : null));
            ((SkillVoiceView) itemView.findViewById(R.id.skillVoiceView)).setVoiceData(playerInfo.skill != null ? playerInfo.skill.voiceUrl : null, playerInfo.skill != null ? playerInfo.skill.voiceDuration : 0);
        }
    }
}
