/*
 * Lists footprint entries as room cards, each with its index, a rounded cover image, the room name
 * and an optional clan tag. Both constructors use the same layout and install a click listener
 * that hands the tapped FootPrintInfo to onItemClicked. The view holder finds its views once in
 * initView and fills them in bindData, which relies on those fields already being set.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lansabex.utils.TextUtil;
import com.fenlario.module.hallpage.base.BaseCardItemAdapter;
import com.fenlario.module.hallpage.base.BaseCardViewHolder;
import com.kerry.image.loader.ImageLoader;
import com.vellara.app.common.RoundImageView;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardAdapter;
import com.vellara.app.modules.hall.R;

import plugin_pb.nano.PhomeExt.FootPrintInfo;

import java.util.List;

public class CardItemListMyFootPrintAdapter extends CommonBaseCardAdapter<CardItemListMyFootPrintAdapter.MyFootPrintViewHolder, FootPrintInfo> {
    @Override
    public BaseCardViewHolder getViewHolder() {
        return new MyFootPrintViewHolder(getItemView());
    }

    /**
     * Every position reports view type 16, so all rows of this adapter share one type.
     */
    @Override
    public int getItemViewType(int position) {
        return 16;
    }

    public CardItemListMyFootPrintAdapter(Context context) {
        super(context, R.layout.hall_card_my_foot);

        setupItemClickListener();
    }

    public CardItemListMyFootPrintAdapter(Fragment fragment) {
        super(fragment, R.layout.hall_card_my_foot);

        setupItemClickListener();
    }

    /**
     * Shared by both constructors so the Context and Fragment paths handle clicks the same way.
     */
    private void setupItemClickListener() {
        setOnItemClickListener(new BaseCardItemAdapter.OnItemClickListener<FootPrintInfo>() {
            @Override
            public void onItemClick(FootPrintInfo item) {
                CardItemListMyFootPrintAdapter.this.onItemClicked(item);
            }

        });
    }

    class MyFootPrintViewHolder extends BaseCardViewHolder<FootPrintInfo> {
        TextView indexView = null;
        RoundImageView roomImageView = null;
        TextView roomNameView = null;
        TextView tagView = null;
        LinearLayout clanView = null;

        public MyFootPrintViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View view) {
            indexView = (TextView) view.findViewById(R.id.hall_card_index_tv);
            roomImageView = (RoundImageView) view.findViewById(R.id.hall_card_room_iv);
            roomNameView = (TextView) view.findViewById(R.id.hall_card_room_tv);
            tagView = (TextView) view.findViewById(R.id.gb_tag);
            clanView = (LinearLayout) view.findViewById(R.id.llClan);
        }

        @Override
        public void bindData(List<FootPrintInfo> list, int position) {
            FootPrintInfo dataItem = list.get(position);

            indexView.setText(String.valueOf(dataItem.index));
            // The cover loads with corner radius 10 and a light placeholder; its URL comes from
            // getRoomCoverUrl with the entry's coverUrl, roomId and 0.
            ImageLoader.getInstance().loadRoundedImage(roomImageView, 10, com.vellara.skin.R.drawable.skin_ic_square_light_placeholder,
                    CommonBaseCardAdapter.getRoomCoverUrl(dataItem.coverUrl, dataItem.roomId, 0));
            roomNameView.setText(dataItem.roomName);
            // A TextView needs the selected state for marquee scrolling when its layout asks for
            // it.
            roomNameView.setSelected(true);

            // An empty clan name hides the whole clan row; otherwise the row is made visible
            // again, which matters for a recycled card that hid it before.
            if (TextUtil.isEmpty(dataItem.clanName)) {
                clanView.setVisibility(View.GONE);
            } else {
                clanView.setVisibility(View.VISIBLE);
                tagView.setText(dataItem.clanName);

                // The tag text is set first, then ClanViewHelper binds the same clan name to the
                // row.
                com.vellara.app.hall.hall.clan.ClanViewHelper.bindClanView(clanView, dataItem.clanName);
            }
        }
    }
}
