/*
 * Lists GiftItem entries in grayscale. Each row looks up its giftId in the gift service's data
 * manager to get a name, a price and an icon, and desaturates the icon. A click opens a
 * GiftDetailDialog for that gift, filtered by a ClickThrottle. Holders bind their views with
 * ButterKnife when they are constructed. Each bind clears the row first, so a recycled holder
 * shows nothing from a previous gift when the lookup fails.
 */
package com.vellara.app.user.ui.mewo.adapter

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.garradex.miya.service.gift.IGiftService
import com.garradex.miya.service.gift.data.GiftsBean
import com.kerry.image.loader.ImageLoader
import com.vellara.app.modules.user.R
import com.vellara.app.user.ui.mewo.view.dialog.GiftDetailDialog
import com.vellara.app.widgets.adapter.BaseRecyclerAdapter
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.util.ClickThrottle
import proto.message.gift.GiftItem

/**
 *  置灰的礼物列表 adapter
 */
class GrayGiftAdapter: BaseRecyclerAdapter<GiftItem>() {
    /**
     * One throttle is shared by every row, and every row passes the same key, so a fast click on
     * one row also suppresses a click on another.
     */
    private val clickFilter = ClickThrottle()

    override fun customViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // The parent must be non-null; the !! throws otherwise.
        return createHolder(parent!!, viewType)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on every holder coming from createHolder.
        this.bindGift(holder as GrayGiftHolder, position)
    }


    fun createHolder(parent: ViewGroup, viewType: Int): GrayGiftHolder {
        val context: Context = parent.getContext()

        // Inflating with a null root means the item layout's own root layout params are not
        // applied against the RecyclerView.
        val view = View.inflate(context, R.layout.user_zone_gray_gift_item, null)

        return GrayGiftHolder(view)
    }


    fun bindGift(holder: GrayGiftHolder, position: Int) {
        // Items are expected to be GiftItem. The holder is left cleared when the item is null or its
        // gift id has no entry in the gift data manager.
        val data = getItem(position) as GiftItem?
        holder.giftNameView.text = ""
        holder.giftWealthView.text = ""
        holder.giftImage.setImageDrawable(null)
        // Clearing the listener keeps a recycled row from opening the previous gift's dialog.
        holder.itemView.setOnClickListener(null)

        if (data != null) {
            val service = ServiceCenter.get(IGiftService::class.java)
            // A null result here leaves the row blank and unclickable.
            val bean = service.giftDataManager.getGiftItem(data.giftId)

            if (bean != null) {
                holder.giftNameView.text = bean.name
                holder.giftWealthView.text = bean.price.toString()

                val context = holder.itemView.context
                ImageLoader.displayImage(context, bean.giftIcon, holder.giftImage, true)

                val cm = ColorMatrix()
                // Saturation 0 maps each pixel's colour to grey, which gives the grayed-out look.
                cm.setSaturation(0F)
                val f = ColorMatrixColorFilter(cm)
                holder.giftImage.colorFilter = f

                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The key is the layout id constant rather than the row or the gift.
                        if (isDuplicateClick(R.id.gray_gift_view)) {
                            return
                        }

                        val context = view.context
                        showGiftDialog(context, bean)
                    }
                })
            }

        }
    }

    private fun showGiftDialog(context: Context, bean: GiftsBean) {
        val dialog = GiftDetailDialog()
        dialog.setGift(bean)
        (context as FragmentActivity).supportFragmentManager
            .let { dialog.show(it, "GiftDetailDialog") }
    }


    private fun isDuplicateClick(`object`: Any?): Boolean {
        return clickFilter.isFastClick(`object`)
    }


    inner class GrayGiftHolder(itemView: View) :
        RecyclerView.ViewHolder(
            itemView
        ) {
        @BindView(R.id.gray_gift_iv)
        lateinit var mIvGift: ImageView

        @BindView(R.id.gray_gift_name_tv)
        lateinit var mTvGiftName: TextView

        @BindView(R.id.gray_gift_wealth_tv)
        lateinit var mTvGiftWealth: TextView

        val giftImage: ImageView
            /**
             * 图片
             */
            get() = mIvGift
        val giftNameView: TextView
            /**
             * 名字
             */
            get() = mTvGiftName
        val giftWealthView: TextView
            /**
             * 财富值
             */
            get() = mTvGiftWealth

        init {
            // Binding in init fills the lateinit fields before any getter above is read.
            ButterKnife.bind(this, itemView)
        }
    }


}
