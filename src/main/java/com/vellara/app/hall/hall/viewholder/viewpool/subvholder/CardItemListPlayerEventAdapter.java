/*
 * Shows FootPrintInfo entries as event cards with an event index, room cover, room name, an
 * optional skill line and a gender icon. The only constructor is protected and takes no arguments;
 * it passes a null Context and no layout id to the base, and no click listener is set. The view
 * holder finds its views once in initView, then bindData fills them for each position.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlario.module.hallpage.base.BaseCardViewHolder;
import com.kerry.image.loader.ImageLoader;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardAdapter;
import com.vellara.app.modules.hall.R;
import com.dalvenix.core.util.StringUtil;

import plugin_pb.nano.PhomeExt.FootPrintInfo;

import java.util.List;

public class CardItemListPlayerEventAdapter extends CommonBaseCardAdapter {
    @Override
    public BaseCardViewHolder getViewHolder() {
        return new PlayerEventViewHolder(getItemView());
    }

    class PlayerEventViewHolder extends BaseCardViewHolder<FootPrintInfo> {
        TextView eventView = null;
        ImageView roomImageView = null;
        TextView roomNameView = null;
        TextView skillView = null;
        ImageView genderView = null;
        ImageView eventIconView = null;

        public PlayerEventViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View view) {
            eventView = (TextView) view.findViewById(R.id.hall_card_event_tv);
            roomImageView = (ImageView) view.findViewById(R.id.hall_card_room_iv);
            roomNameView = (TextView) view.findViewById(R.id.hall_card_room_tv);
            skillView = (TextView) view.findViewById(R.id.hall_card_room_skill_tv);
            genderView = (ImageView) view.findViewById(R.id.hall_card_user_gender_iv);
            eventIconView = (ImageView) view.findViewById(R.id.hall_card_icon_event_iv);
        }

        @Override
        public void bindData(List<FootPrintInfo> list, int position) {
            FootPrintInfo dataItem = list.get(position);

            // The first text view takes eventIndex rather than index.
            eventView.setText(String.valueOf(dataItem.eventIndex));
            // The cover URL is built from coverUrl and roomId with 0 as the last argument, using
            // the dark round placeholder.
            ImageLoader.getInstance().loadImage(roomImageView, CommonBaseCardAdapter.getRoomCoverUrl(dataItem.coverUrl, dataItem.roomId, 0),
                    com.vellara.skin.R.drawable.skin_ic_default_round_dark_placeholder);
            roomNameView.setText(dataItem.roomName);
            roomNameView.setSelected(true);
            // The skill text is shown as is, without the quotes the player list adds; an empty
            // skill hides the view.
            if (!StringUtil.isEmpty(dataItem.skill)) {
                skillView.setText(dataItem.skill);
                skillView.setVisibility(View.VISIBLE);
            } else {
                skillView.setVisibility(View.GONE);
            }

            // Only gender 1 selects the boy icon; any other value shows the girl icon.
            if (dataItem.gender == 1) {
                genderView.setImageResource(com.vellara.skin.R.drawable.skin_ic_dark_boy);
            } else {
                genderView.setImageResource(com.vellara.skin.R.drawable.skin_ic_dark_girl);
            }
        }
    }

    /**
     * Protected, so only subclasses or classes in this package can create instances.
     */
    protected CardItemListPlayerEventAdapter() {
        super((Context) null);
    }
}
