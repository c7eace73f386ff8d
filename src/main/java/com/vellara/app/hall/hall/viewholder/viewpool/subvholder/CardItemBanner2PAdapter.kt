/*
 * Adapter for a home-page banner card that uses the banner2p layout. Each item shows one image,
 * loaded from the CDN path of its imageUrl. A tap reports the module click, then routes to the
 * banner's own route string. Both constructors register the same handler, and getViewHolder wraps
 * the base's itemView in a BannerViewHolder, which fills the image in bindData.
 */
package com.vellara.app.hall.hall.viewholder.viewpool.subvholder

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.report.Report
import com.fenlario.module.hallpage.base.BaseViewHolder
import com.kerry.image.loader.ImageLoaderManager
import com.vellara.app.common.router.RouterHelper
import com.vellara.app.hall.hall.yule.commonbase.CommonBaseCardAdapter
import com.vellara.app.modules.hall.R
import com.dalvenix.core.EventBus
import proto.nano.home.BannerInfo

/**
 * description ： 首页 banner 2Page
 */
class CardItemBanner2PAdapter : CommonBaseCardAdapter<CardItemBanner2PAdapter.BannerViewHolder?, BannerInfo?> {
    constructor(context: Context) : super(context, R.layout.hall_card_item_banner2p) {
        // The module report is sent on every tap, even for items without a route. Navigation
        // happens only for a BannerInfo whose route is non-empty. That route has its leading and
        // trailing spaces trimmed before it is parsed.
        setOnItemClickListener { data ->
            Report.OnHomeModuleClick(mHallModBean.getModuleName())
            if (data is BannerInfo && !TextUtils.isEmpty(data.route)) {
                try {
                    // The arrival callback is left empty, so nothing runs when the route is
                    // reached.
                    RouterHelper.navigate(Uri.parse(data.route.trim()), mContext, object : NavCallback() {
                        override fun onArrival(postcard: Postcard) {}
                    })
                } catch (e: Exception) {
                    // Any exception from parsing or routing is only logged, so a bad route ends
                    // the tap without navigating and without crashing.
                    EventBus.log(e.message)
                }
            }
        }
    }

    constructor(fragment: Fragment) : super(fragment, R.layout.hall_card_item_banner2p) {
        // Same handler as the Context constructor; keep the two in step.
        setOnItemClickListener { data ->
            Report.OnHomeModuleClick(mHallModBean.getModuleName())
            if (data is BannerInfo && !TextUtils.isEmpty(data.route)) {
                try {
                    RouterHelper.navigate(Uri.parse(data.route.trim()), mContext, object : NavCallback() {
                        override fun onArrival(postcard: Postcard) {}
                    })
                } catch (e: Exception) {
                    EventBus.log(e.message)
                }
            }
        }
    }

    override fun getViewHolder(): BaseViewHolder<*> {
        // The holder is built on the base's itemView, not on a view taken from a parent.
        val view = itemView
        return BannerViewHolder(view)
    }

    class BannerViewHolder(itemView: View) : BaseViewHolder<BannerInfo?>(itemView) {
        private lateinit var bannerIv: ImageView
        override fun initView(view: View) {
            // bannerIv is lateinit and is assigned only here, so initView must run before
            // bindData.
            bannerIv = view.findViewById(R.id.hall_card_banner_iv)
        }

        override fun bindData(list: List<BannerInfo?>?, position: Int) {
            // A null list or an out-of-range position draws nothing. For example, position 3 on a
            // 3-item list is skipped.
            if (list != null && position >= 0 && position < list.size) {
                val bannerInfo = list[position]
                //  glide 加载图片
                ImageLoaderManager.getLoader().loadImage(bannerIv, PathData.getOssCdnUrl(bannerInfo!!.imageUrl))
            }
        }
    }
}
