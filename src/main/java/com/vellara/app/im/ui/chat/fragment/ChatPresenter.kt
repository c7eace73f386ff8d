package com.vellara.app.im.ui.chat.fragment

import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.im.IImService
import com.garradex.miya.service.im.bean.FriendBean
import com.garradex.miya.service.im.bean.TMessage
import com.garradex.miya.service.im.event.ImEvent
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSendCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.vellara.app.im.msg.MessageFactory
import com.vellara.app.im.msg.SyncMessage
import com.vellara.service.protocol.suspends.FriendProtocol
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The chat with one friend: its history page by page, sending (a message shows at once and is
 * redrawn when the send ends; a failure goes to the view with its code), the friend's new
 * messages, the draft, the relation label and the common phrases.
 */
class ChatPresenter(private val friendBean: FriendBean?, private val type: Int, private val chatType: Int) : BasePresenter<ChatView>() {
    private val friendId: String get() = (friendBean?.id ?: 0L).toString()
    /** The oldest message shown, where the next older page starts. */
    private var oldest: V2TIMMessage? = null
    private var refreshing = false
    private var commonMsgVisible = true
    private var activityVisible = false

    fun initState() {
        drafts[friendId]?.let { view?.appendText(it) }
        if (!commonMsgVisible) {
            view?.hideCommonMsg(true)
            return
        }
        CoroutineLauncher.launch(this) {
            val result = FriendProtocol.INSTANCE.getIMCommonMsg(1, PAGE, this@ChatPresenter)
            val list = result.res?.msgs?.toList()
            if (result.isSuccess && !list.isNullOrEmpty()) view?.setCommonMessages(list) else view?.hideCommonMsg(true)
        }
    }

    fun loadFriend(id: Long) {
        loadHistory(id.toString(), null, true)
    }

    fun beginRefresh() {
        refreshing = true
    }

    fun loadMoreHistory(id: Long) {
        loadHistory(id.toString(), oldest, false)
    }

    private fun loadHistory(userId: String, last: V2TIMMessage?, isRefresh: Boolean) {
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(userId, PAGE, last, object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(list: List<V2TIMMessage>) {
                refreshing = false
                if (list.isNotEmpty()) oldest = list[list.size - 1]
                val messages = list.mapNotNull { MessageFactory.getMessage(it) }
                view?.showHistoryMessage(messages, messages.size, isRefresh)
                if (isRefresh) markRead()
            }

            override fun onError(code: Int, desc: String) {
                refreshing = false
                view?.finishRefreshing()
            }
        })
    }

    fun onViewShown() {
        ServiceCenter.get(IImService::class.java).iImBasicMgr.checkFriendRelation(friendBean?.id ?: 0L)
    }

    fun onChatActivityVisible() {
        activityVisible = true
        markRead()
    }

    fun onChatActivityHidden() {
        activityVisible = false
    }

    private fun markRead() {
        V2TIMManager.getMessageManager().markC2CMessageAsRead(friendId, null)
    }

    /** The relation label follows the friend. */
    fun onRelationClick() {
        ServiceCenter.get(IImService::class.java).iImBasicMgr.iFriendShipCtrl.modifyFriendShip(friendBean?.id ?: 0L, 1)
    }

    fun hasPlayerInfo(): Boolean = false

    /** Greets the friend as a first contact from his skill card. */
    fun sayHello() {
        CoroutineLauncher.launch(this) {
            FriendProtocol.INSTANCE.doAccost(friendBean?.id ?: 0L, type, this@ChatPresenter)
        }
    }

    /** The unsent text stays for the next opening of this chat; null drops it. */
    fun saveDraft(message: V2TIMMessage?) {
        val text = message?.textElem?.text
        if (text.isNullOrEmpty()) drafts.remove(friendId) else drafts[friendId] = text
    }

    fun setCommonMsgVisible(visible: Boolean) {
        commonMsgVisible = visible
    }

    /** A message synced from another device of this account joins the list as is. */
    fun sendVoice(message: SyncMessage) {
        view?.onMessageReceived(message.message)
    }

    /** The messages already shown stay as they are after a sync. */
    fun sendHistoryMessage(message: TMessage) {
    }

    fun sendMessage(message: V2TIMMessage) {
        drafts.remove(friendId)
        V2TIMManager.getMessageManager().sendMessage(message, friendId, null, V2TIMMessage.V2TIM_PRIORITY_DEFAULT, false, null,
            object : V2TIMSendCallback<V2TIMMessage> {
                override fun onProgress(progress: Int) {}

                override fun onSuccess(sent: V2TIMMessage) {
                    view?.onMessageReceived(null)
                }

                override fun onError(code: Int, desc: String) {
                    view?.onSendError(code, desc, message)
                }
            })
        view?.onMessageReceived(message)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ImEvent.TIMMessageEvent) {
        if (event.message.sender != friendId) return
        view?.onMessageReceived(event.message)
        if (activityVisible) markRead()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ImEvent.ImResendMsgEvent) {
        sendMessage(event.message)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ImEvent.FriendRelation) {
        view?.onRelationResponse(event.response)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ImEvent.FocusEvent) {
        if (event.isFocus && event.id == friendBean?.id) view?.hideRelationView()
    }

    companion object {
        private const val PAGE = 20
        private val drafts = HashMap<String, String>()
    }
}
