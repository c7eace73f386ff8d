/*
 * Builds one full-size, center-cropped GlideImageView per banner page and loads each
 * CommunityItem's avatar into it through the CDN image path helper. The BannerAdapter base class
 * holds the items and calls onCreateHolder, then onBindView for each page.
 */
package com.vellara.app.halfloveroom.view

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garradex.miya.service.app.PathData
import com.vellara.app.glide.GlideImageView
import com.vellara.app.widgets.banner.adapter.BannerAdapter

/** The community dialog's pages: one picture each. */
class CommunityBannerAdapter(items: List<CommunityItem>) :
    BannerAdapter<CommunityItem, CommunityBannerAdapter.Holder>(items) {

    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): Holder {
        // A null parent throws here, since the image view needs the parent's context.
        val image = GlideImageView(parent!!.context)
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        return Holder(image)
    }

    override fun onBindView(holder: Holder?, data: CommunityItem?, position: Int, size: Int) {
        // The holder's view is always the GlideImageView made in onCreateHolder; a null holder
        // skips the bind.
        val image = holder?.itemView as GlideImageView? ?: return
        // A null item or avatar reaches the path helper as an empty string rather than null.
        image.with(image.context).load(PathData.getCdnImagePath(data?.avatar ?: ""))
    }

    class Holder(view: GlideImageView) : RecyclerView.ViewHolder(view)
}
