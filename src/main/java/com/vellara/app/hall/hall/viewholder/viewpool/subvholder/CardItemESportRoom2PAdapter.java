/*
 * Binds one esports-room card from a FootPrintInfo: the room cover, the scrolling room name, the
 * online count, a horizontal strip of overlapping player avatars and an optional QQ or WeChat area
 * badge. The adapter supplies a layout and creates ESportRoom2PViewHolder. A tap on a card goes to
 * enterRoom. initView attaches the avatar spacing decoration once per holder. bindData then
 * rebuilds the avatar adapter and resizes the strip on every bind, so a recycled card never keeps
 * another room's players.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garradex.miya.service.app.PathData;
import com.fenlario.module.hallpage.base.BaseCardItemAdapter;
import com.fenlario.module.hallpage.base.BaseCardViewHolder;
import com.vellara.app.common.util.ColorParser;
import com.vellara.app.glide.GlideImageView;
import com.vellara.app.hall.hall.viewholder.viewpool.widget.LoopInsertRecyclerView;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardAdapter;
import com.vellara.app.modules.hall.R;
import com.vellara.app.utils.ScreenUtils;
import com.vellara.app.widgets.WrapContentLinearLayoutManager;
import com.vellara.app.widgets.button.GradientButton;

import proto.api.model.AreaInfo;
import plugin_pb.nano.PhomeExt.FootPrintInfo;

import java.util.List;

/**
 * 电竞房卡片
 */

public final class CardItemESportRoom2PAdapter extends CommonBaseCardAdapter<CardItemESportRoom2PAdapter.ESportRoom2PViewHolder, FootPrintInfo> {
    /**
     * Uses the Context-based base constructor; a tap on an item passes its FootPrintInfo to
     * enterRoom.
     */
    public CardItemESportRoom2PAdapter(Context context) {
        super(context, R.layout.hall_card_esport_room_2p);
        setOnItemClickListener((BaseCardItemAdapter.OnItemClickListener) new BaseCardItemAdapter.OnItemClickListener<FootPrintInfo>() {
            @Override
            public void onItemClick(FootPrintInfo footPrintInfo) {
                enterRoom(footPrintInfo);
            }
        });
    }

    /**
     * Same wiring as the Context constructor, but hosted by a Fragment.
     */
    public CardItemESportRoom2PAdapter(Fragment context) {
        super(context, R.layout.hall_card_esport_room_2p);
        setOnItemClickListener((BaseCardItemAdapter.OnItemClickListener) new BaseCardItemAdapter.OnItemClickListener<FootPrintInfo>() {
            @Override
            public void onItemClick(FootPrintInfo footPrintInfo) {
                enterRoom(footPrintInfo);
            }
        });
    }

    /**
     * Inflates the card layout without a parent.
     */
    @Override
    public BaseCardViewHolder<?> getViewHolder() {
        return new ESportRoom2PViewHolder(getItemView());
    }

    /**
     * Inflates the card layout against the given parent.
     */
    @Override
    public BaseCardViewHolder<?> getViewHolder(ViewGroup parent) {
        return new ESportRoom2PViewHolder(getItemView(parent));
    }

    /**
     * Static nested holder, so it keeps no reference to an outer adapter instance.
     */
    public static final class ESportRoom2PViewHolder extends BaseCardViewHolder<FootPrintInfo> {

        public ESportRoom2PViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The decoration is added here, not in bindData, because addItemDecoration appends to a
         * list; adding it on every bind would stack the negative offsets.
         */
        @Override
        public void initView(View view) {
            if (view == null) {
                return;
            }
            LoopInsertRecyclerView rvPlayer = view.findViewById(R.id.rvPlayer);
            if (rvPlayer != null) {
                rvPlayer.addItemDecoration(new PlayerSpacingDecoration());
            }
        }

