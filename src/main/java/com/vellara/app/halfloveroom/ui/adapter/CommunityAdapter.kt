/*
 * Binds each community item to a cell by loading its avatar, converted to a CDN path, into the
 * cell's image view. dataList exposes the adapter's items as a List.
 */
package com.vellara.app.halfloveroom.ui.adapter

import android.view.View
import com.garradex.miya.service.app.PathData
import com.vellara.app.glide.GlideImageView
import com.vellara.app.halfloveroom.R
import com.vellara.app.halfloveroom.view.CommunityItem
import com.vellara.app.widgets.adapter.BaseRecyclerAdapter

/** The boss's community pictures under his seat; a tap opens them in the community dialog. */
class CommunityAdapter : BaseRecyclerAdapter<CommunityItem>() {
    val dataList: List<CommunityItem>
        get() = items

    override fun getItemLayoutId(): Int = R.layout.half_love_community_item

    override fun onBind(itemView: View, item: CommunityItem, position: Int) {
        val image = itemView.findViewById<GlideImageView>(R.id.ivCommunity)
        // A null avatar becomes an empty path before the CDN lookup.
        image.with(itemView.context).load(PathData.getCdnImagePath(item.avatar ?: ""))
    }
}
