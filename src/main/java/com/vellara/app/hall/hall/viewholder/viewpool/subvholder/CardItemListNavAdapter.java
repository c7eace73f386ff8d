/*
 * Binds the entries of a nav card as picture-only cells sized by the card. The short constructors
 * default to an 8 dp corner radius and no listener. The long ones store the size, placeholder and
 * radius, and register either the given listener or openLink, which routes the item's jumpUrl.
 * getViewHolder forces each inflated item to the given width and height. NavViewHolder loads the
 * item's imageUrl with the placeholder and radius on every bind.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.fenlario.module.hallpage.base.BaseCardViewHolder;
import com.vellara.app.common.router.RouterHelper;
import com.vellara.app.glide.GlideLoader;
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardAdapter;
import com.vellara.app.modules.hall.R;

import proto.hall.bean.BannerItem;

import java.util.List;

/**
 * The entries of a nav card: each the picture of a link, of the size the card gives, with rounded
 * corners; a tap opens the link unless the card hands its own listener.
 */
public class CardItemListNavAdapter extends CommonBaseCardAdapter<CardItemListNavAdapter.NavViewHolder, BannerItem> {
    /**
     * Set on each item view's layout params, so these are pixel sizes or the LayoutParams
     * constants such as MATCH_PARENT.
     */
    private final int itemWidth;
    private final int itemHeight;
    /**
     * Drawable resource id handed to GlideLoader together with each imageUrl.
     */
    private final int placeholder;
    /**
     * Passed to GlideLoader unconverted on every bind.
     */
    private final int radiusDp;

    public CardItemListNavAdapter(Context context, int itemWidth, int itemHeight, int placeholder) {
        this(context, itemWidth, itemHeight, placeholder, 8, null);
    }

    public CardItemListNavAdapter(Fragment fragment, int itemWidth, int itemHeight, int placeholder) {
        this(fragment, itemWidth, itemHeight, placeholder, 8, null);
    }

    public CardItemListNavAdapter(Context context, int itemWidth, int itemHeight, int placeholder, int radiusDp, OnItemClickListener<BannerItem> listener) {
        super(context, R.layout.hall_card_item_nav);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.placeholder = placeholder;
        this.radiusDp = radiusDp;
        // A caller's listener replaces link opening entirely; passing null keeps openLink.
        setOnItemClickListener(listener != null ? listener : this::openLink);
    }

    public CardItemListNavAdapter(Fragment fragment, int itemWidth, int itemHeight, int placeholder, int radiusDp, OnItemClickListener<BannerItem> listener) {
        super(fragment, R.layout.hall_card_item_nav);
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.placeholder = placeholder;
        this.radiusDp = radiusDp;
        setOnItemClickListener(listener != null ? listener : this::openLink);
    }

    private void openLink(BannerItem item) {
        // An item without a jumpUrl does nothing on tap, so no empty Uri is parsed or routed.
        if (!TextUtils.isEmpty(item.jumpUrl)) {
            RouterHelper.navigate(Uri.parse(item.jumpUrl), mContext, null);
        }
    }

    @Override
    public BaseCardViewHolder<BannerItem> getViewHolder() {
        View view = getItemView();
        // New layout params fix each cell at itemWidth by itemHeight, overriding whatever size the
        // nav item layout declares.
        view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
        return new NavViewHolder(view);
    }

    public final class NavViewHolder extends BaseCardViewHolder<BannerItem> {
        public NavViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View view) {
        }

        @Override
        public void bindData(List<BannerItem> data, int position) {
            // The view is found on each bind because initView caches nothing.
            ImageView image = itemView.findViewById(R.id.iv_hall_nav_item);
            GlideLoader.load(image.getContext(), data.get(position).imageUrl, placeholder, radiusDp, image);
        }
    }
}
