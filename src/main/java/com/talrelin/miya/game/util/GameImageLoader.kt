package com.talrelin.miya.game.util

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import com.bumptech.glide.Glide

/** The game room's button and background pictures: the server's picture, else the app's own (0: none). */
object GameImageLoader {
    fun load(context: Context, url: String?, imageView: ImageView?, defaultRes: Int) {
        if (imageView == null) return
        if (TextUtils.isEmpty(url)) {
            if (defaultRes != 0) imageView.setImageResource(defaultRes)
            return
        }
        val request = Glide.with(context).load(url)
        if (defaultRes != 0) {
            request.placeholder(defaultRes).error(defaultRes).into(imageView)
        } else {
            request.into(imageView)
        }
    }
}
