package com.vellara.app.gift.giftdetailinfo

import com.garradex.miya.service.gift.data.GiftsBean

/** The gift panel's detail row: the picked gift's coupon or banner. */
interface GiftDetailView {
    fun showGift(giftsBean: GiftsBean?)
}
