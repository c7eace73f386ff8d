/*
 * Each onUpdate sets the style's description text and rebuilds the image column. It adds one
 * full-width GlideImageView per description image path, each loaded from the CDN URL that PathData
 * makes of that path.
 */
package com.talrelin.miya.game.ui.dialog

import android.content.Context
import android.widget.LinearLayout
import com.garradex.miya.service.app.PathData
import com.vellara.app.glide.GlideImageView
import com.vellara.app.widgets.dialog.DialogHelper
import com.vellara.app.widgets.dialog.ShowDialog
import com.talrelin.miya.game.R
import proto.model.ProtoGame

/** How the room's game is played: its description and pictures. */
class GameStyleDialog(context: Context, private val gameStyle: ProtoGame.GameStyle) : ShowDialog(context) {
    override fun getLayoutResId(): Int = R.layout.dialog_game_style

    override fun onUpdate(helper: DialogHelper) {
        widthScale(0.85f)
        helper.setText(R.id.tvStyleDesc, gameStyle.desc)
        val images = helper.getView<LinearLayout>(R.id.llStyleImages)
        // Clearing first stops a repeated onUpdate from stacking the images twice.
        images.removeAllViews()
        for (url in gameStyle.descImgs) {
            val image = GlideImageView(context)
            // Each image is added at full width and its own height before loading starts.
            images.addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            image.load(PathData.getOssCdnUrl(url))
        }
    }
}
