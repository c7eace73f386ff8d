/*
 * Shows nearby players from PlayerInfo2 items as cards with a rounded avatar, the name, a gender
 * icon and either a distance or a location text. A click calls enterPlayerRoom with the player's
 * id, room id and name plus the constant 2. bindData picks the icon and the distance text per
 * item; formatDistance turns metres into a short label.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenlario.module.hallpage.base.BaseCardItemAdapter;
import com.fenlario.module.hallpage.base.BaseCardViewHolder;
import com.kerry.image.loader.ImageLoader;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardAdapter;
import com.vellara.app.modules.hall.R;
import com.vellara.app.utils.NumberFormatUtils;

import proto.api.model.PlayerInfo2;

import java.util.List;

/**
 * 附近的人subitem
 */

public class CardItemGridRoomNearAdapter extends CommonBaseCardAdapter {

    public CardItemGridRoomNearAdapter(Context context) {
        super(context, R.layout.hall_card_item_nearby);
        initListeners();
    }

    public CardItemGridRoomNearAdapter(Fragment context) {
        super(context, R.layout.hall_card_item_nearby);
        initListeners();
    }

    private void initListeners() {
        setOnItemClickListener(new BaseCardItemAdapter.OnItemClickListener<PlayerInfo2>() {
            @Override
            public void onItemClick(PlayerInfo2 itemData) {
                // Entering uses the player's roomId, so the click opens that player's room rather
                // than a profile.
                CardItemGridRoomNearAdapter.this.enterPlayerRoom(itemData.playerId, itemData.roomId, itemData.name, 2);
            }
        });
    }

    @Override
    public BaseCardViewHolder<PlayerInfo2> getViewHolder() {
        return new NearViewHolder(getItemView());
    }


    class NearViewHolder extends BaseCardViewHolder<PlayerInfo2> {
        TextView indexText, roomText;
        ImageView roomImage, genderIcon;

        public NearViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            indexText = itemView.findViewById(R.id.hall_card_index_tv);
            roomImage = itemView.findViewById(R.id.hall_card_room_iv);
            roomText = itemView.findViewById(R.id.hall_card_room_tv);
            genderIcon = itemView.findViewById(R.id.hall_card_user_gender_iv);
        }

        @Override
        public void bindData(List<PlayerInfo2> xList, int position) {
            PlayerInfo2 item = xList.get(position);
            // The avatar URL comes from the player's icon and iconType, and is passed to the same
            // rounded loader with a 5 radius and the dark square placeholder as the room cards.
            String imageUrl = CommonBaseCardAdapter.getPlayerIconUrl(item.icon, item.iconType, 2);
            ImageLoader.getInstance().loadRounded(roomImage, 5,
                    com.vellara.skin.R.drawable.skin_ic_square_dark_placeholder, imageUrl);
            roomText.setText(item.name);



            // Only sex 1 gets the boy icon; every other value, including 0, gets the girl icon.
            if (item.sex == 1) {
                genderIcon.setImageResource(com.vellara.skin.R.drawable.skin_ic_dark_boy);
            } else {
                genderIcon.setImageResource(com.vellara.skin.R.drawable.skin_ic_dark_girl);

            }

            // 没有距离时显示位置描述
            if (item.distance < 0) {
                indexText.setText(item.location);
            } else {
                // Zero and positive distances are treated as metres and formatted.
                indexText.setText(formatDistance(item.distance));
            }
        }

        /**
         * Values above 1000 become kilometres with one fractional digit; for example, 2345 becomes
         * 2.345 and is formatted to one digit plus "km". Exactly 1000 and below stay in metres, so
         * 1000 gives "1000m". If the formatter throws, the stack trace is printed and the empty
         * string is returned.
         */
        private String formatDistance(int distance) {
            String distanceTxt = "";
            if (distance > 1000) {
                try {
                    distanceTxt = NumberFormatUtils.format(distance / 1000.0, 1) + "km";
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            } else {
                distanceTxt = distance + "m";
            }

            return distanceTxt;
        }
    }
}
