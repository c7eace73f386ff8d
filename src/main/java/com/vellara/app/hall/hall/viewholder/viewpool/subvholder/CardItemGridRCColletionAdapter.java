/*
 * Shows suggested users as cells with an avatar and a name. Both constructors inflate
 * hall_card_item_rc_collection through the base adapter and register a tap handler that casts the
 * item to FootPrintInfo and opens the user zone page with its userId. getViewHolder wraps each
 * inflated item view in a UserViewHolder. Its initView caches the avatar and name views, and
 * bindData fills them for a position.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenlario.module.hallpage.base.BaseCardViewHolder;
import com.kerry.image.loader.ImageLoader;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardAdapter;
import com.vellara.app.modules.hall.R;

import java.util.List;

import plugin_pb.nano.PhomeExt.FootPrintInfo;

/** Users the hall suggests following, three a row: a tap opens the user's page. */
public class CardItemGridRCColletionAdapter extends CommonBaseCardAdapter<CardItemGridRCColletionAdapter.UserViewHolder, Object> {
    public CardItemGridRCColletionAdapter(Context context) {
        super(context, R.layout.hall_card_item_rc_collection);
        // Items are typed Object, so every item of this adapter must be a FootPrintInfo, or the
        // cast throws ClassCastException on tap.
        setOnItemClickListener(item -> openUser((FootPrintInfo) item));
    }

    public CardItemGridRCColletionAdapter(Fragment fragment) {
        super(fragment, R.layout.hall_card_item_rc_collection);
        setOnItemClickListener(item -> openUser((FootPrintInfo) item));
    }

    private void openUser(FootPrintInfo user) {
        // The user's id travels as the long extra "playerid", the key the zone page is opened
        // with.
        ARouter.getInstance().build("/user/zone/MyZoneActivity").withLong("playerid", user.userId).navigation();
    }

    @Override
    public BaseCardViewHolder<?> getViewHolder() {
        return new UserViewHolder(getItemView());
    }

    @Override
    public BaseCardViewHolder<?> getViewHolder(ViewGroup parent) {
        return new UserViewHolder(getItemView(parent));
    }

    class UserViewHolder extends BaseCardViewHolder<FootPrintInfo> {
        ImageView avatar;
        TextView name;

        UserViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View view) {
            avatar = view.findViewById(R.id.hall_card_room_iv);
            name = view.findViewById(R.id.hall_card_room_tv);
        }

        @Override
        public void bindData(List<FootPrintInfo> list, int position) {
            FootPrintInfo user = list.get(position);
            // The icon is tried before the avatar: pickImageUrl returns the icon unless it is
            // empty, so an empty icon with an avatar set loads the avatar. The round placeholder
            // drawable is handed along with the url.
            ImageLoader.getInstance().loadCircleImage(avatar, CommonBaseCardAdapter.pickImageUrl(user.icon, user.avatar, 2),
                    com.vellara.skin.R.drawable.skin_ic_default_round_dark_placeholder);
            name.setText(user.name);
        }
    }
}
