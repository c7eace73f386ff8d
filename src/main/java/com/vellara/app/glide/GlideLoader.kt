package com.vellara.app.glide

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Loads a picture (url or resource) into an image view with Glide. */
object GlideLoader {
    /** The loader, under the name the Java callers read it by. */
    @JvmField
    val instance: GlideLoader = this

    @JvmField
    val GlideImageLoader: GlideLoader = this

    /** The picture at url as a bitmap of about width x height, or null when it can't be had; blocks. */
    fun load(context: Context, url: String?, width: Int, height: Int): Bitmap? {
        return try {
            Glide.with(context).asBitmap().load(url).submit(width, height).get()
        } catch (e: Exception) {
            null
        }
    }

    fun load(context: Context, url: String?, imageView: ImageView) {
        loadImage(context, url, imageView)
    }

    @JvmStatic
    fun loadImage(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    /** With a placeholder (none when null); no view, nothing to load. */
    @JvmStatic
    fun loadImage(context: Context, url: String?, placeholder: Int?, imageView: ImageView?) {
        if (imageView == null) return
        if (placeholder == null) loadImage(context, url, imageView) else load(context, url, placeholder, imageView)
    }

    @JvmStatic
    fun load(context: Context, url: String?, placeholder: Int, imageView: ImageView) {
        Glide.with(context).load(url).placeholder(placeholder).into(imageView)
    }

    /** A bitmap of the picture at url: onStart as the load starts, then the bitmap (null when it fails). */
    interface BitmapListener {
        fun onBitmapGet(bit: Bitmap?)
        fun onStart()
    }

    fun loadBitmap(context: Context, url: String?, listener: BitmapListener) {
        listener.onStart()
        Glide.with(context).asBitmap().load(url).into(object : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                listener.onBitmapGet(resource)
            }

            override fun onLoadFailed(errorDrawable: android.graphics.drawable.Drawable?) {
                listener.onBitmapGet(null)
            }

            override fun onLoadCleared(placeholder: android.graphics.drawable.Drawable?) {
            }
        })
    }

    fun displayImage(context: Context, resId: Int, imageView: ImageView) {
        loadRes(context, resId, imageView)
    }

    @JvmStatic
    fun loadRes(context: Context, resId: Int, imageView: ImageView) {
        Glide.with(context).load(resId).into(imageView)
    }

    @JvmStatic
    fun loadUrl(context: Context, url: String?, placeholder: Int, imageView: ImageView) {
        load(context, url, placeholder, imageView)
    }

    /** With corners rounded by radius dp. */
    @JvmStatic
    fun load(context: Context, url: String?, placeholder: Int, radius: Float, imageView: ImageView) {
        val px = (radius * context.resources.displayMetrics.density).toInt()
        Glide.with(context).load(url).placeholder(placeholder)
            .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), com.bumptech.glide.load.resource.bitmap.RoundedCorners(maxOf(px, 1)))
            .into(imageView)
    }
}
