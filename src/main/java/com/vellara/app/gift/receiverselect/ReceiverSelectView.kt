package com.vellara.app.gift.receiverselect

import com.garradex.miya.service.gift.data.GiftsBean

/** The gift panel's receiver picker as its presenter drives it. */
interface ReceiverSelectView {
    fun refreshSelectAll()

    /** True shows the info button in place of select-all. */
    fun updateLayoutMode(mode: Boolean)

    fun refreshItems()

    fun onGiftChanged(gift: GiftsBean)

    /** One chosen receiver in a header, or the list of seated players. */
    fun showSingleReceiver(isSingle: Boolean)
}
