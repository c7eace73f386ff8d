/*
 * Fills the gift detail panel's banner strip, using coupon data when the gift has a coupon and the
 * gift's own banner config otherwise. showGift picks the path. Each path hides the whole view when
 * there is no text content. Otherwise it loads a background image or falls back to a skin
 * drawable, shows or hides a "more" label together with a routing click handler, and sets HTML
 * text. Both paths share textSelectTask on mHandler: each cancels any pending run and posts a new
 * one that marks the text selected one second later.
 */
package com.vellara.app.gift.giftdetailinfo

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.gift.data.GiftsBean
import com.kerry.AppInstallHelper
import com.vellara.app.common.router.RouterHelper
import com.vellara.app.gift.R
import com.vellara.app.glide.GlideLoader
import com.vellara.app.utils.ViewUtils.ActivityLauncher
import com.vellara.app.utils.ext.gone
import com.vellara.app.utils.ext.visible
import com.dalvenix.core.ui.mvp.MvpBaseView
import com.dalvenix.core.util.DisplayUtils2
import kotlinx.android.synthetic.main.gift_detail_info_layout.view.*
import com.vellara.skin.R as SkinR

class GiftDetailInfoView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MvpBaseView<GiftDetailView, GiftDetailPresenter>(context, attrs, defStyleAttr), GiftDetailView {

    /**
     * The background width is the screen width minus 20dp, and the height keeps a 102:1065 ratio.
     * For example, a width of 1060px gives 1060 × 102 / 1065 ≈ 101.5, which truncates to 101px.
     * detailBgIv is read here in the initializer, so the content layout must already be in place
     * when this runs.
     */
    init {
        run {
            val layoutParams = detailBgIv.layoutParams
            layoutParams.width = (DisplayUtils2.getScreenWidth(context) - DisplayUtils2.dp2px(context, 20F))
            layoutParams.height = (layoutParams.width.toFloat() * 102f / 1065f).toInt()
            detailBgIv.layoutParams = layoutParams
        }
    }

    override fun createPresenter(): GiftDetailPresenter {
        return GiftDetailPresenter()
    }

    override fun findView() {

    }

    override fun getContentViewId(): Int {
        return R.layout.gift_detail_info_layout
    }

    override fun setListener() {

    }

    override fun setView() {

    }

    /**
     * This runs a second after posting, so it first checks that the activity is still alive and
     * the text view still exists.
     */
    private val textSelectTask = Runnable {
        if (!ActivityLauncher.isActivityDestroyed(context) && detailTv != null) {
            detailTv.isSelected = true
        }
    }

    /**
     * A coupon takes precedence over the banner config. A null giftsBean falls through to
     * showGiftBanner, which then hides the view.
     */
    override fun showGift(giftsBean: GiftsBean?) {
        if (giftsBean?.coupon != null) {
            showCouponBanner(giftsBean)
        } else {
            showGiftBanner(giftsBean)
        }
    }

    private fun showCouponBanner(giftsBean: GiftsBean) {
        // Clearing the selection and removing the pending task restarts the one-second delay for
        // the new content. Without this, a task queued for the previous gift could still fire.
        detailTv.isSelected = false
        mHandler.removeCallbacks(textSelectTask)
        val coupon = giftsBean.coupon
        if (coupon != null && coupon.coupon.content.isNotEmpty()) {
            visible()
            // Coupon banners never show the icon.
            detailIv.gone()
            if (coupon.coupon.banner.isNotEmpty()) {
                GlideLoader.loadImage(context, PathData.getCdnImagePath(coupon.coupon.banner), detailBgIv)
            } else {
                detailBgIv.setImageResource(SkinR.drawable.gift_detail_info_bg)
            }
            if (!TextUtils.isEmpty(coupon.coupon.moreText)) {
                detailMoreTv.visibility = View.VISIBLE
                detailMoreTv.text = coupon.coupon.moreText
                // The click handler is set on the whole view. It is replaced or cleared on every
                // call, so a previous target never lingers.
                setOnClickListener {
                    // The skip address is trimmed before parsing, so surrounding spaces do not end
                    // up in the URI.
                    RouterHelper.navigate(Uri.parse(coupon.coupon.skipAddress.trim()), context, null)
                }
            } else {
                detailMoreTv.visibility = View.GONE
                setOnClickListener(null)
            }
            detailTv.setBitmapShowSize(AppInstallHelper.dp2px(24F), AppInstallHelper.dp2px(24F))
            detailTv.setHtmlText(coupon.coupon.content)
            mHandler.postDelayed(textSelectTask, 1000)
        } else {
            gone()
        }
    }

    private fun showGiftBanner(giftsBean: GiftsBean?) {
        detailTv.isSelected = false
        mHandler.removeCallbacks(textSelectTask)
        // A null anywhere in this chain ends in the else branch and hides the view.
        val detailInfo = giftsBean?.giftConfigItem?.bannerInfo
        if (detailInfo != null && detailInfo.bannerContent.isNotEmpty()) {
            visible()
            if (detailInfo.bannerIcon.isNotEmpty()) {
                detailIv.visible()
                detailIv.with(detailIv).load(PathData.getCdnImagePath(detailInfo.bannerIcon))
            } else {
                detailIv.gone()
            }

            if (detailInfo.bannerImg.isNotEmpty()) {
                GlideLoader.loadImage(context, PathData.getCdnImagePath(detailInfo.bannerImg), detailBgIv)
            } else {
                detailBgIv.setImageResource(SkinR.drawable.gift_detail_info_bg)
            }
            // This path needs both a label and a URL before it shows "more". The coupon path only
            // checks the text.
            if (detailInfo.bannerLabel.isNotEmpty() && detailInfo.bannerUrl.isNotEmpty()) {
                detailMoreTv.visible()
                detailMoreTv.text = detailInfo.bannerLabel
                setOnClickListener {
                    RouterHelper.navigate(Uri.parse(detailInfo.bannerUrl.trim()), context, null)
                }
            } else {
                detailMoreTv.gone()
                setOnClickListener(null)
            }
            detailTv.setBitmapShowSize(AppInstallHelper.dp2px(24F), AppInstallHelper.dp2px(24F))
            // Text is set before the delayed select task is posted, so the selection applies to
            // the new content.
            detailTv.setHtmlText(detailInfo.bannerContent)
            mHandler.postDelayed(textSelectTask, 1000)
        } else {
            gone()
        }
    }

}
