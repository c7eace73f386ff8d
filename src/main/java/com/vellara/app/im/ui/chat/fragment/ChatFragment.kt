/*
 * Runs a one-to-one chat screen. It reads a FriendBean and flags from its arguments, builds the
 * message list, input bar, voice recorder and common-phrase strip in setView, and passes user
 * actions to a ChatPresenter. The presenter calls back through the ChatView methods to fill
 * history, report send errors, and show relation, online state and the player top panel; incoming
 * IM messages arrive in onMessageReceived. The same fragment runs either in a chat activity or
 * inside a room dialog, where a ChatPanelController given through setChatPanel mirrors the title,
 * online state and relation. Lifecycle hooks set shared state while the chat is open and reset it
 * to 0 when it closes: the read-status session id and a per-user current-chat id in preferences.
 */
package com.vellara.app.im.ui.chat.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.protobuf.nano.MessageNano
import com.garradex.miya.service.app.IAppService
import com.garradex.miya.service.im.IImService
import com.garradex.miya.service.im.bean.CustomMessage
import com.garradex.miya.service.im.bean.FriendBean
import com.garradex.miya.service.im.bean.TMessage
import com.garradex.miya.service.im.bean.TextMessage
import com.garradex.miya.service.im.callback.IMGreetCallBack
import com.garradex.miya.service.im.event.ImEvent
import com.garradex.miya.service.im.imElem.BroadcastGreet
import com.garradex.miya.service.im.local.ILocalReadStatusCtrl
import com.garradex.miya.service.im.util.ChatCache
import com.garradex.miya.service.report.Report
import com.garradex.miya.service.room.IRoomService
import com.garradex.miya.service.user.IUserService
import com.garradex.miya.service.user.UserConstant
import com.vellara.app.im.R
import com.vellara.app.im.image.ImagePreviewActivity
import com.vellara.app.im.ui.chat.dialog.ChatMenuBottomDialog
import com.vellara.app.im.ui.chat.view.PlayerSkillView
import com.vellara.app.im.ui.message.MessageHintDialog
import com.vellara.app.im.ui.message.ChatPanelController
import com.vellara.app.im.weight.TipPopupWindow
import com.vellara.app.im.weight.header.WeChatHeader
import com.vellara.app.widgets.dialog.NormalTip
import com.vellara.app.widgets.dialog.SureListener
import com.vellara.app.widgets.expression.ExpressionView
import com.vellara.app.widgets.view.FilterSpecialCharTextView
import com.vellara.app.widgets.voice.ChatAudioPanelView
import com.vellara.skin.R.drawable
import com.vellara.skin.R.string
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.log.Log2
import com.dalvenix.core.EventBus
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.baseview.BaseDialogFragment
import com.dalvenix.core.ui.baseview.launch
import com.dalvenix.core.ui.mvp.MVPBaseFragment
import com.dalvenix.core.util.DisplayUtils2
import com.dalvenix.core.util.PreferenceHelper
import com.tencent.imsdk.v2.V2TIMCustomElem
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.timchat.utils.FileUtil
import com.vellara.service.protocol.suspends.PlayerRequests
import com.vellara.app.im.msg.MessageFactory
import com.vellara.app.im.msg.ImageMessage
import com.vellara.app.im.msg.SyncMessage
import com.vellara.app.im.msg.VoiceMessage
import com.vellara.app.im.ui.chat.adapter.CommonMsgAdapter
import com.vellara.app.im.ui.chat.bean.TimeMessage
import com.vellara.app.hall.ColorDividerDecoration
import com.vellara.app.utils.ViewUtils
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils
import com.vellara.app.utils.ViewUtils.ActivityLauncher
import com.vellara.app.room.service.RoomEnterService
import com.vellara.app.widgets.adapter.BaseRecyclerAdapter
import proto.nano.IntimateProto
import proto.nano.IntimateProto.CommonMsg
import proto.nano.IntimateProto.CustomElem
import proto.nano.IntimateProto.CustomElemInfo
import proto.message.SkillProto
import pub.devrel.easypermissions.EasyPermissions
import java.io.File

/**
 * 描述：ChatFragment
 *
 */
@Route(path = "/im/ui/ChatFragment")
class ChatFragment : MVPBaseFragment<ChatView, ChatPresenter>(), cn.dreamtobe.kpswitch.util.KeyboardUtil.OnKeyboardShowingListener, ChatView, ChatPanelController.PresenterAware {
    /**
     * Peer of this chat, taken from the "FriendBean" argument in onAttach and replaced by
     * setFriendBean. setView and several listeners return early while it is null.
     */
    @JvmField
    var friendBean: FriendBean? = null
    /**
     * Never reassigned here, so the presenter is always built with 0.
     */
    private var chatType: Int = 0
    /**
     * Host context kept from onAttach. Dialogs, the tip popup and file lookups are skipped while
     * it is null.
     */
    private var context: Context? = null
    /**
     * Created in setView only after friendBean is known, so every use goes through a null-safe
     * call.
     */
    private var adapter: ChatMessageAdapter? = null
    /**
     * Read only for request code 100 in onActivityResult.
     */
    private var photoUri: Uri? = null
    private var messageHintDialog: MessageHintDialog? = null
    /**
     * Path and length of the last finished recording, stored by the record listener before
     * sendVoiceMessage reads them.
     */
    private var voicePath: String? = null
    private var voiceDuration: Long = 0
    /**
     * Set only when a player-info response has skills and status 1. refreshSkillView relies on it
     * to decide whether the skill view shows.
     */
    private var billPlayer: SkillProto.Player? = null
    /**
     * Child fragment added into im_top_panel by onPlayerInfoResponse. hideTopPanel hides the
     * container only once this is set.
     */
    private var topPanelFragment: Fragment? = null
    /**
     * Keyboard layout listener returned by KeyboardUtil.attach; onDestroyView needs it to detach.
     */
    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    // 看ChatFragment还是ChatFragmentDialog
    private var showInRoomDialog = false
    /**
     * Created lazily the first time showTipPopup has a context and a friend; later calls reuse it,
     * even for a different room id.
     */
    private var tipPopup: TipPopupWindow? = null
    /**
     * Comes from the "mType" argument and defaults to 1. setView refreshes the title only for type
     * 1.
     */
    private var type: Int = 1
    /**
     * Main-thread handler for typing timeouts and delayed scrolls. It is set to null in
     * onDestroyView, after which every handler?. call does nothing.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper())
    private val commonMsgAdapter = CommonMsgAdapter()
    /**
     * Storage permissions checked by openAlbum and requested from the permission tip.
     */
    var permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        private set
    /**
     * Restores the normal title three seconds after the last typing notice; cleared in onDestroy.
     */
    private var typingRunnable: Runnable? = Runnable { refreshTitle() }
    /**
     * Makes the first history load jump to the newest message only once.
     */
    private var firstLoad = true
    private var isPaused = true // 标为true，默认是暂停的

