package com.garradex.miya.service.gift.data

/**
 * What a fly-screen banner shows: the room it was sent in (sceneId), sender and receiver, the
 * gift and its number, and the banner art (bannerId) or the streamer level that picks the style.
 */
class FlyScreenBean(
        val sceneId: Long,
        val bannerId: Int,
        val streamerLevel: Int,
        val senderId: Long,
        val fromName: String?,
        val senderIconUrl: String?,
        val toId: Long,
        val toName: String?,
        val receive_icon: String?,
        val giftIcon: String?,
        val giftNumber: Int
) {
    companion object {
        /** The banner of a gift broadcast to all rooms. */
        @JvmStatic
        fun of(bean: GiftAnimBean) = FlyScreenBean(bean.roomId, bean.bannerId, bean.streamerLevel,
                bean.senderId, bean.senderName, bean.senderIconUrl, bean.receiverId, bean.receiverName,
                bean.receiverIconUrl, bean.giftIconUrl, bean.giftNum)
    }
}
