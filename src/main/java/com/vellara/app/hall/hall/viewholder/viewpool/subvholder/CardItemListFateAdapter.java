/*
 * Shows players the user may like, one per row, with avatar, name, gender icon and location. Both
 * constructors use hall_card_item_fate and cast a tapped item to PlayerInfo2 for the inherited
 * openPlayer, which opens the user zone page by userId. FateViewHolder caches its four views in
 * initView and fills them in bindData.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fenlario.module.hallpage.base.BaseCardViewHolder;
import com.kerry.image.loader.ImageLoader;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardAdapter;
import com.vellara.app.modules.hall.R;

import java.util.List;

import proto.api.model.PlayerInfo2;

/** Players the user may like, one a row with where they are: a tap opens the player's page. */
public class CardItemListFateAdapter extends CommonBaseCardAdapter<CardItemListFateAdapter.FateViewHolder, Object> {
    public CardItemListFateAdapter(Context context) {
        super(context, R.layout.hall_card_item_fate);
        // Items are typed Object, so each one must be a PlayerInfo2, or the cast throws on tap.
        setOnItemClickListener(item -> openPlayer((PlayerInfo2) item));
    }

    public CardItemListFateAdapter(Fragment fragment) {
        super(fragment, R.layout.hall_card_item_fate);
        setOnItemClickListener(item -> openPlayer((PlayerInfo2) item));
    }

    @Override
    public BaseCardViewHolder<?> getViewHolder() {
        return new FateViewHolder(getItemView());
    }

    @Override
    public BaseCardViewHolder<?> getViewHolder(ViewGroup parent) {
        return new FateViewHolder(getItemView(parent));
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter.
     */
    class FateViewHolder extends BaseCardViewHolder<PlayerInfo2> {
        ImageView avatar;
        ImageView sex;
        TextView name;
        TextView location;

        FateViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View view) {
            avatar = view.findViewById(R.id.hall_card_room_iv);
            sex = view.findViewById(R.id.hall_card_user_gender_iv);
            name = view.findViewById(R.id.hall_card_room_tv);
            location = view.findViewById(R.id.hall_card_index_tv);
        }

        @Override
        public void bindData(List<PlayerInfo2> list, int position) {
            PlayerInfo2 player = list.get(position);
            // Here the avatar is tried before the icon, the reverse of the suggested-user grid. An
            // empty avatar falls back to the icon.
            ImageLoader.getInstance().loadCircleImage(avatar, CommonBaseCardAdapter.pickImageUrl(player.avatar, player.icon, 2),
                    com.vellara.skin.R.drawable.skin_ic_default_round_dark_placeholder);
            name.setText(player.nickname);
            // Only sex 1 gets the boy icon. Any other value, including 0, shows the girl icon.
            sex.setImageResource(player.sex == 1 ? com.vellara.skin.R.drawable.skin_ic_dark_boy : com.vellara.skin.R.drawable.skin_ic_dark_girl);
            location.setText(player.location);
        }
    }
}
