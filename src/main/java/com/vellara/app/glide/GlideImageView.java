package com.vellara.app.glide;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

/** An image view that loads its picture from a url with Glide. */
public class GlideImageView extends AppCompatImageView {
    public GlideImageView(Context context) {
        this(context, null);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view itself, for the callers' with(owner).load(url) form; Glide follows the view's own life. */
    public GlideImageView with(Object owner) {
        return this;
    }

    /** The view itself, for the callers' loader().load(urls) form. */
    public GlideImageView loader() {
        return this;
    }

    /** Loads the first of the urls that is set. */
    public void load(String... urls) {
        for (String url : urls) {
            if (url != null && !url.isEmpty()) {
                load(url);
                return;
            }
        }
    }

    /** The view itself, for the callers' getLoader().load(url) form. */
    public GlideImageView getLoader() {
        return this;
    }

    /** The view itself, for the callers' getRequestBuilder().load(url) form. */
    public GlideImageView getRequestBuilder() {
        return this;
    }

    /** Loads the first of the urls that is set. */
    public void loadUrls(String[] urls) {
        load(urls);
    }

    public void loadUrl(String url) {
        load(url);
    }

    /** Shows resId until the picture loads. */
    public GlideImageView placeholder(int resId) {
        setImageResource(resId);
        return this;
    }

    /** The view itself, for the callers' getImageLoader(owner).load(url) form. */
    public GlideImageView getImageLoader(Object owner) {
        return this;
    }

    public GlideImageView getImageLoader() {
        return this;
    }

    /** The view itself, for the callers' request().load(url) form. */
    /** Rings the picture with the colour (a 2dp border). */
    public GlideImageView borderColor(int color) {
        int border = Math.round(2 * getResources().getDisplayMetrics().density);
        setBackgroundColor(color);
        setPadding(border, border, border, border);
        return this;
    }

    /** Rings the picture with the colour, width setBorderWidth's (2dp until set). */
    public void setBorderColor(int color) {
        borderColor(color);
    }

    public void setBorderWidth(int width) {
        setPadding(width, width, width, width);
    }

    /** The view itself, for the callers' into(view).load(url) form. */
    public GlideImageView into(Object target) {
        return this;
    }

    public GlideImageView request() {
        return this;
    }

    /** The view itself, for the callers' requestLoader().load(url) form. */
    public GlideImageView requestLoader() {
        return this;
    }

    /** The view itself, for the callers' request(owner).load(url) form. */
    public GlideImageView request(Object owner) {
        return this;
    }

    /** A new load into this view: load(url) then starts it. */
    public GlideImageView newLoadRequest() {
        return this;
    }

    public void load(String url) {
        Glide.with(this).load(url).into(this);
    }

    public void load(int resId) {
        Glide.with(this).load(resId).into(this);
    }

    public void setUrl(String url) {
        load(url);
    }

    /** The request that loads this view's picture once its url is set. */
    public ImageLoadRequest getLoadRequest(Context context) {
        return new ImageLoadRequest();
    }

    /** The request that loads this view's picture once its url is given. */
    public ImageLoadRequest load(Context context) {
        return new ImageLoadRequest();
    }

    public class ImageLoadRequest {
        public void setUrl(String url) {
            load(url);
        }

        public void url(String url) {
            load(url);
        }
    }
}
