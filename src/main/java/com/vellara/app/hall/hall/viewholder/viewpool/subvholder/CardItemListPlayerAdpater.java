/*
 * Lists players as room cards built from PlayerInfo2 entries, each with an index, a cover, the
 * room name, an optional quoted skill line and a gender icon. Both constructors share one layout
 * and install a click listener that enters the tapped player's room. The adapter extends the raw
 * CommonBaseCardAdapter type, so the PlayerInfo2 element type is fixed only by the listener and
 * the view holder.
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
import com.dalvenix.core.util.StringUtil;

import protocol.hall.home.PlayerInfo2;

import java.util.List;

public class CardItemListPlayerAdpater extends CommonBaseCardAdapter {
    @Override
    public BaseCardViewHolder getViewHolder() {
        return new PlayerViewHolder(getItemView());
    }

    public CardItemListPlayerAdpater(Context context) {
        super(context, R.layout.hall_card_list_item_1);
        setupItemClickListener();
    }

    public CardItemListPlayerAdpater(Fragment fragment) {
        super(fragment, R.layout.hall_card_list_item_1);
        setupItemClickListener();
    }

    private void setupItemClickListener() {
        setOnItemClickListener(new BaseCardItemAdapter.OnItemClickListener<PlayerInfo2>() {
            @Override
            public void onItemClick(PlayerInfo2 item) {
                // Passes the player's userId, roomId and roomName, plus the constant 2, to
                // enterPlayerRoom.
                CardItemListPlayerAdpater.this.enterPlayerRoom(item.userId, item.roomId, item.roomName, 2);
            }

        });
    }

    class PlayerViewHolder extends BaseCardViewHolder<PlayerInfo2> {
        TextView indexView = null;
        ImageView roomImageView = null;
        TextView roomNameView = null;
        TextView skillView = null;
        ImageView genderView = null;

        public PlayerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View view) {
            // Views are found once here and reused on every bindData call.
            indexView = (TextView) view.findViewById(R.id.hall_card_index_tv);
            roomImageView = (ImageView) view.findViewById(R.id.hall_card_room_iv);
            roomNameView = (TextView) view.findViewById(R.id.hall_card_room_tv);
            skillView = (TextView) view.findViewById(R.id.hall_card_room_skill_tv);
            genderView = (ImageView) view.findViewById(R.id.hall_card_user_gender_iv);
        }

        @Override
        public void bindData(List<PlayerInfo2> list, int position) {
            PlayerInfo2 dataItem = list.get(position);

            indexView.setText(String.valueOf(dataItem.index));
            // The cover URL is built from cover and roomNo with 0 as the last argument, and a dark
            // round placeholder shows while it loads.
            ImageLoader.getInstance().loadImage(roomImageView, CommonBaseCardAdapter.getRoomCoverUrl(dataItem.cover, dataItem.roomNo, 0),
                    com.vellara.skin.R.drawable.skin_ic_default_round_dark_placeholder);
            roomNameView.setText(dataItem.roomName);

            // A non-empty skill is wrapped in curly quotes, e.g. fast becomes “fast”; an empty one
            // hides the line so a recycled card shows no stale text.
            if (!StringUtil.isEmpty(dataItem.skill)) {
                skillView.setText(String.format("“%s”", dataItem.skill));
                skillView.setVisibility(View.VISIBLE);
            } else {
                skillView.setVisibility(View.GONE);
            }

            // Only gender 1 gets the boy icon; every other value, 0 included, gets the girl icon.
            if (dataItem.gender == 1) {
                genderView.setImageResource(com.vellara.skin.R.drawable.skin_ic_dark_boy);
            } else {
                genderView.setImageResource(com.vellara.skin.R.drawable.skin_ic_dark_girl);
            }
        }
    }
}
