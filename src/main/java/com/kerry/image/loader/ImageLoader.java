/*
 * Loads pictures into image views with Glide. Static methods tie the load to the given context,
 * instance methods to the view itself. Most methods only forward to a few bodies: loadImage(view,
 * url, placeholder) for placeholder loads, loadImage(view, radiusDp, placeholder, url) for rounded
 * corners.
 */
package com.kerry.image.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Loads pictures (urls or resources) into image views with Glide: plain, with a placeholder shown
 * until the picture arrives (and kept when it fails), round, or with rounded corners (radius in dp).
 */
public final class ImageLoader {
    /**
     * getInstance and getLoader both return this one instance, which holds no state.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public static ImageLoader getLoader() {
        return INSTANCE;
    }

    public static void load(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    public static void load(Context context, String url, int placeholder, ImageView view) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    public static void load(Context context, int resId, ImageView view) {
        Glide.with(context).load(resId).into(view);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        load(context, url, view);
    }

    public static void loadImage(Context context, String url, ImageView view, boolean circle) {
        // With circle false the picture is loaded without any crop.
        RequestBuilder<?> request = Glide.with(context).load(url);
        (circle ? request.circleCrop() : request).into(view);
    }

    public static void displayImage(Context context, String url, ImageView view, boolean circle) {
        loadImage(context, url, view, circle);
    }

    public void load(ImageView view, String url) {
        // Glide.with(view) ties the load to the lifecycle of the screen that holds the view.
        Glide.with(view).load(url).into(view);
    }

    /** Round, with the placeholder until the picture arrives (and when it fails). */
    public void loadRound(ImageView view, String url, int placeholder) {
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).circleCrop().into(view);
    }

    public void load(ImageView view, String url, int placeholder) {
        loadImage(view, url, placeholder);
    }

    public void loadImage(ImageView view, String url) {
        load(view, url);
    }

    public void loadImage(ImageView view, String url, int placeholder) {
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    public void loadWithPlaceholder(ImageView view, String url, int placeholder) {
        loadImage(view, url, placeholder);
    }

    /**
     * Unlike the three-argument overload, the radius comes before the placeholder and the url
     * comes last.
     */
    public void loadWithPlaceholder(ImageView view, int radiusDp, int placeholder, String url) {
        loadImage(view, radiusDp, placeholder, url);
    }

    public void display(ImageView view, String url, int placeholder) {
        loadImage(view, url, placeholder);
    }

    public void displayImage(ImageView view, String url, int placeholder) {
        loadImage(view, url, placeholder);
    }

    public void loadCircleImage(ImageView view, String url, int placeholder) {
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder).transform(new CircleCrop()).into(view);
    }

    public void loadImage(ImageView view, int radiusDp, int placeholder, String url) {
        // Converts dp to pixels with the view's density, truncating: 8dp at 2.5 gives 20px, 3dp at
        // 1.5 gives 4.5, cut to 4.
        int radius = (int) (radiusDp * view.getResources().getDisplayMetrics().density);
        // CenterCrop runs first so the corners are cut on the cropped frame; Glide's
        // RoundedCorners rejects a radius of 0, so Math.max keeps it at least 1 when radiusDp is
        // 0.
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(radius, 1))).into(view);
    }

    public void loadRounded(ImageView view, int radiusDp, int placeholder, String url) {
        loadImage(view, radiusDp, placeholder, url);
    }

    public void loadRoundedImage(ImageView view, int radiusDp, int placeholder, String url) {
        loadImage(view, radiusDp, placeholder, url);
    }

    /** Rounded corners of the radius in pixels. */
    public void loadRoundImage(ImageView view, int radiusPx, int placeholder, String url) {
        // As the dp variant but with no density conversion, the radius taken as pixels.
        Glide.with(view).load(url).placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(radiusPx, 1))).into(view);
    }
}
