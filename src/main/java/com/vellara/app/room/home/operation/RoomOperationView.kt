/*
 * Builds the room's bottom operation bar as an MVP view: taps on the mic, gift, tools, message,
 * chat, broadcast, emoji and rank buttons go to RoomOperationPresenter, and the presenter calls
 * back through RoomOperationContract to change icons, text and visibility. setView, reached
 * through initView, creates the click throttle that the mic, gift, rank and message buttons need,
 * so those buttons ignore taps until it has run. Dialogs are kept behind weak references and built
 * again when the reference has been cleared. Two posted runnables show and hide the mic-off tip,
 * and onDetachedFromWindow and onDestroyView cancel them and dismiss any open popups.
 */
package com.vellara.app.room.home.operation

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.google.gson.reflect.TypeToken
import com.google.protobuf.nano.MessageNano
import com.garradex.miya.service.app.IAppService
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.report.Report
import com.garradex.miya.service.room.IRoomService
import com.garradex.miya.service.user.IUserService
import com.kerry.http.internal.Convert
import com.vellara.app.glide.GlideLoader
import com.vellara.app.modules.room.R
import com.vellara.app.room.RoomActivity
import com.vellara.app.room.api.bean.RoomEnterParams
import com.vellara.app.room.dialog.RoomInputDialog
import com.vellara.app.room.home.operation.rankmic.RankMicDialogFragment
import com.vellara.app.room.home.operation.rankmic.RankMicDialogHelper
import com.vellara.app.room.home.operation.tips.DispatchDetailDialog
import com.vellara.app.room.home.operation.tips.MicTipsPopup
import com.vellara.app.room.home.operation.tips.OrderTipsDialog
import com.vellara.app.room.home.operation.tips.SkillListDialog
import com.vellara.app.room.home.operation.tips.TipsDialog
import com.vellara.app.room.home.roomguide.RoomGuideMessage
import com.vellara.app.room.home.toolboxpopup.RoomToolsDialogBuilder
import com.vellara.app.room.plugin.emoji.EmojiPanelManager
import com.vellara.app.utils.PermissionHelper
import com.vellara.app.utils.ScreenUtils
import com.vellara.app.utils.ViewUtils.ActivityLauncher
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils
import com.vellara.app.widgets.button.GradientButton
import com.vellara.skin.R as SkinR
import com.talrelin.miya.guide.model.GuidePage
import com.talrelin.miya.guide.model.HighLight
import com.talrelin.miya.guide.model.HighlightOptions
import com.talrelin.miya.guide.model.IRelativeGuide
import com.talrelin.miya.guide.model.RelativeGuide
import com.dalvenix.core.EventBus
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.time.server.ServerClock
import com.dalvenix.core.ui.mvp.MvpBaseView
import com.dalvenix.core.util.ClickThrottle
import com.dalvenix.core.util.DisplayUtils2
import com.dalvenix.core.util.PreferenceHelper

import proto.nano.ChairMessages
import proto.nano.PayExt
import proto.message.SkillProto

import pub.devrel.easypermissions.EasyPermissions

import java.lang.ref.WeakReference

/**
 * createPresenter calls the open newPresenter, so a subclass can supply its own presenter without
 * changing the wiring here.
 */
open class RoomOperationView : MvpBaseView<RoomOperationContract, RoomOperationPresenter>, RoomOperationContract {
    /**
     * Once the dialog is collected, get() returns null and the next showDispatchDetail creates a
     * new instance.
     */
    private var dispatchDetailDialogRef: WeakReference<DispatchDetailDialog>? = null
    /**
     * Dismissed and set to null in onDestroyView.
     */
    private var tipsDialog: TipsDialog? = null
    /**
     * Read only in onDestroyView, which dismisses the dialog if it is visible and then drops the
     * reference.
     */
    private var orderTipsDialogRef: WeakReference<OrderTipsDialog>? = null
    private var skillListDialogRef: WeakReference<SkillListDialog>? = null
    /**
     * Reused across showRankMicFragment calls while the fragment is still referenced;
     * dismissRankMicDialog and onDestroyView act on whatever it holds.
     */
    private var rankMicDialogRef: WeakReference<RankMicDialogFragment>? = null
    /**
     * Null until setView runs, and while it is null the throttled buttons return without acting.
     */
    private var clickFilter: ClickThrottle? = null

