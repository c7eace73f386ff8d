/*
 * Binds room cards for a grid of two big cards, using a layout resource the caller supplies. Both
 * constructors make a tap call the inherited enterRoom, which enters the item's roomId through
 * RoomEnterService. RoomViewHolder finds its views on each bind instead of caching them in
 * initView. Any layout passed in must therefore contain ivRoomCover, tvOnlineNum and tvRoomName.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenlario.module.hallpage.base.BaseCardViewHolder;
import com.vellara.app.glide.GlideImageView;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardAdapter;
import com.vellara.app.modules.hall.R;

import plugin_pb.nano.PhomeExt.FootPrintInfo;

import java.util.List;

/** The rooms of a grid of two big room cards: cover, online count and name; a tap enters the room. */
public class CardItemGridRoom2PBigAdapter extends CommonBaseCardAdapter<CardItemGridRoom2PBigAdapter.RoomViewHolder, FootPrintInfo> {

    public CardItemGridRoom2PBigAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
        setOnItemClickListener(this::enterRoom);
    }

    public CardItemGridRoom2PBigAdapter(Fragment fragment, int layoutRes) {
        super(fragment, layoutRes);
        setOnItemClickListener(this::enterRoom);
    }

    @Override
    public BaseCardViewHolder<FootPrintInfo> getViewHolder() {
        return new RoomViewHolder(getItemView());
    }

    @Override
    public BaseCardViewHolder<FootPrintInfo> getViewHolder(ViewGroup parent) {
        return new RoomViewHolder(getItemView(parent));
    }

    /**
     * Static, so it keeps no reference to the adapter and reads everything from its own itemView.
     */
    public static final class RoomViewHolder extends BaseCardViewHolder<FootPrintInfo> {
        public RoomViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View view) {
        }

        @Override
        public void bindData(List<FootPrintInfo> list, int position) {
            // The cover falls back in the order cover, gameCover, icon. With the cover empty and
            // gameCover set, gameCover is loaded.
            FootPrintInfo item = list.get(position);
            ((GlideImageView) itemView.findViewById(R.id.ivRoomCover)).request()
                    .load(CommonBaseCardAdapter.getCoverUrl(item.cover, item.gameCover, item.icon, 2));
            ((TextView) itemView.findViewById(R.id.tvOnlineNum)).setText(String.valueOf(item.onlineNum));
            TextView name = itemView.findViewById(R.id.tvRoomName);
            name.setText(item.name);
            // Marking the name selected lets it scroll if the layout gives it marquee ellipsizing,
            // which runs only on a selected view.
            name.setSelected(true);
        }
    }
}
