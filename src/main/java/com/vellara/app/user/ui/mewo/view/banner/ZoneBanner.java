/*
 * Hosts a ViewPager that fills the frame. Its adapter builds one center-cropped GlideImageView per
 * entry in images. updateImages replaces the list and notifies the adapter, which then rebuilds
 * every page. A tap on a page calls the banner listener with that page's index.
 */
package com.vellara.app.user.ui.mewo.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.vellara.app.glide.GlideImageView;
import com.vellara.app.me.bean.ImageBean;
import com.vellara.app.user.ui.mewo.zone.FlexibleLayout;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/** The zone's cover pictures, one page each; a tap on a page goes to the banner listener. */
public class ZoneBanner extends FrameLayout {
    private final ViewPager pager;
    /**
     * This is the list the adapter reads. getImages returns this list itself, so a caller that
     * changes it must then pass it to updateImages for the pager to see the change.
     */
    private final List<ImageBean> images = new ArrayList<>();
    private OnBannerListener bannerListener;
    private ViewPager.OnPageChangeListener pageListener;
    private FlexibleLayout placeHolder;

    public ZoneBanner(Context context) {
        this(context, null);
    }

    public ZoneBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // The adapter reads images on each call, so its count follows the list once it has been
        // notified.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is its image view, so the match is by identity.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                GlideImageView image = new GlideImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.load(images.get(position).getImageUrl());
                // position is captured when the page is built. Every change rebuilds all pages, so
                // it stays the page's current index. The listener is read at tap time, so it can
                // be set after the pages exist.
                image.setOnClickListener(v -> {
                    if (bannerListener != null) bannerListener.OnBannerClick(position);
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes the pager destroy and rebuild every page on
                // notifyDataSetChanged, so replaced entries load their new URLs.
                return POSITION_NONE;
            }
        });
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public void updateImages(List<ImageBean> covers) {
        // Copying first lets covers be this banner's own list from getImages. Clearing before
        // copying would leave nothing to add back.
        List<ImageBean> copy = new ArrayList<>(covers);
        images.clear();
        images.addAll(copy);
        pager.getAdapter().notifyDataSetChanged();
    }

    public void setOnBannerListener(OnBannerListener listener) {
        bannerListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Keeps at most one listener on the pager: the old one is removed first, and passing null
        // only removes it.
        if (pageListener != null) pager.removeOnPageChangeListener(pageListener);
        pageListener = listener;
        if (listener != null) pager.addOnPageChangeListener(listener);
    }

    public void bindPlaceHolder(FlexibleLayout placeHolder) {
        this.placeHolder = placeHolder;
    }

    /**
     * Emptying the list and notifying removes every page from the pager, then the placeholder
     * reference is dropped.
     */
    public void release() {
        images.clear();
        pager.getAdapter().notifyDataSetChanged();
        placeHolder = null;
    }
}
