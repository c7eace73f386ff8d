package com.vellara.app.room.home.operation

import android.view.View
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.launcher.ARouter
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.im.IImService
import com.garradex.miya.service.im.basicmgr.SystemMessageCtrl
import com.garradex.miya.service.im.event.ImEvent
import com.garradex.miya.service.room.IRoomService
import com.garradex.miya.service.room.basicmgr.RoomEvent
import com.garradex.miya.service.room.bean.ChairBean
import com.garradex.miya.service.room.session.IRoomSession
import com.vellara.app.room.RoomActivity
import com.vellara.app.room.dialog.RoomInputDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import proto.message.SkillProto
import proto.nano.ChairMessages

/**
 * The room's bottom bar presenter: the player's microphone (on a seat), the chat input, the gift
 * panel; it follows the room being joined and the seats changing.
 */
open class RoomOperationPresenter : BasePresenter<RoomOperationContract>() {
    private var talkEnabled = true
    private var dispatchOrderListener: ((SkillProto.DispatchOrder?) -> Unit)? = null

    protected val session: IRoomSession
        get() = ServiceCenter.get(IRoomService::class.java).roomSession

    val roomId: Long
        get() = session.roomBaseInfo.roomId

    val roomPattern: Int
        get() = session.roomBaseInfo.roomPattern

    override fun onCreate() {
        super.onCreate()
        if (session.isEnterRoom) {
            refresh()
        }
        showUnread()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationUpdate(event: ImEvent.OnUpdateConversationEvent) {
        showUnread()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgCountUpdate(event: ImEvent.UpdateMsgCountEvent) {
        showUnread()
    }

    /** The message button's count: the system account's unread messages, to which the bar adds unreadImCount. */
    private fun showUnread() {
        mView?.setUnReadMsg(imConversations().filter { it.userID == SystemMessageCtrl.SYSTEM_ACCOUNT }.sumOf { it.unreadCount }.toLong())
    }

    private fun imConversations() = ServiceCenter.get(IImService::class.java).getIImSession().getIMConversationList()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomJoinSuccess(event: RoomEvent.RoomJoinSuccess) {
        refresh()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChairPlayerChange(event: RoomEvent.ChairPlayerChange) {
        refresh()
    }

    private fun refresh() {
        val view = mView ?: return
        view.loadCache()
        view.showBottomIcons()
        view.updateBroadcastButton()
        view.setMikeIconVisibility(if (isOnChair()) View.VISIBLE else View.GONE)
        view.setMikeIconBg(isMicOpened())
    }

    fun isOnChair(): Boolean = session.masterInfo.isOnChair

    fun isMicBanned(): Boolean = session.masterInfo.isBanSpeak

    fun isMicOpened(): Boolean = session.masterInfo.isSpeakOnOff

    fun isMeRoomOwner(): Boolean = session.masterInfo.isMeRoomOwner

    fun isMeAdmin(): Boolean = session.masterInfo.isSelfAdmin

    /** The chat room mode (broadcasts instead of chat) is the dispatch room's (pattern 80). */
    fun canTalkInChatRoom(): Boolean = roomPattern == 80

    fun canSendHeadLine(): Boolean = canTalkInChatRoom() && isOnChair()

    /** The room is one whose seated players send headlines (its chat room kind). */
    fun isHeadline(): Boolean = canTalkInChatRoom()

    fun setDispatchOrderListener(listener: (SkillProto.DispatchOrder?) -> Unit) {
        dispatchOrderListener = listener
    }

    fun saveLoadRoomClick() {
        Log2.info("RoomOperationPresenter", "room %d clicked", roomId)
    }

    fun onEmojiClick(activity: RoomActivity) {
        Log2.info("RoomOperationPresenter", "emoji panel opened in room %d", roomId)
    }

    fun onGiftClick() {
        (BaseApp.gStack.topActivity as? RoomActivity)?.showGiftView(1)
    }

    /** Opens the message centre over the room. */
    fun onMessageClick() {
        val activity = BaseApp.gStack.topActivity as? RoomActivity ?: return
        (ARouter.getInstance().build("/im/ui/ImFragmentDialog").navigation() as? DialogFragment)
                ?.show(activity.supportFragmentManager, "ImFragmentDialog")
    }

    /** Turns the player's own microphone on or off; only a seated player has one. */
    fun onMikeClick() {
        if (!isOnChair()) {
            Toast2.show(com.vellara.skin.R.string.room_mic_need_chair)
            return
        }
        if (isMicBanned()) {
            Toast2.show(com.vellara.skin.R.string.room_mic_banned)
            return
        }
        ServiceCenter.get(IRoomService::class.java).roomBasicMgr.chairCtrl.setChairSpeakOnOff(!isMicOpened())
    }

    /** Opens the chat input, unless the player may not talk in this room now. */
    fun onTalkClick(returnType: Int) {
        if (!talkEnabled) {
            Toast2.show(com.vellara.skin.R.string.room_talk_disabled)
            return
        }
        val activity = BaseApp.gStack.topActivity ?: return
        RoomInputDialog.show(activity, returnType, 0)
    }

    fun setTalkEnabled(enabled: Boolean) {
        talkEnabled = enabled
    }

    fun isTempRoom(): Boolean = session.roomBaseInfo.isTempRoom

    /** Seats are taken through the mic queue (the room shows its rank button). */
    fun isRoomChairRankMode(): Boolean = session.roomBaseInfo.isShowRankButton

    /** Only the queue seats players: no room data of the tree says so apart from the rank mode. */
    fun isOnlyRank(): Boolean = false

    fun isClanChairLimit(): Boolean = session.roomBaseInfo.isIsClanChairLimit

    fun getMyUserId(): Long = session.masterInfo.myId

    /** The seat at the position (a free one when the room has no such seat). */
    fun getChairInfo(chairPosition: Int): ChairBean =
        session.chairsInfo.chairBeans.getOrNull(chairPosition) ?: ChairBean(ChairMessages.ShareRoomZeroChair())

    fun isMeInMicQueue(): Boolean = session.chairsInfo.findPlayerRankPosition(getMyUserId()) >= 0

    /** Joins (or leaves) the seat queue; the room hears the queue back. */
    fun applyMicQueue(apply: Boolean, uid: Long) {
        ServiceCenter.get(IRoomService::class.java).roomBasicMgr.chairCtrl.applyMicQueue(apply, uid)
    }

    fun sitChair(chairPosition: Int, uid: Long) {
        ServiceCenter.get(IRoomService::class.java).roomBasicMgr.chairCtrl.sitChair(uid, chairPosition)
    }

    fun isImMsgIgnored(): Boolean = false

    /** The unread messages of the IM conversations other than the system account's. */
    fun unreadImCount(): Int = imConversations().filter { it.userID != SystemMessageCtrl.SYSTEM_ACCOUNT }.sumOf { it.unreadCount }

    fun unreadApplyCount(): Int = 0
}