        @Override
        public void bindData(List<FootPrintInfo> datas, int dataIndex) {
            if (null == datas) {
                return;
            }
            // A null list or null entry returns early and leaves every view as it was last bound.
            final FootPrintInfo data = datas.get(dataIndex);
            if (null == data) {
                return;
            }
            ((GlideImageView) itemView.findViewById(R.id.ivRoomCover)).loader()
                    .load(new String[]{PathData.getCdnImagePath(data.cover),
                            PathData.getCdnImagePath(data.backupCover),
                            PathData.getCdnImagePath(data.icon)});
            ((TextView) itemView.findViewById(R.id.tvRoomName)).setText(data.roomName);
            //这个是跑马灯，需要设置selected
            ((TextView) itemView.findViewById(R.id.tvRoomName)).setSelected(true);
            //人数
            ((TextView) itemView.findViewById(R.id.tvOnlineNum)).setText(String.valueOf(data.onlineNum));
            // A fresh adapter is built per bind and shows at most five avatars. When
            // roomPlayerList is null it stays empty, so size below becomes 0.
            RoomPlayerAdapter adapter = new RoomPlayerAdapter(R.layout.hall_card_bounty_room_item_online_player);
            if (null != data.roomPlayerList) {
                adapter.setItems(java.util.Arrays.asList(data.roomPlayerList));
            }
            ((LoopInsertRecyclerView) itemView.findViewById(R.id.rvPlayer)).setLayoutManager(new WrapContentLinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            ((LoopInsertRecyclerView) itemView.findViewById(R.id.rvPlayer)).setAdapter(adapter);
            // The strip width is sized for at most four avatars even though the adapter can hold
            // five. For example, seven players give 5 adapter items and size 4.
            int size = Math.min(adapter.getItemCount(), 4);
            ((LoopInsertRecyclerView) itemView.findViewById(R.id.rvPlayer)).setLineSize(size);
            ViewGroup.LayoutParams params = ((LoopInsertRecyclerView) itemView.findViewById(R.id.rvPlayer)).getLayoutParams();
            final float spacing = 4.0F;
            // Width is the avatar slots plus 4dp of slack. For example, 4 players give 4 ×
            // PLAYER_ITEM_WIDTH + dp2px(4). With no players only the 4dp remain.
            params.width = size * CardItemListRoomSexAdapter.PLAYER_ITEM_WIDTH + ScreenUtils.dp2px(spacing);
            ((LoopInsertRecyclerView) itemView.findViewById(R.id.rvPlayer)).setLayoutParams(params);

            //设置大厅厅的区
            AreaInfo area = data.areaInfo;
            if (null != area) {
                // Area type 1 shows a blue "QQ" badge and type 2 a green WeChat badge; any other
                // type, or a missing areaInfo, hides the badge.
                switch (area.type) {
                    case 1://QQ区
                        ((GradientButton) itemView.findViewById(R.id.tvArea)).setVisibility(View.VISIBLE);
                        ((GradientButton) itemView.findViewById(R.id.tvArea)).setText("QQ");
                        ((GradientButton) itemView.findViewById(R.id.tvArea)).setTextColor(ColorParser.parseColor("#FF78C8FF"));
                        // The same skin colour list is passed as the first and third gradient
                        // colour, with null in between.
                        ColorStateList qqAreaColorStateList = itemView.getContext().getResources().getColorStateList(com.vellara.skin.R.color.hall_card_item_bounty_color_area_bg_qq);
                        ((GradientButton) itemView.findViewById(R.id.tvArea)).setGradientColors(qqAreaColorStateList, null, qqAreaColorStateList);
                        break;
                    case 2://微信区
                        ((GradientButton) itemView.findViewById(R.id.tvArea)).setVisibility(View.VISIBLE);
                        ((GradientButton) itemView.findViewById(R.id.tvArea)).setText("微信");
                        ((GradientButton) itemView.findViewById(R.id.tvArea)).setTextColor(ColorParser.parseColor("#FF3FDE92"));
                        ColorStateList wxAreaColorStateList = itemView.getContext().getResources().getColorStateList(com.vellara.skin.R.color.hall_card_item_bounty_color_area_bg_wx);
                        ((GradientButton) itemView.findViewById(R.id.tvArea)).setGradientColors(wxAreaColorStateList, null, wxAreaColorStateList);
                        break;
                    // Hidden with GONE, so the badge takes no space in the layout.
                    default://其它区不显示
                        ((GradientButton) itemView.findViewById(R.id.tvArea)).setVisibility(View.GONE);
                        break;
                }
            } else {
                ((GradientButton) itemView.findViewById(R.id.tvArea)).setVisibility(View.GONE);
            }
        }

        // 房间人员头像列表
        public static final class RoomPlayerAdapter extends CardItemListRoomSexAdapter.PlayerAvatarAdapter {
            /**
             * The item layout comes from the caller.
             */
            RoomPlayerAdapter(int layoutId) {
                super(layoutId);
            }

            /**
             * Caps the avatar list at five, however many players the room reports.
             */
            @Override
            public int getItemCount() {
                return Math.min(mDataList.size(), 5);
            }
        }

        // 相邻头像向左重叠
        public static final class PlayerSpacingDecoration extends RecyclerView.ItemDecoration {
            /**
             * Pulls each avatar after the first 4dp to the left so that neighbouring avatars
             * overlap.
             */
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                // Position 0 and NO_POSITION (-1) keep their default offsets, so the first avatar
                // stays in place.
                if (position > 0) {
                    outRect.left = -ScreenUtils.dp2px(4.0F);
                }
            }
        }
    }
}
