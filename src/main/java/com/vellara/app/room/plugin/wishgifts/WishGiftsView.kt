package com.vellara.app.room.plugin.wishgifts

import proto.api.WishGiftProto

/** The room's wish-gift bar as its presenter drives it. */
interface WishGiftsView {
    fun hide()
    fun setCurRoomGift(info: WishGiftProto.WishGiftInfo?)
}
