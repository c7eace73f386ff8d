/*
 * Shows rooms as small cards in a three-column grid, each with an animated online count, a cover,
 * the room name, clan text, a tag icon and a PK badge. Clicks pass the FootPrintInfo to enterRoom.
 * createMarginLayoutHelper supplies the grid layout for this block. Every position reports the
 * same view type. bindData resets each optional view on every call, so recycled holders drop the
 * previous item's state.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.garradex.miya.service.app.PathData;
import com.lansabex.utils.TextUtil;
import com.fenlario.module.hallpage.base.BaseCardItemAdapter;
import com.fenlario.module.hallpage.base.BaseCardViewHolder;
import com.kerry.image.loader.ImageLoader;
import com.vellara.app.common.RoundImageView;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardAdapter;
import com.vellara.app.modules.hall.R;
import com.vellara.app.utils.ScreenUtils;
import com.dalvenix.core.app.BaseApp;
import com.dalvenix.core.log.Log2;

import plugin_pb.nano.PhomeExt.FootPrintInfo;

import java.util.List;

public class CardItemGridRoom3PSmallAdapter extends CommonBaseCardAdapter {

    public CardItemGridRoom3PSmallAdapter(Context context) {
        super(context, R.layout.hall_card_item_room3p_small);
        initListeners();
    }

    public CardItemGridRoom3PSmallAdapter(Fragment context) {
        super(context, R.layout.hall_card_item_room3p_small);
        initListeners();
    }

    private void initListeners() {
        setOnItemClickListener(new BaseCardItemAdapter.OnItemClickListener<FootPrintInfo>() {
            @Override
            public void onItemClick(FootPrintInfo itemData) {
                CardItemGridRoom3PSmallAdapter.this.enterRoom(itemData);
            }
        });
    }

    @Override
    public MarginLayoutHelper createMarginLayoutHelper() {
        // The arguments are 3 spans, the current item count, a 10dp vertical gap and a 9dp
        // horizontal gap. The item count is read when the helper is built, so the helper reflects
        // the data present at that moment.
        final GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3, getItemCount(), ScreenUtils.dp2px(10.0F), ScreenUtils.dp2px(9.0F));
        // With auto-expand off, a final row with fewer than three cards keeps normal column widths
        // instead of stretching to fill the row.
        gridLayoutHelper.setAutoExpand(false);
        return gridLayoutHelper;
    }

    @Override
    public BaseCardViewHolder<FootPrintInfo> getViewHolder() {
        return new RoomSmallViewHolder(getItemView());
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 10 for every position, so all cards from this adapter share one view type and
        // one recycling pool.
        return 10;
    }


    class RoomSmallViewHolder extends BaseCardViewHolder<FootPrintInfo> {
        TextView indexText, clanDescText, roomText;
        ImageView onlineAnimation;
        RoundImageView roomImage;
        ImageView pkIcon;
        LinearLayout clanLayout;
        ImageView tagIcon;

        public RoomSmallViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            indexText = itemView.findViewById(R.id.hall_card_index_tv);
            onlineAnimation = itemView.findViewById(R.id.onlineAnimation);
            roomImage = itemView.findViewById(R.id.hall_card_room_iv);
            roomText = itemView.findViewById(R.id.hall_card_room_tv);
            pkIcon = itemView.findViewById(R.id.pkIcon);
            clanDescText = itemView.findViewById(R.id.hall_clan_desc_tv);
            tagIcon = itemView.findViewById(R.id.hall_tag_iv);
            clanLayout = itemView.findViewById(R.id.llClan);
        }

        @Override
        public void bindData(List<FootPrintInfo> xList, int position) {
            FootPrintInfo item = xList.get(position);
            // Here the index view shows the online count, not the item's index.
            indexText.setText(String.valueOf(item.onlineCount));
            Log2.info(String.format("name->%s coverpic->%s   icon->%s", item.name, item.coverPic, item.icon));

            // A fresh drawable is set on every bind and then started. The cast below requires this
            // resource to be an animation-list.
            onlineAnimation.setImageDrawable(BaseApp.getContext().getResources().getDrawable(com.vellara.skin.R.drawable.home_lottie_animation_list));
            AnimationDrawable animationDrawable = (AnimationDrawable) onlineAnimation.getDrawable();
            animationDrawable.start();

            String imgUrl = CommonBaseCardAdapter.getRoomCoverUrl(item.coverPic, item.roomPic, item.icon, 2);
            ImageLoader.getInstance().loadWithPlaceholder(roomImage, imgUrl, com.vellara.skin.R.drawable.skin_ic_square_dark_placeholder);
            roomText.setText(item.name);
            roomText.setSelected(true);

            // The clan text view is null-checked because findViewById returns null when the
            // inflated layout lacks that id. It is hidden when clanDesc is empty.
            if (clanDescText != null) {
                if (!TextUtil.isEmpty(item.clanDesc)) {
                    clanDescText.setVisibility(View.VISIBLE);
                    clanDescText.setText(item.clanDesc);
                } else {
                    clanDescText.setVisibility(View.GONE);
                }
            }


            // The clan container is shown for every item, whatever the clan text state.
            clanLayout.setVisibility(View.VISIBLE);

            // The tag icon is loaded from the CDN path only when tagInfo exists and has a
            // non-empty iconPath. Otherwise it is hidden.
            if (item.tagInfo != null && !TextUtil.isEmpty(item.tagInfo.iconPath)) {
                tagIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().load(tagIcon,
                        PathData.getCdnImagePath(item.tagInfo.iconPath));

            } else {
                tagIcon.setVisibility(View.GONE);
            }
            // An early return is only possible here because the PK badge is the last step, so a
            // layout without pkIcon still gets everything else bound.
            if (pkIcon == null) {
                return;
            }
            if (item.inPk) {
                pkIcon.setVisibility(View.VISIBLE);
            } else {
                pkIcon.setVisibility(View.GONE);
            }


        }
    }
}
