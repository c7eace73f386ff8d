/*
 * Shows one gift, given through setGift before the view is created. onCreateView fills the name,
 * the price as text and the icon from that gift. A tap anywhere on the content dismisses the
 * dialog.
 */
package com.vellara.app.user.ui.mewo.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.garradex.miya.service.gift.data.GiftsBean
import com.kerry.image.loader.ImageLoader
import com.vellara.app.modules.user.R

/** A gift of the zone's gift wall: its picture, name and price. */
class GiftDetailDialog : DialogFragment() {
    private var gift: GiftsBean? = null

    /**
     * Call this before the dialog creates its view. The gift is held only in this field, not in
     * the fragment's arguments.
     */
    fun setGift(gift: GiftsBean) {
        this.gift = gift
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.user_zone_gift_detail_dialog, container, false)
        // With no gift set, the views keep their inflated contents.
        gift?.let {
            view.findViewById<TextView>(R.id.gift_detail_name_tv).text = it.name
            view.findViewById<TextView>(R.id.gift_detail_price_tv).text = it.price.toString()
            ImageLoader.displayImage(view.context, it.giftIcon, view.findViewById<ImageView>(R.id.gift_detail_iv), false)
        }
        // The listener sits on the whole content view, so any tap on it that child views don't
        // consume closes the dialog.
        view.setOnClickListener { dismiss() }
        return view
    }
}
