/*
 * Shows rooms from FootPrintInfo items as large cards with an index number, a rounded cover, the
 * room name, a week-star badge and an optional clan description. Each constructor passes the
 * hall_card_item_room3p layout to the base and registers a click handler that opens the tapped
 * room. getViewHolder wraps the base's item view in a RoomBigViewHolder. That holder looks up its
 * views once in initView and fills them on every bindData.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garradex.miya.service.user.IUserService;
import com.lansabex.utils.TextUtil;
import com.fenlario.module.hallpage.base.BaseCardItemAdapter;
import com.fenlario.module.hallpage.base.BaseCardViewHolder;
import com.kerry.image.loader.ImageLoader;
import com.vellara.app.hall.hall.helper.ClanDescHelper;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardAdapter;
import com.vellara.app.modules.hall.R;
import com.dalvenix.core.service.ServiceCenter;

import plugin_pb.nano.PhomeExt.FootPrintInfo;

import java.util.List;

/**
 * 房间卡片item
 */
public class CardItemGridRoom3PBigAdapter extends CommonBaseCardAdapter<CardItemGridRoom3PBigAdapter.RoomBigViewHolder, FootPrintInfo> {

    public CardItemGridRoom3PBigAdapter(Context context) {
        super(context, R.layout.hall_card_item_room3p);
        // Both constructors call this so each instance opens rooms on click, whichever context
        // type built it.
        initListeners();

    }

    public CardItemGridRoom3PBigAdapter(Fragment context) {
        super(context, R.layout.hall_card_item_room3p);
        initListeners();
    }

    private void initListeners() {
        setOnItemClickListener(new BaseCardItemAdapter.OnItemClickListener<FootPrintInfo>() {
            @Override
            public void onItemClick(FootPrintInfo itemData) {
                // The clicked card's FootPrintInfo goes straight to the inherited enterRoom.
                CardItemGridRoom3PBigAdapter.this.enterRoom(itemData);
            }
        });
    }

    @Override
    public BaseCardViewHolder<FootPrintInfo> getViewHolder() {
        return new RoomBigViewHolder(getItemView());
    }

    class RoomBigViewHolder extends BaseCardViewHolder<FootPrintInfo>

    {
        TextView indexText, roomText, clanDescText;
        ImageView roomImage, weekstarIcon;

        public RoomBigViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            indexText = itemView.findViewById(R.id.hall_card_index_tv);
            this.clanDescText = itemView.findViewById(R.id.hall_clan_desc_tv);
            roomImage = itemView.findViewById(R.id.hall_card_room_iv);
            roomText = itemView.findViewById(R.id.hall_card_room_tv);
            weekstarIcon = itemView.findViewById(R.id.hall_call_weekstar_iv);
        }

        @Override
        public void bindData(List<FootPrintInfo> xList, int position) {
            FootPrintInfo item = xList.get(position);
            // The big card shows the item's index field, while the small card shows the online
            // count in the same view id.
            indexText.setText(String.valueOf(item.index));
            ImageLoader.getInstance().loadRounded(roomImage,
                    5, com.vellara.skin.R.drawable.skin_ic_square_dark_placeholder,
                    CommonBaseCardAdapter.getRoomCoverUrl(item.coverPic, item.roomPic, item.icon, 2));
            roomText.setText(item.name);
            // A TextView only runs a marquee while selected, so this lets long names scroll if the
            // layout enables marquee.
            roomText.setSelected(true);

            // Reads flag 5 of item.flag through the signed-in user's flag info. True shows the
            // badge; false uses GONE so the badge takes no space.
            boolean weekStarFlag = ((IUserService) ServiceCenter.get(IUserService.class))
                    .getUserSession().getFlagInfo().
                            getFlag(item.flag, 5L);
            weekstarIcon.setVisibility(weekStarFlag ? View.VISIBLE : View.GONE);

            // Both a non-null clanInfo and a non-empty clanDesc are required. In every other case
            // the view is hidden, so a recycled holder never keeps the previous item's clan text.
            if (item.clanInfo != null && !TextUtil.isEmpty(item.clanDesc)) {
                clanDescText.setVisibility(View.VISIBLE);
                clanDescText.setText(item.clanDesc);
                ClanDescHelper.applyStyle(clanDescText, item.clanDesc);
            } else {
                clanDescText.setVisibility(View.GONE);
            }
        }
    }
}