    /**
     * Created lazily by MicTipsShowTask and reused for later tips; onDestroyView dismisses it and
     * sets it back to null.
     */
    private var micTipsPopup: MicTipsPopup? = null

    /**
     * Kept as a field so that removeCallbacks in onDestroyView cancels the same instance that was
     * posted.
     */
    private val hideMicTipsTask: Runnable = MicTipsHideTask()

    /**
     * Kept as a field for the same reason; onDetachedFromWindow removes it.
     */
    private val showMicTipsTask: Runnable = MicTipsShowTask()

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStypeAttr: Int) : super(
        context,
        attrs,
        defStypeAttr
    )


    override fun getContentViewId(): Int {
        return R.layout.room_view_bottom_icons
    }

    override fun findView() {

    }

    override fun setListener() {
        val mikeIcon = findViewById<ImageButton?>(R.id.ibt_mike)
        mikeIcon?.setOnClickListener(object :OnClickListener {
            override fun onClick(v: View?) {
                val clickFilter = clickFilter
                // A second tap that isFastClick flags within the 1000 window for this view id is
                // dropped, and so is any tap made before setView.
                if (clickFilter == null || clickFilter.isFastClick(findViewById<View>(R.id.ibt_mike).id, 1000)) {
                    return
                }
                // The mic is toggled only after the audio permission check in requestMicPermission
                // passes.
                requestMicPermission()
            }
        })

        // 添加浮动操作按钮点击事件
        val flOperation = findViewById<RelativeLayout?>(R.id.fl_operation)
        if (flOperation != null) {
            flOperation.setOnClickListener(object :OnClickListener {
                override fun onClick(v: View?) {
                    // Same throttle rule as the mic button, written as a positive test:
                    // onRankIconClick runs only when the throttle exists and does not flag the
                    // tap.
                    if (clickFilter != null && !clickFilter!!.isFastClick(
                            findViewById<View>(R.id.fl_operation).id,
                            1000
                        )
                    ) {
                        onRankIconClick()
                    }
                }
            })
        }

        val giftIcon = findViewById<ImageView?>(R.id.ibt_gift)
        giftIcon?.setOnClickListener(object :OnClickListener {
            override fun onClick(v: View?) {
                val clickFilter = clickFilter
                if (clickFilter == null || clickFilter.isFastClick(findViewById<View>(R.id.ibt_gift).id, 1000)) {
                    return
                }
                // The report is sent only for taps that pass the throttle, and always before the
                // presenter is told.
                Report.OnBottomGiftBtnClick()
                onGiftBtnClicked()
            }
        })

        val toolsBtn = findViewById<ImageButton?>(R.id.ibt_tools)
        toolsBtn?.setOnClickListener(object: OnClickListener {
            override fun onClick(v: View?) {
                // This button is not throttled, so rapid taps can open the tools dialog more than
                // once.
                showToolsDialog()
            }
        })

        val msgBtn = findViewById<ImageButton?>(R.id.ibt_message_icon)
        msgBtn?.setOnClickListener(object: OnClickListener {
            override fun onClick(v: View?) {
                // Throttling for this button happens inside onMessageBtnClicked, not here.
                onMessageBtnClicked()
            }
        })

        val chatLayout = findViewById<LinearLayout?>(R.id.ll_chat)
        chatLayout?.setOnClickListener(object: OnClickListener {
            override fun onClick(v: View?) {
                talkClicked()
            }
        })

        val sendHeadLineBtn = findViewById<GradientButton?>(R.id.ibt_send_head_line)
        sendHeadLineBtn?.setOnClickListener(object: OnClickListener {
            override fun onClick(v: View?) {

            }
        })


        val broadCastLayout = findViewById<LinearLayout?>(R.id.ll_broad_cast)
        broadCastLayout?.setOnClickListener(object: OnClickListener {
            override fun onClick(v: View?) {
                // When the user is on a chair, this opens the talk input with returnType 1.
                // Otherwise it only refreshes the button's label and enabled state.
                val presenter = presenter as RoomOperationPresenter?
                if (presenter != null && presenter.isOnChair()) {
                    talkClicked(1)
                } else {
                    updateBroadcastButton()
                }
            }
        })

        val emojiBtn = findViewById<ImageView?>(R.id.ibt_emoji)
        emojiBtn?.setOnClickListener(object:  OnClickListener {
            override fun onClick(v: View?) {
                // The input dialog opens first, and the presenter is notified afterwards.
                openEmojiPanel()
                val presenter = presenter as RoomOperationPresenter?
                if (presenter != null) {
                    val currentActivity = getActivity()
                    // The host activity must be a RoomActivity, because the cast is unchecked.
                    presenter!!.onEmojiClick(currentActivity as RoomActivity)
                }
            }

        })
    }


    override fun createPresenter(): RoomOperationPresenter {
        return newPresenter()
    }

    override fun loadCache() {
        // The bar is made visible before the mic tip is scheduled, because the tip is anchored to
        // the mic frame inside it.
        findViewById<LinearLayout>(R.id.room_rlt_bottom_icons).visibility = View.VISIBLE
        val presenter = presenter as RoomOperationPresenter?
        if (presenter != null && presenter.isOnChair()) {
            // For example, a user on a chair with the mic closed, or with the mic banned, gets the
            // tip 500 ms later through showMicTips.
            if (presenter.isMicBanned() || !presenter.isMicOpened()) {
                showMicTips()
            }
        }
        // Passing an empty string makes loadCachedRankMic read the skill list saved in preferences
        // for this room.
        loadCachedRankMic("")
    }

    open fun onRankIconClick() {
        // An order id of -1 opens the rank-mic dialog without a specific order.
        showRankMicFragment(-1)
        Report.onClickRankIconEvent()
    }

    private fun openEmojiPanel() {
        if (getActivity() != null) {
            RoomInputDialog.show(getActivity()!!, 0, 1)
        }
    }

    private fun onGiftBtnClicked() {
        presenter?.onGiftClick()
    }

    open fun showToolsDialog() {
        val activity = getActivity()
        if (activity != null) {
            RoomToolsDialogBuilder(activity).show()
        }
    }

    private fun onMessageBtnClicked() {
        val clickFilter = clickFilter
        // The layout id is used directly as the throttle key; it is the same value the other
        // handlers get from the view's id.
        if (clickFilter != null && !clickFilter.isFastClick(R.id.ibt_message_icon, 1000)) {
            presenter?.onMessageClick()
        }
    }


    override fun resetEmojiPlugin() {
        EmojiPanelManager.reset()
    }

    override fun setEmojiVisibility(hidden: Boolean) {

    }

    /**
     * In chat-room mode, a non-empty string only registers the dispatch-order listener and the
     * skill list is never shown. Otherwise the list comes from the argument, or from the
     * preference "GUILD_TYPE_ROOM_RANK_MIC" plus the room id when the argument is empty. For
     * example, room id 123 gives the key "GUILD_TYPE_ROOM_RANK_MIC123", and a null presenter gives
     * "GUILD_TYPE_ROOM_RANK_MICnull".
     */
    override fun loadCachedRankMic(skillStr: String) {
        val isVersion47 = isChatRoomMode()
       if(isVersion47) {
          if(!TextUtils.isEmpty(skillStr)) {
              observeHeadLine()
          }
           return
      }

        var skillInfoList: List<SkillProto.SkillInfo>? = null

        // Any non-empty argument is parsed as a JSON array of SkillInfo and takes priority over
        // the stored value.
        if (skillStr.length > 0) {
            skillInfoList = Convert.fromJson(
                skillStr,
                object : TypeToken<ArrayList<SkillProto.SkillInfo>>() {}.type
            )
        } else {
            // The stored value defaults to an empty string; the null and empty checks below cover
            // a parse that yields nothing.
            skillInfoList = Convert.fromJson(
                PreferenceHelper.getInstance(getContext()).getString(
                    "GUILD_TYPE_ROOM_RANK_MIC" + presenter?.roomId,
                    ""
                ),
                object : TypeToken<ArrayList<SkillProto.SkillInfo>>() {}.type
            )
        }
        // The dialog is shown only for a non-empty list on a live activity, so an empty list also
        // leaves the stored preference untouched.
        if (skillInfoList != null && !skillInfoList.isEmpty() && getActivity() != null && !getActivity()!!.isFinishing()) {
            // The existing dialog is reused while its weak reference still holds it.
            if (skillListDialogRef?.get() == null) {
                skillListDialogRef = WeakReference(SkillListDialog())
            }
            skillListDialogRef?.get()
                ?.setCallback(object : SkillListDialog.Callback {

                    // Confirming opens the rank-mic dialog with the entry shown and start-enter
                    // set, but only if the host activity is still alive at that moment.
                    override fun onConfirm() {
                        val hostActivity = getActivity()
                        if (hostActivity != null && !hostActivity.isFinishing()) {
                            showRankMicFragment(-1, true, true)
                        }
                    }
                })
            skillListDialogRef?.get()?.show(getActivity()!!.supportFragmentManager, "RoomOrderSkillListDialogFragment")
            // setData is called after show, on the same instance that was just shown.
            skillListDialogRef?.get()?.setData(skillInfoList.toList())
            // Clearing the stored list means a saved list is shown at most once; the next call
            // with an empty argument finds nothing to show.
            PreferenceHelper.getInstance(getContext()).putString(
                "GUILD_TYPE_ROOM_RANK_MIC" + presenter?.roomId,
                ""
            )
        }
    }

    override fun initView() {
        setView()
    }

    override fun updateToolsUnread(unread: Boolean) {
        val unreadBtn = findViewById<GradientButton?>(R.id.gb_tools_unread)
        if (unreadBtn != null) {
            // The badge needs both conditions: the user must be the room owner or an admin, and
            // there must be unread items. A null presenter counts as neither owner nor admin.
            var visible = presenter?.isMeRoomOwner() == true || presenter?.isMeAdmin() == true
            visible = visible && unread
            unreadBtn.setVisibility(if (visible) VISIBLE else GONE)
        }
    }

    override fun showBottomIcons() {
        setBottomIconsVisibility(true)
        setOperationIconVisibility(View.VISIBLE)
    }

    override fun setBottomIconsVisibility(visible: Boolean) {
        findViewById<View>(R.id.room_rlt_bottom_icons).setVisibility(if (visible) VISIBLE else GONE)
    }

    /**
     * The throttle is created first so that the button handlers work from here on. Talk mode 1 is
     * chosen only when the presenter allows chat-room talk and the session's talk screen tab is 1;
     * any other case, including a null presenter, gives mode 0.
     */
    override fun setView() {
        clickFilter = ClickThrottle()
        updateBroadcastButton()
        // 根据talk_screen_tab初始化底部UI
        val roomSession = (ServiceCenter.get(
            IRoomService::class.java
        ) as IRoomService).roomSession
        // Read from the room service session each time setView runs, not cached in this view.
        val talkScreenTab = roomSession.talkScreenTab
        val presenter = presenter as RoomOperationPresenter?

        if (presenter != null && presenter!!.canTalkInChatRoom() && talkScreenTab == 1
        ) {
            updateTalkMode(1)
        } else {
            updateTalkMode(0)
        }

        // 新手引导
        val tips: IRelativeGuide = RelativeGuide(
            SkinR.drawable.room_guide_2, Gravity.TOP,
            30
        )
        val option2 = HighlightOptions.Builder()
            .setOffset(20f, 200f, 200f)
            .setRelativeGuide(tips)
            .build()
        // The guide pages are posted on the EventBus and not shown directly; whoever receives
        // RoomGuideMessage decides when to display them.
        EventBus.post(

            RoomGuideMessage(
                2,
                GuidePage.newInstance()
                    .addHighLight(
                        findViewById<ImageView>(R.id.ibt_gift),
                        HighLight.Shape.CIRCLE,
                        100,
                        ScreenUtils.dpToPx(5f),
                        option2
                    )
            )
        )
        // Guide step 3 highlights the chat layout as a rounded rectangle, using offsets in dp
        // converted to pixels.
        val tips3: IRelativeGuide = RelativeGuide(
            SkinR.drawable.room_guide_3, Gravity.TOP,
            30
        )
        val option3 = HighlightOptions.Builder()
            .setOffset(
                ScreenUtils.dpToPx(4f).toFloat(),
                ScreenUtils.dpToPx(50f).toFloat(),
                ScreenUtils.dpToPx(50f).toFloat()
            )
            .setRelativeGuide(tips3)
            .build()
        EventBus.post(

            RoomGuideMessage(
                3,
                GuidePage.newInstance()
                    .addHighLight(
                        findViewById<LinearLayout>(R.id.ll_chat),
                        HighLight.Shape.ROUND_RECTANGLE,
                        ScreenUtils.dpToPx(50f),
                        ScreenUtils.dpToPx(5f),
                        option3
                    )
            )
        )

        // Called last, so the default gift icon is set after the guide pages have captured the
        // gift view.
        refreshGiftIcon()
    }

    /**
     * The default gift icon is always loaded first. It is replaced by a CDN icon only when the
     * stored purchase record parses, is valid, is still inside its window, switch 298 is on, and
     * the record's user is the current user.
     */
    override fun refreshGiftIcon() {
        GlideLoader.loadRes(
            getContext(),
            SkinR.drawable.room_icon_gift2,
            findViewById<ImageView>(R.id.ibt_gift)
        )
        // getBytes returns null when nothing is stored, and in that case the default icon stays.
        val str = PreferenceHelper.getInstance(
            BaseApp.getContext()
        ).getBytes("FirstRechargePurchase")
        if (str != null) {
            try {
                // mergeFrom throws on malformed bytes; the catch below leaves the default icon in
                // place.
                val unpView =
                    MessageNano.mergeFrom(PayExt.FirstRechargePurchaseRes(), str)
                val onOffStatus =
                    (ServiceCenter.get(
                        IAppService::class.java
                    ) as IAppService)
                        .appSession.getOnOffStatus(298)
                // 首充购买后72小时内有效
                val hours = 259200000L - (ServerClock.currentTimeMillis() - unpView.createTime)
                if (unpView.valid && hours > 0 && onOffStatus) {
                    val masterId = unpView.userId
                    if (masterId == (ServiceCenter.get(
                            IUserService::class.java
                        ) as IUserService)
                            .userSession.masterProfile.id
                    ) {
                        // An empty icon path keeps the default icon; the default resource is also
                        // passed as the placeholder for the CDN load.
                        if (unpView.icon.length > 0) {
                            GlideLoader.loadUrl(
                                getContext(),
                                PathData.getCdnImagePath(unpView.icon),
                                SkinR.drawable.room_icon_gift2,
                                findViewById<ImageView>(R.id.ibt_gift)
                            )
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onMicOpenedOnOtherDevice(openOnOther: ChairMessages.OpenMicOnOtherDevice) {
        Log2.info(getTAG(), "onOpenMicOnOtherDevice()," + openOnOther)
        // When the mic is opened on another device, this device shows its icon in the closed
        // state.
        setMikeIconBg(false)
    }

    /**
     * Only the chair state decides both the label and whether the broadcast layout is enabled; a
     * null presenter is treated as off-chair.
     */
    override fun updateBroadcastButton() {
        val presenter = presenter as RoomOperationPresenter?
        if (presenter != null && presenter!!.isOnChair()) {
            val textView = findViewById<TextView?>(R.id.tvSendBroadCast)
            if (textView != null) {
                textView.setText("发广播")
            }
            val flBg = findViewById<LinearLayout?>(R.id.ll_broad_cast)
            if (flBg != null) {
                flBg.isEnabled = true
            }
        } else {
//            不是连麦麦上  发不了广播
            val textView = findViewById<TextView?>(R.id.tvSendBroadCast)
            if (textView != null) {
                textView.setText("上麦可发广播")
            }
            val flBg = findViewById<LinearLayout?>(R.id.ll_broad_cast)
            if (flBg != null) {
                flBg.isEnabled = false
            }
        }

    }

    /**
     * Returns early when the broadcast layout is missing or GONE, so the head-line button is only
     * updated in talk mode 1.
     */
    override fun updateHeadLineButton() {
        val llBroadCast = findViewById<LinearLayout?>(R.id.ll_broad_cast)
        if(llBroadCast == null) {
            return
        }
        val isBroadCastState = findViewById<LinearLayout>(R.id.ll_broad_cast).getVisibility() != View.GONE
        if(!isBroadCastState) {
            return
        }
        val isChatRoomMode = presenter?.canSendHeadLine()
        // A null presenter gives a null result, which hides the head-line button.
        ViewVisibilityUtils.setVisible(findViewById<GradientButton>(R.id.ibt_send_head_line), (isChatRoomMode == true))
    }


    /**
     * Returns true only when room pattern 80 is set and the host is a RoomActivity entered with
     * the dispatch enter type; every other case returns false.
     */
    private fun isChatRoomMode(): Boolean {
        presenter?.let {
            if (it.roomPattern == 80) {
                getActivity()?.let { activity ->
                    if (activity is RoomActivity) {
                        if (activity.roomParam.getEnterType() == RoomEnterParams.ENTER_TYPE_DISPATCH) {
                            return true
                        }
                    }
                }
            }
        }
        return false
    }

    protected open fun newPresenter(): RoomOperationPresenter {
        return RoomOperationPresenter()
    }

    /**
     * Each dispatch order the presenter reports opens the detail dialog, and null orders are
     * ignored.
     */
    protected open fun observeHeadLine() {
        mPresenter?.setDispatchOrderListener { dispatchOrder ->
            if (dispatchOrder != null) {
                showDispatchDetail(dispatchOrder)
            }
        }
    }

    /**
     * The dialog is reused while referenced and shown before setDispatchOrder is called on it;
     * nothing happens if the activity is missing or finishing.
     */
    private fun showDispatchDetail(dispatchOrder: SkillProto.DispatchOrder) {
        ActivityLauncher.launch(this) {
            val activity = getActivity()
            if (activity != null && !activity.isFinishing()) {
                if (dispatchDetailDialogRef?.get() == null) {
                    dispatchDetailDialogRef =
                        WeakReference(DispatchDetailDialog())
                }
                dispatchDetailDialogRef?.get()?.show(
                    getActivity()!!.getSupportFragmentManager(), "RoomOrderDispatchOrderDetailDialogFragment"
                )
                dispatchDetailDialogRef?.get()?.setDispatchOrder(dispatchOrder)
            }
        }
    }

    override fun showRankMicDialog(orderId: Long, guildId: String?) {
        val fragment = RankMicDialogHelper()
        // guildId must not be null here, because the !! throws otherwise.
        fragment.show(getActivity() as FragmentActivity?, orderId, guildId!!)
    }

    /**
     * The order id is set before show, and the entry flag is set after show, on the same fragment
     * instance.
     */
    override fun showRankMicFragment(orderId: Int, isShowEntry: Boolean, isStartEnter: Boolean, sex: Int) {
        presenter?.saveLoadRoomClick()
        if (rankMicDialogRef?.get() == null) {
            rankMicDialogRef = WeakReference(RankMicDialogFragment())
        }
        rankMicDialogRef?.get()?.setOrderId(orderId)
        rankMicDialogRef?.get()?.show(getActivity())
        rankMicDialogRef?.get()?.setShowEntry(isShowEntry)
    }

    override fun dismissRankMicDialog() {
        // Does nothing if the fragment was never created or has been collected.
        rankMicDialogRef?.get()?.dismissAllowingStateLoss()
    }

    /**
     * Mode 0 shows the chat input and emoji button and hides broadcast, while mode 1 does the
     * reverse. Any other value changes nothing.
     */
    override fun updateTalkMode(mode: Int) {

        if (mode == 0) {
            val talkLayout = findViewById<LinearLayout?>(R.id.ll_chat)
            if(talkLayout != null) {
                talkLayout.setVisibility(View.VISIBLE)
            }
            val emoj = findViewById<ImageView?>(R.id.ibt_emoji)
            if(emoj != null) {
                emoj.setVisibility(View.VISIBLE)
            }
            val llBroadCast = findViewById<LinearLayout?>(R.id.ll_broad_cast)
            if(llBroadCast != null) {
                llBroadCast.setVisibility(View.GONE)
            }
        } else if (mode == 1) {
            val talkLayout = findViewById<LinearLayout?>(R.id.ll_chat)
            if(talkLayout != null) {
                talkLayout.setVisibility(View.GONE)
            }
            val emoj = findViewById<ImageView?>(R.id.ibt_emoji)
            if(emoj != null) {
                emoj.setVisibility(View.GONE)
            }
            val llBroadCast = findViewById<LinearLayout?>(R.id.ll_broad_cast)
            if(llBroadCast != null) {
                llBroadCast.setVisibility(View.VISIBLE)
            }
            // This runs after the broadcast layout is made VISIBLE, because updateHeadLineButton
            // returns early while that layout is GONE.
            updateHeadLineButton()
        }
    }

    override fun setBottomBgTransparent(transparent: Boolean) {
        if (transparent) {
            val bottomLayout = findViewById<LinearLayout?>(R.id.room_rlt_bottom_icons)
            // Color int 0 is fully transparent in Android's ARGB format.
            bottomLayout?.setBackgroundColor(0)
        } else {
            val bottomLayout = findViewById<LinearLayout?>(R.id.room_rlt_bottom_icons)
            bottomLayout?.setBackgroundColor(getContext().resources.getColor(SkinR.color.room_talk_bg_color))
        }
    }

    override fun setTalkEnabled(enabled: Boolean) {
        presenter?.setTalkEnabled(enabled)
    }

    /**
     * 检查录音权限后操作麦克风
     */
    override fun requestMicPermission() {
        // Runtime permission checks apply from API 23 (M); on older versions the check is skipped
        // and the mic toggles directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val permissions = arrayOf(
                "android.permission.RECORD_AUDIO"
            )
            if (!EasyPermissions.hasPermissions(
                    getContext(),
                    *permissions
                )
            ) {
                val stack = BaseApp.gStack
                val currentActivity = stack.topActivity
                // Without a top activity no request is made, and the method still returns without
                // toggling the mic.
                if (currentActivity != null) {
                    PermissionHelper.requestPermissions(
                        currentActivity, BaseApp.getContext()
                            .getString(SkinR.string.permission_mic),
                        448,
                        *permissions
                    )
                }
                // After the user grants the permission, the mic is not toggled automatically; the
                // user has to tap again.
                return
            }
        }
        presenter?.onMikeClick()
    }

    /**
     * The default of 0 is used for the chat layout, and the broadcast layout passes 1.
     */
    fun talkClicked(returnType: Int = 0) {
        presenter?.onTalkClick(returnType)
    }

    override fun setUnReadMsg(msgCount: Long) {
        updateMessageCount(msgCount)
    }

    override fun setMikeIconBg(isMicOpen: Boolean) {
        val mikeIcon = findViewById<ImageButton?>(R.id.ibt_mike)
        // A false value shows the banned-mic drawable, not a separate closed-mic icon.
        mikeIcon?.setBackgroundResource(if (isMicOpen) SkinR.drawable.room_icon_micopen else SkinR.drawable.room_ban_mic)
    }

    override fun setMikeIconVisibility(visibility: Int) {
        Log2.info("RoomOperationView", "setMikeIconVisibility value $visibility")
        val mikeLayout = findViewById<FrameLayout?>(R.id.fl_mike)
        // Both the frame and the button get the same visibility value.
        mikeLayout?.setVisibility(visibility)
        val mikeIcon = findViewById<ImageButton?>(R.id.ibt_mike)
        mikeIcon?.setVisibility(visibility)
    }

    override fun setOperationIconVisibility(visibility: Int) {
       val operationLayout = findViewById<RelativeLayout?>(R.id.fl_operation)
        operationLayout?.setVisibility(visibility)
    }

    override fun setRankTextVisibility(visibility: Int) {
        val rankTv = findViewById<TextView?>(R.id.tv_rank)
        rankTv?.setVisibility(visibility)
    }

    override fun setOperationText(showText: String) {
        val rankTv = findViewById<TextView?>(R.id.tv_rank)
        rankTv?.setText(showText)
    }

    override fun showMicTips() {
        // The 500 ms delay gives the mic frame time to be laid out before the popup is anchored to
        // it.
        postDelayed(showMicTipsTask, 500)
    }


    /**
     * 麦克风关闭提示
     */
    private inner class MicTipsShowTask : Runnable {

        /**
         * The popup is created and the mic frame measured only on the first run; later runs reuse
         * both. Each show schedules its own hide 2000 ms later.
         */
        override fun run() {
            if (micTipsPopup == null) {
                micTipsPopup = MicTipsPopup(
                    getContext(), "麦克风关闭中",  12, 12, 12, 4, 12,
                    SkinR.drawable.ban_mic_tips, Gravity.CENTER
                )
                findViewById<FrameLayout>(R.id.fl_mike).measure(
                    View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED
                )
            }
            // The height comes from the last measurement, taken when the popup was created.
            val popupHeight = findViewById<FrameLayout>(R.id.fl_mike).measuredHeight

            micTipsPopup!!.showOnAnchor(
                findViewById<FrameLayout>(R.id.fl_mike),
                Gravity.LEFT, 0,
                DisplayUtils2.dp2px(BaseApp.getContext(), 30f),
                -(popupHeight + DisplayUtils2.dp2px(BaseApp.getContext(), 5f))

            )

            // 2秒后自动消失
            postDelayed(hideMicTipsTask, 2000)
        }
    }

    private inner class MicTipsHideTask : Runnable {

        /**
         * Dismisses only when the popup exists and the mic frame is still attached to a window,
         * which is checked through its window token.
         */
        override fun run() {
            if (micTipsPopup != null && findViewById<FrameLayout?>(R.id.fl_mike) != null) {
                if (findViewById<FrameLayout>(R.id.fl_mike).windowToken != null) {
                    micTipsPopup?.dismiss()
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only the show task is removed here; the hide task is removed in onDestroyView.
        removeCallbacks(showMicTipsTask)
    }

    /**
     * Cancels the pending hide, dismisses the mic tip and the tips dialog, tears down the rank-mic
     * fragment, and drops every held reference.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        removeCallbacks(hideMicTipsTask)
        if (micTipsPopup != null) {
            micTipsPopup?.dismiss()
            micTipsPopup = null
        }
        if (rankMicDialogRef != null) {
            rankMicDialogRef?.get()?.onDestroyView()
            rankMicDialogRef = null
        }

        if(tipsDialog != null) {
            tipsDialog?.dismiss()
            tipsDialog = null
        }

        if(orderTipsDialogRef?.get() != null) {
            // The order tips dialog is dismissed only when it is visible, but its reference is
            // cleared either way.
            if (orderTipsDialogRef?.get()?.isSupportVisible == true) {
                orderTipsDialogRef?.get()?.dismissAllowingStateLoss()
            }
            orderTipsDialogRef = null
        }
    }

    /**
     * 展示消息个数
     */
    private fun updateMessageCount(sysUnreadCount: Long) {

        if (findViewById<TextView?>(R.id.tv_room_message_count) == null) {
            return
        }
        var unreadCount = sysUnreadCount
        if ((presenter as RoomOperationPresenter?)?.isImMsgIgnored() != true) {
            unreadCount += ((presenter as RoomOperationPresenter?)?.unreadImCount() ?: 0).toLong()
        }
        unreadCount += ((presenter as RoomOperationPresenter?)?.unreadApplyCount() ?: 0).toLong()
        if (unreadCount > 0) {
            findViewById<TextView>(R.id.tv_room_message_count).setVisibility(VISIBLE)
            if (unreadCount >= 100) {
                findViewById<TextView>(R.id.tv_room_message_count).setText("99+")
            } else {
                findViewById<TextView>(R.id.tv_room_message_count).setText(unreadCount.toString() + "")
            }
        } else {
            findViewById<TextView>(R.id.tv_room_message_count).setVisibility(GONE)
        }
    }

    /**
     * Has an empty body, so calling it does nothing.
     */
    open fun `_$_clearFindViewByIdCache`() {
    }

    /**
     * Looks the view up with findViewById on every call; nothing is cached here.
     */
    open fun `_$_findCachedViewById`(id: Int): View? = findViewById(id)
}