    /**
     * Framework hook; delegates to newPresenter so the presenter gets friendBean, type and
     * chatType as they are when the framework calls it.
     */
    override fun createPresenter(): ChatPresenter {
        return newPresenter()
    }

    protected fun newPresenter(): ChatPresenter {
        Log2.log("ChatFragment", "createPresenter(),mFriendBean?.id:${friendBean?.id}")
        return ChatPresenter(friendBean, type, chatType)
    }

    /**
     * Parses the arguments written by newInstance. The keys here must match those in newInstance,
     * or the fragment starts with no friend and type 1.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
        val bundle = arguments
        if (bundle != null) {
            friendBean = bundle.getSerializable("FriendBean") as FriendBean?
            type = bundle.getSerializable("mType") as Int? ?: 1
            showInRoomDialog = bundle.getBoolean("isShowInRoomDialog", false)
            Log2.log("ChatFragment", "onAttach(), mFriendBean?.id is ${friendBean?.id}, type:$type," + "isShowInRoomDialog:$showInRoomDialog")
            // In room-dialog mode the panel is reset to an empty, offline, type 2 header for this
            // friend. chatPanel is filled only if setChatPanel ran before attach.
            if (showInRoomDialog) {
                chatPanel?.run {
                    if (this.getFriendInfoCallback() != null) {
                        setTitle("")
                        setOnline(false)
                        setType(2)
                        setRelationVisible(false)
                        setFriendId(friendBean?.id ?: 0L)
                    }
                }
                friendBean?.let {
                    chatPanel?.getCallback()?.setType(chatPanel?.getCallerType())
                }

            }
        } else {
            Log2.log("ChatFragment", "onAttach(), arguments is null!!")
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.im_fragment_chat
    }

    fun getContextOrNull() = context

    /**
     * 隐藏关系
     */
    override fun hideRelationView() {
        // Called by the presenter. In room-dialog mode the panel is told to refresh so its own
        // relation control disappears as well.
        val tv_relation: TextView = requireView().findViewById(R.id.tv_relation)
        tv_relation.visibility = View.GONE
        if (showInRoomDialog) {
            chatPanel?.setRelationVisible(false)
            chatPanel?.getFriendInfoCallback()?.refresh()
        }
    }

    /**
     * Clears the paused flag before notifying the presenter. Whether the top activity's class is
     * named ChatActivity decides between the visible and hidden callbacks.
     */
    override fun onResume() {
        super.onResume()
        isPaused = false
        presenter?.onResume()
        val top = BaseApp.gStack.topActivity
        val simpleName = top?.javaClass?.simpleName
        if ("ChatActivity" == simpleName) {
            // 当前为私聊页
            presenter?.onChatActivityVisible()
        } else {
            // 当前不为私聊页
            presenter?.onChatActivityHidden()
        }
    }

    /**
     * 显示关系
     */
    override fun onRelationResponse(response: IntimateProto.CheckFriendResp) {
        // The relation control is shown unless the first idType entry has a type other than 0 or
        // 5. An empty list or type 0 or 5 shows it, while type 3 hides it.
        val items = response.idType.toList()
        if (items.isNotEmpty() && (items[0].type != 0 && items[0].type != 5)) {
            val tv_relation: TextView = requireView().findViewById(R.id.tv_relation)
            tv_relation.visibility = View.GONE
            chatPanel?.setRelationVisible(false)
        } else {
            val tv_relation: TextView = requireView().findViewById(R.id.tv_relation)
            tv_relation.visibility = View.VISIBLE
            chatPanel?.setRelationVisible(true)
        }
        if (showInRoomDialog) {
            chatPanel?.getFriendInfoCallback()?.refresh()
        }
    }

    /**
     * Never shows inside the room dialog or when the top activity is RoomActivity. The popup's
     * click opens ActivityLauncher with the current context.
     */
    override fun showTipPopup(roomId: Long) {
        if (showInRoomDialog) return
        // 只给非房间的页面显示
        BaseApp.gStack.topActivity?.let {
            if ("RoomActivity" == it.javaClass.simpleName) {
                return
            }
        }
        if (tipPopup == null && getContext() != null) {
            if (friendBean != null) {
                tipPopup = TipPopupWindow(getContext()!!,
                        roomId,
                        friendBean!!.id,
                        friendBean!!.name
                ) {
                    getContext()?.let {
                        ActivityLauncher.start(it)
                    }
                }
            }
        }
        // The x offset is half of the screen width left over after 215dp. For example, a 1080px
        // screen at 3x density gives (1080 - 645) / 2 = 217px, and the popup sits 20px higher than
        // the drop-down default.
        if (context != null)
            tipPopup?.showAsDropDown(requireView().findViewById(R.id.input_panel), (DisplayUtils2.getScreenWidth(context!!) - DisplayUtils2.dp2px(context!!, 215f)) / 2, -20)
    }

