/*
 * Lists the calls the bottom bar's presenter makes on its view. When the room is entered or
 * joined, or a seat's player changes, the presenter runs loadCache, showBottomIcons,
 * updateBroadcastButton and then the two mike icon calls, in that order.
 */
package com.vellara.app.room.home.operation

import proto.nano.ChairMessages

/** What the room's bottom bar presenter asks of its view. */
interface RoomOperationContract {
    fun loadCache()

    fun resetEmojiPlugin()

    fun setEmojiVisibility(hidden: Boolean)

    fun loadCachedRankMic(skillStr: String)

    fun initView()

    fun updateToolsUnread(unread: Boolean)

    fun setBottomIconsVisibility(visible: Boolean)

    fun showBottomIcons()

    fun refreshGiftIcon()

    fun onMicOpenedOnOtherDevice(openOnOther: ChairMessages.OpenMicOnOtherDevice)

    fun updateBroadcastButton()

    fun updateHeadLineButton()

    fun showRankMicDialog(orderId: Long, guildId: String?)

    fun showRankMicFragment(orderId: Int, isShowEntry: Boolean = false, isStartEnter: Boolean = false, sex: Int = 0)

    fun dismissRankMicDialog()

    fun updateTalkMode(mode: Int)

    fun setBottomBgTransparent(transparent: Boolean)

    fun setTalkEnabled(enabled: Boolean)

    fun requestMicPermission()

    /**
     * Receives only the system account's unread count.
     */
    fun setUnReadMsg(msgCount: Long)

    /**
     * The flag is true while the player's own microphone is switched on.
     */
    fun setMikeIconBg(isMicOpen: Boolean)

    /**
     * VISIBLE when the player sits on a seat, otherwise GONE.
     */
    fun setMikeIconVisibility(visibility: Int)

    fun setOperationIconVisibility(visibility: Int)

    fun setRankTextVisibility(visibility: Int)

    fun setOperationText(showText: String)

    fun showMicTips()
}
