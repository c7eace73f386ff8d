/*
 * Shows one image full screen, fitted to the view, picked by index from a serialized list of
 * ImageBean; start packs that list and index into this route through ARouter.
 */
package com.vellara.app.me.personal

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.talrelin.miya.lib.qigsaw.activity.SplitSupportActivity
import com.vellara.app.glide.GlideImageView
import com.vellara.app.me.bean.ImageBean
import java.util.ArrayList

/** A player's picture shown whole, from their zone's covers; a tap closes it. */
@Route(path = "/user/ui/personal/ImagePagerActivity")
class ImagePagerActivity : SplitSupportActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val image = GlideImageView(this)
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        @Suppress("UNCHECKED_CAST")
        val images = intent.getSerializableExtra("images") as? ArrayList<ImageBean>
        // An index out of range also leaves the view empty instead of throwing.
        images?.getOrNull(intent.getIntExtra("position", 0))?.let { image.load(it.imageUrl) }
        image.setOnClickListener { finish() }
        setContentView(image)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, images: List<ImageBean>?, position: Int, playerId: Long, icon: String?, name: String?, from: String) {
            // A null list is sent as an empty ArrayList, which is Serializable as withSerializable
            // needs, so the screen then shows nothing.
            ARouter.getInstance().build("/user/ui/personal/ImagePagerActivity")
                .withSerializable("images", ArrayList(images ?: emptyList()))
                .withInt("position", position)
                .withLong("playerid", playerId)
                .withString("icon", icon)
                .withString("name", name)
                .withString("from", from)
                .navigation(context)
        }
    }
}