    /**
     * 设置成员的在线状态
     *
     * @param online true为在线，false为离线
     */
    override fun setOnlineStatus(online: Boolean) {
        // Swaps the online label text and dot drawable, then mirrors the state into the room panel
        // when shown in a dialog.
        if (online) {
            requireView().findViewById<TextView>(R.id.txtOnline).text = getText(string.common_player_online)
            requireView().findViewById<ImageView>(R.id.ivOnline).setImageResource(drawable.im_chat_online_dot)
        } else {
            requireView().findViewById<TextView>(R.id.txtOnline).text = getText(string.common_player_offline)
            requireView().findViewById<ImageView>(R.id.ivOnline).setImageResource(drawable.im_chat_offline_dot)
        }
        if (showInRoomDialog) {
            chatPanel?.setOnline(online)
            chatPanel?.getFriendInfoCallback()?.refresh()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setView() {
        Log2.log("ChatFragment", "setView()")
        Log2.logFormat("im_log", "activity = %s ChatFragment onCreate friendBean= %s", context?.javaClass?.simpleName, friendBean)

        // Nothing below runs until both the host activity and the friend are known; adapter and
        // listeners stay unset otherwise.
        if (mActivity == null || friendBean == null)
            return
        // The gift-send control is visible only inside ChatActivity and only when
        // getOnOffStatus(255) returns true; every other host hides it.
        if ("ChatActivity" == mActivity?.javaClass?.simpleName) {
            if (ServiceCenter.get(IAppService::class.java).appSession.getOnOffStatus(255)) {
                requireView().findViewById<ChatInput>(R.id.input_panel).setImGiftSendVisibility(View.VISIBLE)
            } else {
                requireView().findViewById<ChatInput>(R.id.input_panel).setImGiftSendVisibility(View.GONE)
            }
        } else {
            requireView().findViewById<ChatInput>(R.id.input_panel).setImGiftSendVisibility(View.GONE)
        }

        requireView().findViewById<ChatInput>(R.id.input_panel).setChatView(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).a(WeChatHeader(mActivity!!))
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).d(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).h(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).a(false)

        // Reversed vertical layout with stackFromEnd: position 0 is drawn at the bottom. That is
        // why every "scroll to bottom" in this class scrolls to position 0.
        val mManager = LinearLayoutManager(mActivity!!, RecyclerView.VERTICAL, true)
        mManager.stackFromEnd = true
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = mManager
        (requireView().findViewById<RecyclerView>(R.id.recyclerview).itemAnimator as androidx.recyclerview.widget.SimpleItemAnimator?)?.setSupportsChangeAnimations(false)
        // The adapter is given the room-dialog flag along with the friend.
        adapter = ChatMessageAdapter(this.friendBean!!, showInRoomDialog)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).a(object : com.scwang.smartrefresh.layout.f.c {
            // Pull-to-refresh loads an older history page for the current friend through the
            // presenter.
            override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.a.j) {
                presenter?.beginRefresh()
                presenter?.loadMoreHistory(friendBean?.id ?: 0L)
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).e(3000)
            }
        })
        requireView().findViewById<FilterSpecialCharTextView>(R.id.txtTitle).setMaxEms(20)
        requireView().findViewById<FilterSpecialCharTextView>(R.id.txtTitle).setMaxLines(1)
        requireView().findViewById<FilterSpecialCharTextView>(R.id.txtTitle).ellipsize = TextUtils.TruncateAt.END
        // Only type 1 builds the title immediately. Other types rely on later calls such as
        // onNameChanged or the typing END message.
        if (type == 1) {
            refreshTitle()
        }
        // Presenter start order: state init, then friend load, and later onViewShown once the
        // common-phrase list exists.
        presenter?.initState()
        presenter?.loadFriend(friendBean!!.id)

        // Recording limits of 1 and 60 with no countdown. A finished recording is sent at once; a
        // cancel does nothing.
        requireView().findViewById<ChatAudioPanelView>(R.id.audio_panel).setMinRecordTime(1)
        requireView().findViewById<ChatAudioPanelView>(R.id.audio_panel).setMaxRecordTime(60)
        requireView().findViewById<ChatAudioPanelView>(R.id.audio_panel).setNeedCountDown(false)
        requireView().findViewById<ChatAudioPanelView>(R.id.audio_panel).setRecordListener(object : ChatAudioPanelView.RecordListener {
            override fun onRecordFinish(path: String, duration: Long) {
                this@ChatFragment.voicePath = path
                this@ChatFragment.voiceDuration = duration
                sendVoiceMessage()
            }

            override fun onRecordCancel() {

            }
        })

        // Showing or hiding the expression panel scrolls to the newest message so it is not
        // covered.
        requireView().findViewById<ChatInput>(R.id.input_panel).setOnExpressionVisibilityChangeListener(object : ChatInput.OnExpressionVisibilityChangeListener {
            override fun onVisibilityChange(visible: Boolean) {
                scrollToBottom()
            }

        })
        requireView().findViewById<ChatInput>(R.id.input_panel).setExpressionInputView(requireView().findViewById(R.id.expressionView))

        // This fragment is the keyboard listener, so onKeyboardShowing receives the show/hide
        // changes.
        layoutListener = cn.dreamtobe.kpswitch.util.KeyboardUtil.attach(activity, requireView().findViewById<ExpressionView>(R.id.expressionView), this)

        // In the room dialog the input starts collapsed and the fragment's own title bar is
        // removed, since the dialog's panel shows the header.
        if (showInRoomDialog) {
            requireView().findViewById<ChatInput>(R.id.input_panel).collapse()
            ViewVisibilityUtils.gone(requireView().findViewById<RelativeLayout>(R.id.chat_title))
            chatPanel?.setFriendId(friendBean?.id ?: 0L)
        }
        // 埋点访问聊天记录页
        Report.onVisitChatPage()

        setupCommonMsgList()
        presenter?.onViewShown()
        // Registers this chat as the open session so the read-status control can treat its
        // messages as seen; undone in onDestroyView.
        updateCurrentSession()
    }

    private fun updateCurrentSession() {
        val localReadStatusCtrl: ILocalReadStatusCtrl = ServiceCenter.get(IImService::class.java).iImBasicMgr.localReadStatusCtrl
        localReadStatusCtrl.setCurrentSessionId(friendBean?.id ?: 0L)
    }

    override fun refreshView() {}

    override fun isCanBackDrawView(): Boolean {
        return false
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    /**
     * Detaches the keyboard listener, resumes room media, and drops the handler and popup before
     * the view goes away. The open session id goes back to 0.
     */
    override fun onDestroyView() {
        ViewUtils.getInstance().release()
        ServiceCenter.get(IRoomService::class.java).roomBasicMgr.resumeRoomMediaIfNeed() // 恢复房间背景音乐
        if (layoutListener != null) {
            cn.dreamtobe.kpswitch.util.KeyboardUtil.detach(activity, layoutListener)
        }
        // Pending typing resets and delayed scrolls are dropped so none touches the destroyed
        // view.
        handler?.removeCallbacksAndMessages(null)
        handler = null
        tipPopup?.release()
        tipPopup = null
        view?.findViewById<ChatAudioPanelView>(R.id.audio_panel)?.setRecordListener(null)
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.a(null as com.scwang.smartrefresh.layout.f.c?)
        view?.findViewById<ChatInput>(R.id.input_panel)?.release()
        // 回到此前的状态
        ServiceCenter.get(IImService::class.java).iImBasicMgr.localReadStatusCtrl.setCurrentSessionId(0L)
        super.onDestroyView()
    }

    override fun findView() {}

    override fun getContainerViewId(): Int {
        return 0
    }

    override fun initBefore() {}

    /**
     * Stops the refresh header once the presenter has finished loading.
     */
    override fun finishRefreshing() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).g()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).b(false)
    }


    override fun showGreetDialog(recvGreetRoomId: Long) {
        showMessageHintDialog(recvGreetRoomId)
    }

    override fun resetInputPanel() {
        requireView().findViewById<ChatInput>(R.id.input_panel).reset()
    }

    /**
     * A response counts as a bill player only with a non-null player, at least one skill and
     * status 1. Only then are the skill view and sex icon filled.
     */
    override fun onPlayerInfoResponse(response: SkillProto.PlayerInfoResp) {
        if (response.player != null && !response.player.skillInfos.isNullOrEmpty() && response.player.status == 1) {
            billPlayer = response.player
            setOnlineStatus(response.player.online)
            // Saves the player id under a key made of IM_CUR_CHAT_ID plus the logged-in user's id;
            // onDestroy writes 0 under the same key.
            PreferenceHelper.getInstance(BaseApp.getContext()).putLong(UserConstant.IM_CUR_CHAT_ID + ServiceCenter.get(IUserService::class.java).userSession.masterProfile.id, response.player.playerId)
            // Sex 1 and 2 map to the boy and girl icons; any other value leaves the icon
            // unchanged.
            if (billPlayer!!.sex == 1) {
                requireView().findViewById<ImageView>(R.id.ivSex).setImageResource(drawable.skin_ic_dark_boy)
            } else if (billPlayer!!.sex == 2) {
                requireView().findViewById<ImageView>(R.id.ivSex).setImageResource(drawable.skin_ic_dark_girl)
            }
            // The top panel is built through ARouter from its path and given the player id and the
            // serialized player proto.
            topPanelFragment = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/order/ui/im/OrderImTopPanelFragment")
                    .withLong("playerid", billPlayer!!.playerId)
                    .withByteArray("playerBean", MessageNano.toByteArray(billPlayer))
                    .navigation() as Fragment
            childFragmentManager.beginTransaction().add(R.id.im_top_panel, topPanelFragment!!).commit()
            refreshSkillView()
        } else {
            requireView().findViewById<FrameLayout>(R.id.im_top_panel).visibility = View.GONE
            if (friendBean != null) {
                topPanelFragment = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/order/ui/im/OrderImTopPanelFragment")
                        .withLong("playerid", friendBean!!.id)
                        .navigation() as Fragment
                childFragmentManager.beginTransaction().add(R.id.im_top_panel, topPanelFragment!!).commit()
                PreferenceHelper.getInstance(BaseApp.getContext()).putLong(UserConstant.IM_CUR_CHAT_ID + ServiceCenter.get(IUserService::class.java).userSession.masterProfile.id, friendBean!!.id)
            }
        }
    }

    /**
     * Ignored inside the room dialog; otherwise shows the container, which makes refreshSkillView
     * hide the skill view.
     */
    override fun showTopPanel() {
        if (!showInRoomDialog) {
            requireView().findViewById<FrameLayout>(R.id.im_top_panel).visibility = View.VISIBLE
            refreshSkillView()
        }
    }

    override fun hideTopPanel() {
        if (topPanelFragment != null) {
            requireView().findViewById<FrameLayout>(R.id.im_top_panel).visibility = View.GONE
        }
        refreshSkillView()
    }

    /**
     * The skill view shows only when no top panel is visible and the presenter and billPlayer both
     * describe a player with skills and status 1; in every other case it is hidden.
     */
    override fun refreshSkillView() {
        if (view?.findViewById<PlayerSkillView>(R.id.imPlayerSkillView) != null && friendBean != null) {
            if (presenter == null || !presenter!!.hasPlayerInfo() || billPlayer == null || billPlayer!!.skillInfos.isNullOrEmpty() || billPlayer!!.status != 1) {
                requireView().findViewById<PlayerSkillView>(R.id.imPlayerSkillView).visibility = View.GONE
                return
            }
            if (requireView().findViewById<FrameLayout>(R.id.im_top_panel).visibility == View.VISIBLE) {
                requireView().findViewById<PlayerSkillView>(R.id.imPlayerSkillView).visibility = View.GONE
            } else {
                requireView().findViewById<PlayerSkillView>(R.id.imPlayerSkillView).setData(billPlayer!!, friendBean!!)

                //看是否要主动打招呼
                val bundle: Bundle? = arguments

                // The "triggerSayHello" argument is read on every call that reaches this branch,
                // so sayHello runs each time the skill view is filled with the flag set.
                if (bundle != null && bundle.getBoolean("triggerSayHello", false)) {
                    presenter?.sayHello()
                }
            }
        }
    }

    /**
     * Room media is paused while the recorder panel pauses. Resume and cancel both restart room
     * media.
     */
    override fun pauseAudio() {
        ServiceCenter.get(IRoomService::class.java).roomBasicMgr.pauseRoomMediaIfNeed()
        requireView().findViewById<ChatAudioPanelView>(R.id.audio_panel).pause()
    }

    override fun resumeAudio() {
        ServiceCenter.get(IRoomService::class.java).roomBasicMgr.resumeRoomMediaIfNeed()
        requireView().findViewById<ChatAudioPanelView>(R.id.audio_panel).resume()

    }

    override fun cancelAudio() {
        ServiceCenter.get(IRoomService::class.java).roomBasicMgr.resumeRoomMediaIfNeed()
        requireView().findViewById<ChatAudioPanelView>(R.id.audio_panel).cancel()
    }

    /**
     * The dialog is built once; later calls show the same instance with the room id it was first
     * created with.
     */
    fun showMessageHintDialog(roomId: Long) {
        if (context == null) return
        if (messageHintDialog == null) {
            messageHintDialog = MessageHintDialog(context!!, roomId)
        }
        messageHintDialog?.widthScale(0.8f)
        messageHintDialog?.show()
    }

    override fun setListener() {
        requireView().findViewById<TextView>(R.id.tv_relation).setOnClickListener { getPresenter()?.onRelationClick() }
        // From a RoomActivity host the back button either dismisses a visible ChatFragmentDialog
        // or, if none is visible, posts an event for it. Any other host is finished.
        requireView().findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            if ("RoomActivity" == getContextOrNull()?.javaClass?.simpleName) {
                var blackFragmentToImFragmentDialog: BaseDialogFragment? = null
                // The elvis return leaves the listener only when the context is null; a scan that
                // finds nothing still yields false.
                val hasImFragmentDialog = getContextOrNull()?.let {
                    var result = false
                    for (i in getVisibleFragmentsOf((it as FragmentActivity).supportFragmentManager)) {
                        if ("ChatFragmentDialog" == i.javaClass.simpleName) {
                            blackFragmentToImFragmentDialog = i as BaseDialogFragment
                            result = true
                        }
                    }
                    result
                } ?: return@setOnClickListener

                if (hasImFragmentDialog) {
                    blackFragmentToImFragmentDialog?.dismissAllowingStateLoss()
                } else {
                    EventBus.post(ImEvent.OnBlackFragmentToImFragmentDialogEvent())
                }

            } else if (getActivity() != null) {
                getActivity()!!.finish()
            }
        }

        // Opens the chat menu only for a known friend with a positive id, using "对方" when the name
        // is null.
        requireView().findViewById<ImageView>(R.id.iv_more)?.setOnClickListener {
            if (friendBean == null) return@setOnClickListener
            val masterProfile = ServiceCenter.get(IUserService::class.java).userSession.masterProfile
            val uid = masterProfile.id
            if (0 >= friendBean?.id ?: 0L) return@setOnClickListener
            getContextOrNull()?.let { ctx ->
                ChatMenuBottomDialog(ctx, friendBean?.id ?: 0L, friendBean?.name
                        ?: "对方").showDialog()
            }
        }
    }

    /**
     * 复制FragmentManager的Fragments
     */
    private fun getVisibleFragmentsOf(fm: FragmentManager): MutableList<Fragment> {
        // Returns a new list holding only the fragments that are added and visible, so callers
        // never iterate the manager's own list.
        return fm.fragments.let { source ->
            mutableListOf<Fragment>().apply {
                this.clear()
                for (i in source)
                    if (i != null && i.isAdded && i.isVisible)
                        add(i)
            }
        }
    }

    /**
     * Sets the title from the bean current on entry. When that bean has a positive id but no icon
     * path, a coroutine fetches the user info and swaps in a simple bean.
     */
    private fun refreshTitle() {
        Log2.log("ChatFragment", "setTitleName(),name:${friendBean?.nameAlisaFirst},iconPath:${friendBean?.iconPath}")
        friendBean?.run {
            if (id > 0) {
                if (friendBean?.iconPath.isNullOrEmpty()) {
                    launch {
                        val id = friendBean?.id ?: 0L
                        val list = listOf(id)
                        // The fetch asks for this one id. Only the first result's base info is
                        // used, and only when the request succeeds and the list is non-empty.
                        val userResult = PlayerRequests.INSTANCE.getPlayerInfoList(list, this)
                        if (userResult.isSuccess()) {
                            if (userResult.getRes()?.userInfos?.isNotEmpty() == true && userResult.getRes()?.userInfos?.isNotEmpty() == true) {
                                val info = userResult.getRes()?.userInfos?.get(0)?.baseInfo
                                if (info != null) {
                                    Log2.log("ChatFragment", "userResult req success:id:${info.id},icon:${info.icon},name:${info.name}")
                                    // The fetched bean reaches the adapter through setFriendBean.
                                    // The title text is not changed here; it stays as the name set
                                    // when refreshTitle ran.
                                    friendBean = FriendBean.createSimpleBean(info.id, info.icon, info.name)
                                    friendBean?.let {
                                        setFriendBean(it)
                                    }
                                }

                            }
                        }
                    }
                }
            }
            // nameAlisaFirst belongs to the run receiver, the bean captured on entry, and a null
            // name becomes an empty title.
            requireView().findViewById<FilterSpecialCharTextView>(R.id.txtTitle).text = nameAlisaFirst ?: ""
            friendBean?.let {
                setFriendBean(it)
            }
            if (showInRoomDialog) {
                chatPanel?.setTitle(nameAlisaFirst ?: "")
                chatPanel?.getFriendInfoCallback()?.refresh()
            }
        }
    }

    override fun isPaused(): Boolean {
        return isPaused
    }

    /**
     * Any text left in the input is kept as a draft. The return leaves onPause, so saveDraft(null)
     * runs only when the input is empty or the view is gone.
     */
    override fun onPause() {
        super.onPause()
        isPaused = true
        view?.findViewById<ChatInput>(R.id.input_panel)?.run {
            if (text != null && text.length > 0) {
                val message = TextMessage(text)
                presenter?.saveDraft(message.message)
                return
            }
        }
        presenter?.saveDraft(null)
    }

    /**
     * The adapter is released before the list is detached. requireView throws when the view no
     * longer exists, and that exception is caught and logged.
     */
    override fun onDestroy() {
        if (adapter != null) {
            adapter!!.release()
        }
        try {
            requireView().findViewById<RecyclerView>(R.id.recyclerview)?.run {
                adapter = null
                removeAllViews()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        typingRunnable = null
        view?.findViewById<ChatAudioPanelView>(R.id.audio_panel)?.setRecordListener(null)
        view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.a(null as com.scwang.smartrefresh.layout.f.c?)
        view?.findViewById<ChatInput>(R.id.input_panel)?.release()
        Log2.logFormat("im_log", "activity = %s ChatFragment onDestroy friendBean= %s", context?.javaClass?.simpleName, friendBean)

        // Resets the shared chat cache margin and the per-user current-chat id written by
        // onPlayerInfoResponse.
        ChatCache.getInstance().setLeftMargin(0)
        PreferenceHelper.getInstance(BaseApp.getContext()).putLong(UserConstant.IM_CUR_CHAT_ID + ServiceCenter.get(IUserService::class.java).userSession.masterProfile.id, 0L)
        super.onDestroy()
    }

    /**
     * Entering the room the user is already in only shows a toast; otherwise the room-enter
     * service handles the switch.
     */
    override fun enterGreetRoom(recvRoomId: Long, uid: Long, followText: String, source: Int) {
        val roomBaseInfo = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo
        if (recvRoomId == roomBaseInfo.roomId) {
            Toast2.show(getString(string.im_is_same_room))
            return
        }

        ServiceCenter.get(RoomEnterService::class.java).enterGreetRoom(recvRoomId, uid, followText, source, null)

    }

    /**
     * Before new history is merged, only the first TimeMessage found is removed. For [text, time,
     * text, time], index 1 goes and the later one stays.
     */
    override fun showHistoryMessage(tMessageList: List<TMessage>, selection: Int, isRefresh: Boolean) {
        Log2.log("ChatFragment", "showHistoryMessage(),tMessageList.size is ${tMessageList.size}, selection:$selection, adapter == null? -> ${adapter == null} , isRefresh$isRefresh")
        adapter?.messages?.let {
            if (it.isNotEmpty()) {
                val oldSize = it.size
                if (oldSize > 0) {
                    for (i in 0 until oldSize) {
                        if (it[i] != null && it[i] is TimeMessage) {
                            it.removeAt(i)
                            break
                        }
                    }
                }
            }
        }
        // A refresh replaces the whole list, while other loads add to what the adapter already
        // holds.
        if (isRefresh) {
            adapter?.setMessages(tMessageList)
        } else {
            adapter?.addMessages(tMessageList)
        }
        // The first load scrolls to position 0, the newest message at the bottom.
        if (firstLoad) {
            //第一次聊天，刷新列表，先滑动到底部
            view?.findViewById<RecyclerView>(R.id.recyclerview)?.run {
                scrollToPosition(0)
            }
            firstLoad = false
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).g()
    }

    /**
     * A null message only redraws the list. A message the factory cannot map is dropped.
     */
    override fun onMessageReceived(message: V2TIMMessage?) {
        if (message == null) {
            adapter?.notifyDataSetChanged()
            return
        }

        val msg = MessageFactory.getMessage(message) ?: return
        // Sync messages go to addVoiceMessage instead of being appended to the list.
        if (msg is SyncMessage) {
            addVoiceMessage(msg)
            return
        }
        if (msg is CustomMessage) {
            // 自定义消息
            val type = msg.type
            if (null != type) {
                when (type) {
                    // A typing notice changes the title and restarts the three-second timer, so
                    // the title comes back three seconds after the last notice. END restores it at
                    // once and cancels the timer.
                    CustomMessage.Type.TYPING -> {
                        requireView().findViewById<FilterSpecialCharTextView>(R.id.txtTitle).text = getString(string.chat_typing)
                        handler?.removeCallbacks(typingRunnable)
                        handler?.postDelayed(typingRunnable, 3000)
                        return
                    }
                    CustomMessage.Type.END -> {
                        refreshTitle()
                        handler?.removeCallbacks(typingRunnable)
                        return
                    }
                    // Clear-message notices are ignored here. Custom messages of any other type
                    // fall through and are appended.
                    CustomMessage.Type.CLEAR_MESSAGE -> return
                    else -> {
                    }
                }
            }

        }
        addMessage(msg)
    }

    /**
     * Hands the sync message to the presenter, then passes every message now in the adapter to
     * sendHistoryMessage before redrawing.
     */
    private fun addVoiceMessage(message: SyncMessage) {
        presenter?.sendVoice(message)
        adapter?.messages?.forEach { msg ->
            presenter?.sendHistoryMessage(msg)
        }
        notifyAdapterChanged()
    }

    /**
     * The time header is decided against the message at index 0, the bottom one, or against null
     * when the list is empty.
     */
    private fun addMessage(message: TMessage) {
        if (adapter?.messages != null && adapter?.messages!!.size == 0) {
            message.setHasTime(null)
        } else {
            adapter?.messages?.let {
                message.setHasTime(it[0])
            }
        }
        adapter?.addMessage(message)
        adapter?.notifyDataSetChanged()
        scrollToBottom()
    }

    /**
     * Drops the failed message from the SDK and from the list at the given position, then posts a
     * resend event carrying the underlying IM message. A bad position is caught and logged.
     */
    fun resendMessage(message: TMessage, position: Int) {
        try {
            if (adapter != null) {
                message.remove()
                adapter?.let {
                    it.messages?.removeAt(position)
                    EventBus.post(ImEvent.ImResendMsgEvent(message.message))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Acts only on messages whose status is send-fail and whose local custom int is 120012; those
     * open the greet dialog in a coroutine. Succeeded or sending messages do nothing.
     */
    override fun onMessageSendFailed(message: TMessage, index: Int) {
        //处理不同的code
        when (message.message?.status ?: 0) {
            V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC, V2TIMMessage.V2TIM_MSG_STATUS_SENDING -> {
            }
            V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL -> {
                when (message.message.localCustomInt) {
                    120012 -> {
                        getContext()?.run {
                            launch {
                                greetDialogCoroutine(this@run, message, index)
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Scrolls to position 0 after 200 ms on the main looper; nothing happens once the handler has
     * been cleared in onDestroyView.
     */
    fun scrollToBottom() {
        handler?.run {
            postDelayed({
                view?.findViewById<RecyclerView>(R.id.recyclerview)?.scrollToPosition(0)
            }, 200)
        }
    }

    /**
     * Finds the list entries whose IM message has the failed message's id, skipping isMiYaMsg
     * entries, and reacts to the error code before redrawing.
     */
    override fun onSendError(code: Int, desc: String, message: V2TIMMessage) {
        val curMsgId = message.msgID

        adapter?.messages?.forEach {
            if (it.isMiYaMsg) {
                return@forEach
            }
            if (it.message.msgID == curMsgId) {
                // 自定义错误码直接提示服务端描述
                if (120001 <= code && 130000 >= code
                        && 120012 != code) {
                    Toast2.show(desc)
                }

                when (code) {
                    6006, 6008 -> {
                        Toast2.show(getString(string.im_error_code_6008))
                    }
                    6011 -> {
                        Toast2.show(getString(string.im_error_low_version))
                    }
                    80001 -> {
                        //过滤返回信息
                        it.desc = getString(string.chat_content_bad)
                    }
                    120002 -> {
                        message.localCustomInt = 120002
                    }
                    120003 -> {
                        message.localCustomInt = 120003
                        message.localCustomData = desc
                    }
                    120011 -> {
                        val masterProfile = ServiceCenter.get(IUserService::class.java).userSession.masterProfile
                        // Code 120011 opens the charge flow with the user's current gold.
                        ServiceCenter.get(RoomEnterService::class.java).toCharge(activity, masterProfile.gold, 0L, false, true, 0, {}, { it })
                    }
                    120012 -> {
                        // Code 120012 is stamped on the message first, so the onMessageSendFailed
                        // call that follows matches its 120012 branch when the status is
                        // send-fail.
                        message.localCustomInt = 120012
                        onMessageSendFailed(MessageFactory.getMessage(message), -1)
                    }
                }
            }
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Opens the system picker with request code 200 when the storage permissions are granted;
     * otherwise shows the permission tip. A failure to start the picker shows a toast.
     */
    override fun openAlbum() {
        try {
            context?.let {
                if (EasyPermissions.hasPermissions(context!!, *permissions)) {
                    val intent = Intent(Intent.ACTION_PICK)
                    intent.type = "image/*"
                    startActivityForResult(intent, 200)
                } else {
                    requestImagePermission()
                }
            }
        } catch (exception: Exception) {
            Toast2.show("当前设备没有安装相册应用！")
            exception.printStackTrace()
        }
    }


    /**
     * Only on API 23 and up. The tip cannot be dismissed. Confirming asks for the permissions with
     * code 1057 if they are still missing and the activity is alive; otherwise it calls openAlbum
     * again.
     */
    private fun requestImagePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity == null || context == null) return
            val tip = NormalTip(activity!!)
            tip.setCanceledOnTouchOutside(false)
            tip.setCancelable(false)
            tip.setContent(getString(string.skin_permission_sdcard_phone))
            tip.setOnlySure(true)
            tip.setTextSure(getString(string.common_set))
            tip.setSureListener(object : SureListener {
                override fun onSure() {
                    if (!EasyPermissions.hasPermissions(getContextOrNull()!!, *this@ChatFragment.permissions)) {
                        if (!(activity!!.isDestroyed)) {
                            EasyPermissions.requestPermissions(activity!! as Activity, getString(string.skin_permission_sdcard2), 1057, *this@ChatFragment.permissions)
                            return
                        }
                    }
                    openAlbum()
                }
            })

            Toast2.show(getString(string.skin_permission_sdcard))
            tip.show()
        }
    }

    /**
     * 调用发送消息的接口
     */
    override fun sendTextMessage() {
        sendPendingVoice()
        val message = TextMessage(requireView().findViewById<ChatInput>(R.id.input_panel).text)
        presenter?.sendMessage(message.message)
        requireView().findViewById<ChatInput>(R.id.input_panel).setText("")
    }

    fun sendVoiceMessage() {
        // Skips recordings with no path or a duration of 0 or less.
        if (!TextUtils.isEmpty(voicePath) && voiceDuration > 0) {
            sendPendingVoice()
            val message = VoiceMessage(voicePath, voiceDuration)
            presenter?.sendMessage(message.message)
        }

    }

    private fun replyGreet2(recvRoomId: Long) {
        val iImBasicMgr = ServiceCenter.get(IImService::class.java).iImBasicMgr
        iImBasicMgr.iFriendShipCtrl.replyGreet(recvRoomId, GreetCallback())
    }

    /**
     * For each custom message carrying greet data whose room id differs from the current user id,
     * sends a greet reply for that room. Replies made this way are not acted on.
     */
    private fun sendPendingVoice() {
        adapter?.messages?.forEachIndexed { _, message ->
            if (message is CustomMessage) {
                if (message.greetBean != null) {
                    if (message.greetBean.roomId != currentUserId) {
                        replyGreet2(message.greetBean.roomId)
                    }
                }
            }

        }
    }

    /**
     * Obtain the user ID of the current client, which is the user ID of the client.
     *
     * @return uid
     */
    private val currentUserId: Long
        get() {
            // Prefers id2 when it is positive, otherwise id. For example, id2 = 0 and id = 42 give
            // 42.
            val id =
                    if (ServiceCenter.get(IUserService::class.java).userSession.masterProfile.id2 > 0) {
                        ServiceCenter.get(IUserService::class.java).userSession.masterProfile.id2
                    } else {
                        ServiceCenter.get(IUserService::class.java).userSession.masterProfile.id
                    }
            return id
        }

    /**
     * Appends to the existing input text, with no effect while text or context is null.
     */
    override fun appendText(text: String?) {
        if (text != null && context != null) {
            requireView().findViewById<ChatInput>(R.id.input_panel).text.append(text)
        }
    }

    /**
     * Keeps the fragment and adapter on the same bean and redraws every row.
     */
    fun setFriendBean(friendBean: FriendBean) {
        this.friendBean = friendBean
        adapter?.setFriendBean(friendBean)
        adapter?.notifyDataSetChanged()
    }

    override fun onNameChanged() {
        refreshTitle()
    }

    /**
     * Request 200 turns the picked Uri into a file path for preview; 400 receives the preview
     * result; 100 previews photoUri; 500 rebuilds a common message from its extras.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && photoUri != null) {
                openImagePreview(photoUri!!.path)
            }
        } else if (requestCode == 200) { //发送图片
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.data != null) {
                    openImagePreview(FileUtil.getFilePath(context, data.data!!))
                } else {
                    Log2.log("ChatFragment", "data.getData() == null")
                }
            }
        } else if (requestCode == 400) { //预览图片的返回
            if (resultCode == Activity.RESULT_OK && data != null) {
                val isOri = data.getBooleanExtra("isOri", false)
                // A missing path in the preview result is reported as a missing file.
                val path = data.getStringExtra("path")
                if (path == null) {
                    Toast2.show(context, getString(string.chat_file_not_exist))
                    return
                }
                val file = File(path)
                //判断文件是否存在
                val options = BitmapFactory.Options()
                // Reads only the image bounds, without loading pixels.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(path, options)
                if (file.exists()) {
                    // The bounds-only decode fills outWidth from the file header without loading
                    // pixels, so a file is rejected when it is zero bytes long or has no readable
                    // image width.
                    if (file.length() == 0L || options.outWidth <= 0) {
                        Toast2.show(context, getString(string.chat_file_not_exist))
                        return//文件出错
                    }
                    // Files over 10 * 1024 * 1024 = 10485760 bytes are refused, so a 12 MB image
                    // never reaches the presenter.
                    if (file.length() > 10 * 1024 * 1024) {//10M
                        Toast2.show(context, getString(string.chat_file_too_large))
                        return
                    }
                    Log2.log("im_log", "send ImageMessage")
                    // The isOri flag from the preview screen goes into the ImageMessage along with
                    // the path.
                    val imageMessage = ImageMessage(path, isOri)
                    presenter?.sendMessage(imageMessage.message)
                } else {
                    Toast2.show(context, getString(string.chat_file_not_exist))
                }
            }
        } else if (requestCode == 500) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Missing extras give id 0 and an empty text.
                val dm = CommonMsg()
                dm.id = data.getIntExtra("id", 0)
                dm.msg = data.getStringExtra("msg") ?: ""
                buildAndSendCustomMsg(dm)
            }
        }
    }

    /**
     * The preview screen returns its result under request code 400.
     */
    private fun openImagePreview(path: String?) {
        if (path == null || context == null)
            return
        val intent = Intent(context!!, ImagePreviewActivity::class.java)
        intent.putExtra("path", path)
        startActivityForResult(intent, 400)
    }

    // ChatPanelController.PresenterAware impl >>>

    private var chatPanel: ChatPanelController? = null

    /**
     * Must be called before onAttach for the room-dialog header reset there to apply; later calls
     * still affect the other panel updates.
     */
    override fun setChatPanel(chatPanel: ChatPanelController) {
        this.chatPanel = chatPanel
    }

    // 键盘弹出时滚动到底部
    override fun onKeyboardShowing(isShowing: Boolean) {
        // Only the keyboard appearing scrolls to the newest message; hiding it does nothing.
        if (isShowing) {
            scrollToBottom()
        }
    }

    companion object {

        @JvmStatic
        fun newInstance(bean: FriendBean?, `val`: Int?, source: Int = 0, isShow: Boolean = false, triggerSayHello: Boolean = false): ChatFragment {
            val fragment = ChatFragment()
            val bundle = Bundle()
            bundle.putSerializable("mType", `val` ?: 1)
            bundle.putSerializable("FriendBean", bean)
            bundle.putBoolean("isShowInRoomDialog", isShow)
            bundle.putBoolean("triggerSayHello", triggerSayHello)
            fragment.arguments = bundle
            return fragment
        }

    }
    // <<< ChatPanelController.PresenterAware impl

    private fun setupCommonMsgList() {
        // Horizontal phrase strip with 11dp gaps and no divider after the last item.
        requireView().findViewById<RecyclerView>(R.id.rvCommonMsg).layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvCommonMsg).adapter = commonMsgAdapter
        val itemDecoration = ColorDividerDecoration(getContext(), LinearLayoutManager.HORIZONTAL, DisplayUtils2.dp2px(getContext(), 11f), 0)
        itemDecoration.setShowLastDivider(false)
        requireView().findViewById<RecyclerView>(R.id.rvCommonMsg).addItemDecoration(itemDecoration)
        commonMsgAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<CommonMsg> {
            // A tapped phrase is sent at once, and the strip is hidden both in the presenter state
            // and on screen.
            override fun onItemClick(item: CommonMsg, position: Int, v: View) {
                buildAndSendCustomMsg(item)
                getPresenter()?.setCommonMsgVisible(false)
                hideCommonMsg(false)
            }
        })
    }

    /**
     * Every phrase is sent as text. Non-system phrases also carry a custom element of type 1
     * holding the phrase id, encoded by TMessage and stored as UTF-8 bytes.
     */
    private fun buildAndSendCustomMsg(dm: CommonMsg) {
        val message = TextMessage(dm.msg).message
        if (!dm.isSystem) {
            val customElem = V2TIMCustomElem()
            val tmp = CustomElem()
            val info = CustomElemInfo()
            info.id = dm.id
            tmp.setInfo(info)
            tmp.type = 1
            val ciJson = TMessage.encodeCustomElemData(tmp)
            customElem.setData(ciJson.toByteArray(Charsets.UTF_8))
            message.textElem.appendElem(customElem)
        }
        presenter?.sendMessage(message)
    }

    override fun setCommonMessages(msgList: List<CommonMsg>) {
        commonMsgAdapter.setItems(msgList)
    }

    /**
     * Hides the strip whatever value hide has.
     */
    override fun hideCommonMsg(hide: Boolean) {
        requireView().findViewById<RecyclerView>(R.id.rvCommonMsg).visibility = View.GONE
    }

    // <<< 直播间常用语
    override fun notifyAdapterChanged() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Hides the input panel if the view still exists.
     */
    override fun hideInputPanel() {
       view?.findViewById<ChatInput>(R.id.input_panel)?.hide()
    }

    override fun onResponseReceived(res: SkillProto.Ack) {

    }

    private class GreetCallback : IMGreetCallBack {
        override fun onSuccess(greetInfo: BroadcastGreet.GreetInfo, code: Int, msg: String) {

        }

        override fun onError(code: Int, msg: String) {

        }

    }


    /**
     * Tells the base fragment not to keep this fragment cached in memory.
     */
    override fun needCacheInMemory(): Boolean {
        return false
    }

}
