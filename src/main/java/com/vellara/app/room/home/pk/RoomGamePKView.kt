/*
 * Drives a floating room PK panel through four named states: idle invite setup for owners and
 * admins, waiting after sending an invite, receiving an invite, and playing. PK data arrives
 * through showPkInfo or the two notify listeners and is stored in pkInfo. refreshPkView maps its
 * status onto setState, then fills the player, score and ranking views. setState swaps which
 * layout groups are visible, starts the invite countdown and unhides the whole view; reset hides
 * it, cancels both timers and clears pkInfo and pkId. Screen position and touch timing fields are
 * kept for outside callers through getters and setters, with the first location captured on the
 * first size change.
 */
package com.vellara.app.room.home.pk

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.report.Report
import com.garradex.miya.service.room.IRoomService
import com.fenlario.easyfloat.utils.DisplayUtils
import com.vellara.app.common.keyboard.KeyboardUtil
import com.vellara.app.glide.GlideImageView
import com.vellara.app.modules.room.R
import com.vellara.app.room.service.RoomEnterService
import com.vellara.app.utils.ViewUtils.ActivityLauncher
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils
import com.vellara.app.widgets.dialog.NormalTip
import com.vellara.app.widgets.dialog.SureListener
import com.vellara.skin.R.drawable
import com.vellara.skin.R.string
import com.talrelin.miya.config.AppUrlConfig
import com.dalvenix.core.EventBus
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.mvp.BasePresenter
import com.dalvenix.core.ui.mvp.MvpBaseView
import proto.nano.RoomPkExt
import proto.nano.UpdateProtocol
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import proto.nano.RoomExt

/**
 * MVP view whose presenter is a PkInfoRepository; role checks and network calls cast mPresenter to
 * that type first.
 */
class RoomGamePKView : MvpBaseView<RoomGamePKViewContract, PkInfoRepository>, RoomGamePKViewContract {

    private var downTime: Long = 0//点击下落的时间
    private var moveTime: Long = 0//点击移动的时间

    private var displayWidth = 0
    private var displayHeight = 0

    /**
     * Filled once by getLocationOnScreen in onSizeChanged; setOriginLocation replaces the array
     * reference instead of copying into it.
     */
    private var originLocation: IntArray = IntArray(2)
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0
    private var drag: Boolean = false
    private var clicked: Boolean = false
    /**
     * Guards onSizeChanged so location and screen size are captured only on the first size change.
     */
    private var firstLayout: Boolean = true

    /**
     * Chooses the arrow icon in updateArrow, where true shows the up icon. It becomes false on
     * entering idle and true when playing starts from a non-playing state.
     */
    private var expanded: Boolean = false

    private var matchView: RoomGameMatchView? = null

    /**
     * Latest PK snapshot, which every state decision reads. reset and onDestroy clear it.
     */
    private var pkInfo: RoomPkExt.PkInfo? = null
    private var pkRoomInfo: RoomExt.PkRoomInfo? = null

    private var inviteTimer: PkCountDownTimer? = null
    private var playTimer: PkCountDownTimer? = null
    /**
     * Id of the PK whose avatars, room info and play timer were last loaded. updatePlayers reloads
     * those only when pkInfo.pkId differs, so setting this back to 0 forces a reload for the next
     * PK.
     */
    private var pkId: Int = 0
    private var ready: Boolean = false

    /**
     * Locale number parser used by formatNumber to turn the total value string back into a number
     * before grouping it.
     */
    private var numberFormat: NumberFormat? = null
    /**
     * Confirmation shown when the right user icon is tapped; its sure action enters the opposing
     * room.
     */
    private var tipDialog: NormalTip? = null
    private var visibilityListener: OnPkVisibilityChangeListener? = null

    constructor(context: Context) : super(context) {
        onCreate()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        onCreate()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        onCreate()
    }

    override fun createPresenter(): BasePresenter<*> {
        return newPresenter()
    }

    /**
     * Builds the two countdowns once. The invite timer writes the remaining time into the reject
     * button and drops back to idle when it ends while still receiving. The play timer writes the
     * clock into three views, posting to the UI thread and ignoring ticks once the host is
     * destroyed or the state has left playing.
     */
    private fun initCountDownTimers() {
        inviteTimer = PkCountDownTimer()
        inviteTimer?.setCountDownListener(object : PkCountDownTimer.PkCountDownListener {
            override fun onTick(time: Long?) {
                findViewById<TextView>(R.id.rejectBtn)?.text = context.getString(string.room_game_pk_end_time, time)
            }

            override fun onFinish() {
                // Only an unanswered incoming invite expires here; if the user already acted,
                // state has moved on and nothing happens.
                if (PK_STATE_RECEIVING == state) {
                    setState(PK_STATE_NONE)
                }
            }
        })
        playTimer = PkCountDownTimer()
        playTimer?.setCountDownListener(object : PkCountDownTimer.PkCountDownListener {
            override fun onTick(time: Long?) {
                ActivityLauncher.runOnUi(this) {
                    val stateView = findViewById<TextView>(R.id.stateTv)
                    // A null tick value or a missing state view skips the update instead of
                    // formatting.
                    if (null == stateView || null == time) {
                        return@runOnUi
                    }
                    if (!ActivityLauncher.isDestroyed(context) && PK_STATE_PLAYING == state) {
                        stateView.text = formatTime(time)
                        findViewById<TextView>(R.id.pkCenterTv2).text = formatTime(time)
                        findViewById<RoomGamePKMinView>(R.id.minView)?.setPkTime(formatTime(time))
                    }
                }
            }

            override fun onFinish() {
                ActivityLauncher.runOnUi(this) {
                    val stateView = findViewById<TextView>(R.id.stateTv) ?: return@runOnUi
                    if (!ActivityLauncher.isDestroyed(context) && PK_STATE_PLAYING == state) {
                        // On finish the clock is pinned to 00:00 in all three places.
                        stateView.text = formatTime(0)
                        findViewById<TextView>(R.id.pkCenterTv2).text = formatTime(0)
                        findViewById<RoomGamePKMinView>(R.id.minView)?.setPkTime(formatTime(0))
                    }
                }
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Balances the registration made in setView.
        EventBus.unregister(this)
    }

    /**
     * Prepares the formatters, default duration options, explanation text and the enter-room
     * dialog. Listeners and applyTimeOptions index timeOptions[0..2], and those indices exist only
     * after the three adds here. setView calls it once; a second call would append three more
     * options.
     */
    private fun initContent() {
        percentFormat = DecimalFormat("#.0")
        // DOWN truncates instead of rounding, so 1.99 formats as 1.9 rather than 2.0.
        percentFormat!!.roundingMode = RoundingMode.DOWN
        numberFormat = NumberFormat.getInstance()
        timeOptions.add(10)
        timeOptions.add(30)
        timeOptions.add(60)
        selectedTime = timeOptions[0]

        // Html.fromHtml with a flag argument exists from API 24; older devices use the
        // single-argument form.
        findViewById<TextView>(R.id.explainTv).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            Html.fromHtml(context
                ?.getString(string.room_game_pk_explain_text), Html.FROM_HTML_MODE_COMPACT)
        else
            Html.fromHtml(context?.getString(string.room_game_pk_explain_text))

        tipDialog = NormalTip(context)
        tipDialog?.setContent("是否进入对方房间")
        tipDialog?.setSureListener(object : SureListener {
            // Picks the other side of the PK. If the current room is the inviter it goes to the
            // invitee room, otherwise to the inviter room: with current room 100, inviter 100 and
            // invitee 200 it enters 200, and with current room 200 it enters 100.
            override fun onSure() {
                if (null == pkInfo) {
                    return
                }
                val roomSession = ServiceCenter.get(IRoomService::class.java).roomSession
                val roomId = roomSession.roomBaseInfo.roomId
                var otherRoom: RoomPkExt.PkRoomData? = null
                if (null != pkInfo && pkInfo?.inviterRoom != null && pkInfo?.inviterRoom?.room != null && roomId == pkInfo?.inviterRoom?.room?.roomId) {
                    otherRoom = pkInfo?.inviteeRoom
                } else {
                    otherRoom = pkInfo?.inviterRoom
                }
                val targetRoomId = otherRoom?.room?.roomId
                // Room entry happens only when otherRoom and its room are both present.
                if (targetRoomId.toString().length > 0 && otherRoom != null && otherRoom.room != null) {
                    ServiceCenter.get(RoomEnterService::class.java).enterRoom(otherRoom.room.roomId, null)
                }
            }
        })
    }

    /**
     * Switches the visible layout groups for the requested state, then stores it. While the when
     * runs, this.state still holds the previous state, which the PLAYING branch reads. After
     * storing, it refreshes the arrow, passes the state and pkInfo to the mini view, and unhides
     * this view if it is gone, notifying the visibility listener. Values other than the named ones
     * and 5 change no layouts but are still stored.
     */
    fun setState(state: Int) {
        when (state) {
            PK_STATE_NONE -> {
                // Without a presenter, or for users who are not owner or admin, there is no invite
                // setup to show, so reset hides the panel. The early return leaves state, arrow
                // and mini view untouched.
                if (null == mPresenter) {
                    reset()
                    return
                }
                val isOwnerAdmin = (mPresenter as PkInfoRepository).let {
                    return@let it.isMeRoomOwner() || it.isSuperRoomAdmin() || it.isRoomAdmin()
                }
                if (!isOwnerAdmin) {
                    reset()
                    return
                }
                //邀请
                ViewVisibilityUtils.gone(findViewById<ConstraintLayout>(R.id.receivePlayStateView))
                ViewVisibilityUtils.gone(findViewById<ConstraintLayout>(R.id.pkExplainLayout))
                ViewVisibilityUtils.gone(findViewById<FrameLayout>(R.id.playingStateView))
                ViewVisibilityUtils.visible(findViewById<ConstraintLayout>(R.id.readyPlayStateView))
                // Clears the message, then simulates a tap on the first duration so the selection
                // and selectedTime return to timeOptions[0].
                findViewById<EditText>(R.id.messageEt).setText("")
                findViewById<TextView>(R.id.timeTv1).performClick()
                expanded = false
                resetFlags()
            }
            PK_STATE_RECEIVING -> {
                //被邀请
                ViewVisibilityUtils.gone(findViewById<ConstraintLayout>(R.id.readyPlayStateView))
                ViewVisibilityUtils.visible(findViewById<ConstraintLayout>(R.id.receivePlayStateView))
                ViewVisibilityUtils.gone(findViewById<ConstraintLayout>(R.id.pkExplainLayout))
                ViewVisibilityUtils.gone(findViewById<FrameLayout>(R.id.playingStateView))
                ViewVisibilityUtils.gone(findViewById<TextView>(R.id.receiveMessageTv))
                ViewVisibilityUtils.gone(findViewById<TextView>(R.id.allTimeTv))
                ViewVisibilityUtils.visible(findViewById<TextView>(R.id.agreeBtn))
                ViewVisibilityUtils.visible(findViewById<TextView>(R.id.agreeTipsTv))
                ViewVisibilityUtils.gone(findViewById<ConstraintLayout>(R.id.inviteTopLayout))
                ViewVisibilityUtils.visible(findViewById<ConstraintLayout>(R.id.receiverTopLayout))
                findViewById<RoomGamePKMinView>(R.id.minView)?.let {
                    ViewVisibilityUtils.gone(it)
                }
                findViewById<ConstraintLayout>(R.id.maxView)?.let {
                    ViewVisibilityUtils.visible(it)
                }
                findViewById<TextView>(R.id.rejectBtn).text = context.getString(string.room_game_pk_reject)
                if (null != pkInfo) {
                    // Remaining invite time runs from the later of server time and invite start up
                    // to invite end, in seconds, with 1 s ticks. For example serverTime 1000,
                    // inviteStartTime 990 and inviteEndTime 1030 give (1030 − 1000) × 1000 = 30000
                    // ms.
                    val endTime = pickLarger(pkInfo?.serverTime, pkInfo?.inviteStartTime)
                    val createTime = pkInfo?.inviteEndTime
                    if (null != endTime && null != createTime) {
                        inviteTimer?.setDuration((createTime - endTime) * 1000L, 1000L)
                        inviteTimer?.start()
                    }
                    if (pkInfo?.message.isNullOrEmpty()) {
                        ViewVisibilityUtils.gone(findViewById<TextView>(R.id.receiveMessageTv))
                    } else {
                        ViewVisibilityUtils.visible(findViewById<TextView>(R.id.receiveMessageTv))
                        findViewById<TextView>(R.id.receiveMessageTv).text = pkInfo?.message
                    }
                }
            }
            PK_STATE_WAIT -> {
                //发起邀请，收到反馈前
                ViewVisibilityUtils.gone(findViewById<ConstraintLayout>(R.id.readyPlayStateView))
                ViewVisibilityUtils.visible(findViewById<ConstraintLayout>(R.id.receivePlayStateView))
                ViewVisibilityUtils.gone(findViewById<ConstraintLayout>(R.id.pkExplainLayout))
                ViewVisibilityUtils.gone(findViewById<FrameLayout>(R.id.playingStateView))
                ViewVisibilityUtils.visible(findViewById<TextView>(R.id.allTimeTv))
                ViewVisibilityUtils.gone(findViewById<TextView>(R.id.receiveMessageTv))
                ViewVisibilityUtils.gone(findViewById<TextView>(R.id.agreeBtn))
                ViewVisibilityUtils.gone(findViewById<TextView>(R.id.agreeTipsTv))
                ViewVisibilityUtils.visible(findViewById<ConstraintLayout>(R.id.inviteTopLayout))
                ViewVisibilityUtils.gone(findViewById<ConstraintLayout>(R.id.receiverTopLayout))
                findViewById<TextView>(R.id.rejectBtn).text = context.getString(string.room_game_pk_cancel)
                // Only the inviting room adjusts the opponent avatar: it is hidden when matchType
                // is 1 and shown otherwise.
                val isOwner = ServiceCenter.get(IRoomService::class.java).roomSession.let {
                    return@let it.roomBaseInfo.roomId == pkInfo?.inviterRoom?.room?.roomId
                }
                if (isOwner) {
                    if (null != pkInfo && 1 == pkInfo?.matchType) {
                        ViewVisibilityUtils.gone(findViewById<GlideImageView>(R.id.otherIconIv))
                    } else {
                        ViewVisibilityUtils.visible(findViewById<GlideImageView>(R.id.otherIconIv))
                    }
                }
            }
            PK_STATE_PLAYING -> {
                //对战中
                ViewVisibilityUtils.gone(findViewById<ConstraintLayout>(R.id.readyPlayStateView))
                ViewVisibilityUtils.gone(findViewById<ConstraintLayout>(R.id.receivePlayStateView))
                ViewVisibilityUtils.gone(findViewById<ConstraintLayout>(R.id.pkExplainLayout))
                ViewVisibilityUtils.visible(findViewById<FrameLayout>(R.id.playingStateView))
                // Expands to the full panel only when entering from another state. Going from
                // PLAYING to PLAYING keeps the min or max layout the user chose.
                when (this@RoomGamePKView.state) {
                    PK_STATE_NONE, PK_STATE_RECEIVING, PK_STATE_WAIT -> {
                        findViewById<RoomGamePKMinView>(R.id.minView)?.let {
                            ViewVisibilityUtils.gone(it)
                        }
                        findViewById<ConstraintLayout>(R.id.maxView)?.let {
                            ViewVisibilityUtils.visible(it)
                        }
                        expanded = true
                        ViewVisibilityUtils.visible(findViewById<ConstraintLayout>(R.id.playRankingLayout))
                        ViewVisibilityUtils.visible(findViewById<ConstraintLayout>(R.id.roomPkInfoLayout))
                    }
                }
            }
            // Value 5 has no named constant; it shows the receive panel without changing the
            // panel's inner parts.
            5 -> {
                ViewVisibilityUtils.gone(findViewById<ConstraintLayout>(R.id.readyPlayStateView))
                ViewVisibilityUtils.visible(findViewById<ConstraintLayout>(R.id.receivePlayStateView))
                ViewVisibilityUtils.gone(findViewById<ConstraintLayout>(R.id.pkExplainLayout))
                ViewVisibilityUtils.gone(findViewById<FrameLayout>(R.id.playingStateView))
            }
        }
        this.state = state

        updateArrow()
        findViewById<RoomGamePKMinView>(R.id.minView)?.updatePkState(this.state, pkInfo)
        // Any state change that gets this far makes a hidden panel visible and reports true to the
        // listener.
        if (View.GONE == this.visibility) {
            Log2.info("pk初始化：show")
            ViewVisibilityUtils.visible(this@RoomGamePKView)
            visibilityListener?.onVisibilityChanged(true)
        }
    }

    private fun resetFlags() {
        if (!expanded && !ready && PK_STATE_PLAYING != state) {
            expanded = false
            ready = false
        }
    }

    fun getOnPkVisibilityChangeListener(): OnPkVisibilityChangeListener? = visibilityListener

    fun setOnPkVisibilityChangeListener(listener: OnPkVisibilityChangeListener?) {
        visibilityListener = listener
    }

    /**
     * Returns the larger of two nullable values, where null counts as absent: (5, 3) gives 5,
     * (null, 3) gives 3, (5, null) gives 5 and (null, null) gives null. Ties return b.
     */
    private fun pickLarger(a: Long?, b: Long?): Long? {
        var max = b
        if (null != a && (null == b || a > b)) {
            max = a
        }
        return max
    }

    /**
     * Hides the panel, notifying the listener only if it was visible, stops both countdowns and
     * forgets the current PK. Clearing pkId makes updatePlayers reload avatars and restart the
     * play timer for the next PK. state itself is left as it is.
     */
    fun reset() {
        if (View.VISIBLE == this.visibility) {
            visibilityListener?.onVisibilityChanged(false)
            ViewVisibilityUtils.gone(this@RoomGamePKView)
        }
        inviteTimer?.cancel()
        playTimer?.cancel()
        pkInfo = null
        pkId = 0
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initListeners() {
        // The empty listener makes the content clickable, so taps on it are consumed instead of
        // reaching views behind it.
        findViewById<ConstraintLayout>(R.id.pkContentLayout).setOnClickListener { }
        // The three duration buttons act as a radio group: each one selects itself, clears the
        // other two and copies its option into selectedTime.
        findViewById<TextView>(R.id.timeTv1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<TextView>(R.id.timeTv1).isSelected = true
                findViewById<TextView>(R.id.timeTv2).isSelected = false
                findViewById<TextView>(R.id.timeTv3).isSelected = false
                selectedTime = timeOptions[0]
            }
        })
        findViewById<TextView>(R.id.timeTv2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<TextView>(R.id.timeTv1).isSelected = false
                findViewById<TextView>(R.id.timeTv2).isSelected = true
                findViewById<TextView>(R.id.timeTv3).isSelected = false
                selectedTime = timeOptions[1]
            }
        })
        findViewById<TextView>(R.id.timeTv3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<TextView>(R.id.timeTv1).isSelected = false
                findViewById<TextView>(R.id.timeTv2).isSelected = false
                findViewById<TextView>(R.id.timeTv3).isSelected = true
                selectedTime = timeOptions[2]
            }
        })
        findViewById<TextView>(R.id.playBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Report.onPKBtnClick(selectedTime)
                KeyboardUtil.setSoftInputVisible(findViewById<EditText>(R.id.messageEt), false)
                // Hides the keyboard first, then opens the search screen 200 ms later if the host
                // is still alive, passing the chosen duration and the trimmed message.
                launch(null, 200L) {
                    if (null == context) {
                        return@launch
                    }
                    if (!ActivityLauncher.isDestroyed(context)) {
                        findViewById<EditText>(R.id.messageEt) ?: return@launch
                        RoomPkSearchActivity.start(context, selectedTime, findViewById<EditText>(R.id.messageEt).text.toString().trim())
                    }
                }
            }
        })
        findViewById<TextView>(R.id.rejectBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The same button cancels an outgoing invite with action 2 while waiting and
                // rejects an incoming one with action 0 while receiving. Other states ignore the
                // tap.
                when (state) {
                    PK_STATE_WAIT -> {
                        sendPkAction(2)
                    }
                    PK_STATE_RECEIVING -> {
                        sendPkAction(0)
                        Report.onPKStatus(1)
                    }
                }
            }
        })
        findViewById<TextView>(R.id.playRandomBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                KeyboardUtil.setSoftInputVisible(findViewById<EditText>(R.id.messageEt), false)
                val presenter = mPresenter as? PkInfoRepository
                // Sends an invite with a zero target id and mode value 1, along with the chosen
                // duration and trimmed message. A null response is dropped silently; a non-null
                // one shows the confirmation toast on the UI thread if the host is alive.
                presenter?.invitePk(0L, selectedTime, findViewById<EditText>(R.id.messageEt).text.toString().trim(), 1, obj@ { rsp: RoomPkExt.PkInviteRes? ->
                    if (null == rsp) {
                        return@obj
                    }
                    ActivityLauncher.runOnUi(this@RoomGamePKView) {
                        if (null == context) {
                            return@runOnUi
                        }
                        if (!ActivityLauncher.isDestroyed(context)) {
                            Toast2.show("已成功发送邀请，请准备PK")
                        }
                    }
                })
            }
        })
        findViewById<TextView>(R.id.agreeBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Action 1 is the one sendPkAction does not follow with a return to idle.
                sendPkAction(1)
                Report.onPKStatus(0)
            }
        })
        findViewById<ImageView>(R.id.explainIv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Both info icons open the same rule page through the web view route.
                ARouter.getInstance().build("/common/webview/XWebViewActivity")
                    .withString("url", AppUrlConfig.getPkRuleUrl())
                    .navigation(context)
            }
        })
        findViewById<ImageView>(R.id.explainIv3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ARouter.getInstance().build("/common/webview/XWebViewActivity")
                    .withString("url", AppUrlConfig.getPkRuleUrl())
                    .navigation(context)
            }
        })
        findViewById<TextView>(R.id.explainIv2).setOnClickListener { }
        findViewById<GlideImageView>(R.id.rightUserIconIv).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Tapping the opponent avatar asks for confirmation before entering the other
                // room.
                tipDialog?.show()
            }
        })
    }

    /**
     * Does nothing when there is no pkId. After a successful operation, every action except 1
     * returns the panel to idle; action 1 leaves the state unchanged here.
     */
    private fun sendPkAction(action: Int) {
        val pkId = pkInfo?.pkId ?: return
        val presenter = mPresenter as PkInfoRepository?
        presenter?.operatePk(pkId, action) { success: Boolean ->
            if (success && 1 != action) {
                setState(PK_STATE_NONE)
            }
        }
    }

    private fun updateArrow() {
        if (expanded) {
            findViewById<ImageView>(R.id.stateArrowIv).setImageResource(drawable.icon_play_up)
        } else {
            findViewById<ImageView>(R.id.stateArrowIv).setImageResource(drawable.icon_play_down)
        }
    }

    /**
     * Owners and admins fetch the allowed durations to fill the invite buttons; everyone else
     * fetches the current PK and renders it. fetchPkConfig calls this too.
     */
    private fun getPKConfigFromUid() {
        val presenter = mPresenter as PkInfoRepository?
        if (null != presenter && (presenter.isMeRoomOwner() || presenter.isSuperRoomAdmin() || presenter.isRoomAdmin())) {
            presenter.queryPkRound { times: IntArray? ->
                applyTimeOptions(times)
            }
        } else {
            presenter?.queryPkInfo { info: RoomPkExt.PkInfo? ->
                showPkInfo(info)
            }
        }
    }

    /**
     * Overwrites the three slots in place, falling back per slot to 10, 30 and 60 when the server
     * list is shorter, so [15, 45] gives 15, 45, 60. It resets the selection to slot 0 but marks
     * only timeTv1 as selected, leaving the other flags as they were.
     */
    private fun applyTimeOptions(options: IntArray?) {
        timeOptions[0] = if (null == options || options.isEmpty()) 10 else options[0]
        timeOptions[1] = if (null == options || options.size <= 1) 30 else options[1]
        timeOptions[2] = if (null == options || options.size <= 2) 60 else options[2]
        findViewById<TextView>(R.id.timeTv1).text = context.getString(string.room_game_pk_time, timeOptions[0])
        findViewById<TextView>(R.id.timeTv2).text = context.getString(string.room_game_pk_time, timeOptions[1])
        findViewById<TextView>(R.id.timeTv3).text = context.getString(string.room_game_pk_time, timeOptions[2])
        selectedTime = timeOptions[0]
        findViewById<TextView>(R.id.timeTv1).isSelected = true
    }

    override fun showPkInfo(pkInfo: RoomPkExt.PkInfo?) {
        // Moves to the UI thread before storing and rendering, so pkInfo is written there.
        ActivityLauncher.runOnUi(this) {
            this@RoomGamePKView.pkInfo = pkInfo
            refreshPkView()
        }
    }

    override fun fetchPkConfig() {
        getPKConfigFromUid()
    }

    /**
     * Maps pkInfo.status onto a panel state. For owners and admins, 0 picks WAIT or RECEIVING
     * depending on whether this room is the inviter, then loads invite avatars; 2, 3 and 5 go back
     * to idle, with toasts as coded. For any viewer, 1 enters PLAYING and refreshes the players,
     * and 4 binds the match view and goes idle. Finally both duration texts show selectedTime.
     */
    private fun refreshPkView() {
        val presenter = mPresenter as PkInfoRepository?
        if (null != presenter && (presenter.isMeRoomOwner() || presenter.isSuperRoomAdmin() || presenter.isRoomAdmin())) {
            when (pkInfo?.status) {
                0 -> {
                    // The waiting and receiving screens show the PK's own duration instead of the
                    // local choice.
                    if (null != pkInfo?.duration) {
                        selectedTime = pkInfo!!.duration
                    }
                    val roomId = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomId
                    if (null != pkInfo && roomId == pkInfo?.inviterRoom?.room?.roomId) {
                        setState(PK_STATE_WAIT)
                    } else {
                        setState(PK_STATE_RECEIVING)
                    }
                    updateInviteView()
                }
                2 -> {
                    setState(PK_STATE_NONE)
                    val roomId = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomId
                    if (null != pkInfo && roomId == pkInfo?.inviterRoom?.room?.roomId) {
                        if (null != pkInfo && 1 == pkInfo?.matchType) {
                            Toast2.show("很可惜，没有人接受你的邀请")
                        } else {
                            Toast2.show("对方拒绝了你的邀请")
                        }
                    }
                }
                5 -> {
                    setState(PK_STATE_NONE)
                    Toast2.show("本场对战已取消")
                }
                3 -> {
                    setState(PK_STATE_NONE)
                    val roomId = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomId
                    if (null != pkInfo && roomId == pkInfo?.inviterRoom?.room?.roomId) {
                        Toast2.show("对方拒绝了你的邀请")
                    }
                }
                else -> {
                }
            }
        }
        // This runs for every viewer, not only admins, so plain members also see the live PK.
        if (1 == pkInfo?.status) {
            setState(PK_STATE_PLAYING)
            if (null != pkInfo) {
                selectedTime = pkInfo!!.duration
                // Negative durations are clamped to 0 before display.
                if (selectedTime < 0) {
                    selectedTime = 0
                }
            }
            updatePlayers()
        } else if (pkInfo?.status == 4) {
            if (null == matchView) {
                // Created on first use and then rebound with each status 4 snapshot.
                matchView = RoomGameMatchView(context)
            }
            matchView?.bindPkInfo(pkInfo)
            setState(PK_STATE_NONE)
        }
        // Both texts use the same string and selectedTime, so the inviter total and the invitee
        // tip show the same duration.
        findViewById<TextView>(R.id.allTimeTv).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(context?.getString(string.room_game_pk_all_time, selectedTime), Html.FROM_HTML_MODE_COMPACT) else Html.fromHtml(context?.getString(string.room_game_pk_all_time, selectedTime))
        findViewById<TextView>(R.id.agreeTipsTv).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(context?.getString(string.room_game_pk_all_time, selectedTime), Html.FROM_HTML_MODE_COMPACT) else Html.fromHtml(context?.getString(string.room_game_pk_all_time, selectedTime))
    }

    /**
     * Puts this room on the left: if it is the inviter, the inviter goes left and the invitee
     * right, otherwise they swap. Names, scores, the bar and the total refresh on every call.
     * Avatars, room info and the play timer refresh only for a new pkId. Each top-three list is
     * compared with a cached uid array, and its ranking view is updated only on change.
     */
    private fun updatePlayers() {
        var leftRoom: RoomPkExt.PkRoomData? = null
        var rightRoom: RoomPkExt.PkRoomData? = null
        if (null != pkInfo) {
            val roomId = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomId
            if (null != pkInfo && null != pkInfo?.inviterRoom && null != pkInfo?.inviterRoom?.room && roomId == pkInfo?.inviterRoom?.room?.roomId) {
                leftRoom = pkInfo?.inviterRoom
                rightRoom = pkInfo?.inviteeRoom
            } else {
                rightRoom = pkInfo?.inviterRoom
                leftRoom = pkInfo?.inviteeRoom
            }
            findViewById<TextView>(R.id.leftRoomNameTv).text = leftRoom?.room?.name
            findViewById<TextView>(R.id.rightRoomNameTv).text = rightRoom?.room?.name
            // 不是同一场 PK 则获取一次数据
            if (null == pkInfo || pkInfo?.pkId != pkId) {
                if (!ActivityLauncher.isDestroyed(context)) {
                    findViewById<GlideImageView>(R.id.leftUserIconIv).loader().load(headImageUrl(leftRoom?.room?.icon))
                    findViewById<GlideImageView>(R.id.rightUserIconIv).loader().load(headImageUrl(rightRoom?.room?.icon))
                    findViewById<TextView>(R.id.leftRoomInfoTv).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(context?.getString(string.room_game_pk_info_text, leftRoom?.infoCount, leftRoom?.infoTotal), Html.FROM_HTML_MODE_COMPACT) else Html.fromHtml(context?.getString(string.room_game_pk_info_text, leftRoom?.infoCount, leftRoom?.infoTotal))
                    findViewById<TextView>(R.id.rightRoomInfoTv).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(context?.getString(string.room_game_pk_info_text, rightRoom?.infoCount, rightRoom?.infoTotal), Html.FROM_HTML_MODE_COMPACT) else Html.fromHtml(context?.getString(string.room_game_pk_info_text, rightRoom?.infoCount, rightRoom?.infoTotal))

                    // Same rule as the invite timer: from max(serverTime, pkStartTime) to
                    // pkEndTime, in seconds.
                    val endTime = pickLarger(pkInfo?.serverTime, pkInfo?.pkStartTime)
                    val createTime = pkInfo?.pkEndTime
                    if (null != endTime && null != createTime) {
                        playTimer?.setDuration((createTime - endTime) * 1000L, 1000L);
                        playTimer?.start();
                    }
                    // pkId is recorded only when the host is alive, so a destroyed host retries
                    // the full load on the next update.
                    pkId = pkInfo!!.pkId
                }
            }
            var diff = false
            var rightTop = false
            var leftSecond = false
            var rightSecond = false
            findViewById<TextView>(R.id.leftPkValeTv).text = formatCount(leftRoom?.score)
            findViewById<TextView>(R.id.rightPkValeTv).text = formatCount(rightRoom?.score)
            findViewById<RoomPkSeekBar>(R.id.gameSeekBar).setLeftValue(formatCount(leftRoom?.score))
            findViewById<RoomPkSeekBar>(R.id.gameSeekBar).setRightValue(formatCount(rightRoom?.score))
            findViewById<RoomPkRankingView>(R.id.playRankingView1).setRankIcon(drawable.room_pk_icon_blue, true);
            findViewById<RoomPkRankingView>(R.id.playRankingView2).setRankIcon(drawable.room_pk_icon_purple, false);
            // A null totalValue becomes the text "null", which fails parsing in formatNumber and
            // leaves the field empty.
            findViewById<TextView>(R.id.pkCenterTv).text = formatNumber((pkInfo?.totalValue).toString())
            if (null != leftRoom && null != rightRoom) {
                val total = leftRoom.score + rightRoom.score
                val seek = findViewById<RoomPkSeekBar>(R.id.gameSeekBar)
                // Progress is the left share of the total, scaled to max, and 0 against 0 centres
                // it. It is then clamped to 20..80 whatever max is. With max 100, scores 300
                // against 100 give 75, and 950 against 50 give 95, clamped to 80. Secondary
                // progress takes the rest, max − progress.
                if (0 == leftRoom.score && 0 == rightRoom.score) {
                    seek.progress = seek.max / 2
                } else {
                    seek.progress = ((leftRoom.score / total.toFloat()) * seek.max).toInt()
                }
                if (seek.progress > 80) {
                    seek.progress = 80
                } else if (seek.progress < 20) {
                    seek.progress = 20
                }
                findViewById<RoomPkSeekBar>(R.id.gameSeekBar).secondaryProgress = (seek.max - seek.progress)

                // For each of the first three places, compares the cached uid with the new one,
                // using 0 for an empty place. Any difference flags that list. The caches start at
                // -1, so the first call with both rooms flags all four lists.
                for (i in 0..2) {
                    var uid: Long = 0
                    if (leftRoom.firstRankList.size > i) {
                        if (leftRankTop[i] != leftRoom.firstRankList.get(i).uid) {
                            diff = true
                        }
                        uid = leftRoom.firstRankList.get(i).uid
                    } else if (0L != leftRankTop[i]) {
                        diff = true
                    }
                    leftRankTop[i] = uid
                }
                for (i in 0..2) {
                    var uid: Long = 0
                    if (rightRoom.firstRankList.size > i) {
                        if (rightRankTop[i] != rightRoom.firstRankList[i].uid) {
                            rightTop = true
                        }
                        uid = rightRoom.firstRankList.get(i).uid
                    } else if (0L != rightRankTop[i]) {
                        rightTop = true
                    }
                    rightRankTop[i] = uid
                }
                for (i in 0..2) {
                    var uid: Long = 0
                    if (leftRoom.secondRankList.size > i) {
                        if (leftRankSecond[i] != leftRoom.secondRankList[i].uid) {
                            leftSecond = true
                        }
                        uid = leftRoom.secondRankList.get(i).uid
                    } else if (0L != leftRankSecond[i]) {
                        leftSecond = true
                    }
                    leftRankSecond[i] = uid
                }
                for (i in 0..2) {
                    var uid: Long = 0
                    if (rightRoom.secondRankList.size > i) {
                        if (rightRankSecond[i] != rightRoom.secondRankList[i].uid) {
                            rightSecond = true
                        }
                        uid = rightRoom.secondRankList.get(i).uid
                    } else if (0L != rightRankSecond[i]) {
                        rightSecond = true
                    }
                    rightRankSecond[i] = uid
                }
            }
            // Only flagged lists are pushed to their ranking view. View 1 gets the first lists and
            // view 2 the second lists, each with a left and a right side.
            if (diff) {
                UpdateProtocol.UidList().uids = leftRankTop
                findViewById<RoomPkRankingView>(R.id.playRankingView1).setLeftData(leftRoom?.firstRankList)
            }
            if (rightTop) {
                UpdateProtocol.UidList().uids = rightRankTop
                findViewById<RoomPkRankingView>(R.id.playRankingView1).setRightData(rightRoom?.firstRankList)
            }
            if (leftSecond) {
                UpdateProtocol.UidList().uids = leftRankSecond
                findViewById<RoomPkRankingView>(R.id.playRankingView2).setLeftData(leftRoom?.secondRankList)
            }
            if (rightSecond) {
                UpdateProtocol.UidList().uids = rightRankSecond
                findViewById<RoomPkRankingView>(R.id.playRankingView2).setRightData(rightRoom?.secondRankList)
            }
        }
    }

    /**
     * The inviter side fills its own avatar and the opponent avatar, plus a wait label that
     * differs when matchType is 1. The invitee side shows the inviter's avatar and name.
     */
    private fun updateInviteView() {
        val isMyRoom = ServiceCenter.get(IRoomService::class.java).roomSession.let {
            it.roomBaseInfo.roomId == pkInfo?.inviterRoom?.room?.roomId
        }
        if (isMyRoom) {
            val myRoom = pkInfo?.inviterRoom
            val otherRoom = pkInfo?.inviteeRoom
            findViewById<GlideImageView>(R.id.myIconIv)
                ?.loader()?.load(headImageUrl(myRoom?.room?.icon))
            findViewById<GlideImageView>(R.id.otherIconIv)
                ?.loader()?.load(headImageUrl(otherRoom?.room?.icon))
            if (1 == pkInfo?.matchType) {
                findViewById<TextView>(R.id.waitTv)?.text = "匹配中…"
            } else {
                findViewById<TextView>(R.id.waitTv)?.text = "等待中…"
            }
        } else {
            findViewById<GlideImageView>(R.id.myRecIconIv).loader()
                .load(headImageUrl(pkInfo?.inviterRoom?.room?.icon))
            findViewById<TextView>(R.id.receiveContentTv).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(context?.getString(string.room_game_pk_invite_tips2, pkInfo?.inviterRoom?.room?.name), Html.FROM_HTML_MODE_COMPACT) else Html.fromHtml(context?.getString(string.room_game_pk_invite_tips2, pkInfo?.inviterRoom?.room?.name))
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds: 3725 gives 01:02:05 and 125 gives 02:05.
     * Hours appear only when non-zero. The remainSeconds and minutes fields serve as scratch
     * space.
     */
    private fun formatTime(time: Long): String {
        val hh = 60 * 60L
        val mm = 60L
        remainSeconds = time
        val hours = remainSeconds / hh
        remainSeconds = remainSeconds % hh
        minutes = remainSeconds / mm
        remainSeconds = remainSeconds % mm
        if (hours > 0) {
            return padTwoDigits(hours) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(remainSeconds)
        } else {
            return padTwoDigits(minutes) + ":" + padTwoDigits(remainSeconds)
        }
    }

    private var remainSeconds: Long = 0
    private var minutes: Long = 0

    /**
     * Zero-pads only 0..9; other values print as they are, so 7 gives "07", 10 gives "10" and -3
     * gives "-3".
     */
    private fun padTwoDigits(n: Long): String {
        return if (0 <= n && 9 >= n) "0" + n else n.toString() + ""
    }

    private fun headImageUrl(wx: String?): String {
        return PathData.getHeadImgUrl(wx, 0)
    }

    /**
     * null gives "0" and values below 10000 print plainly. 10000 to 999999 are divided by 10000
     * with suffix W, and 1000000 or more by 1000000 with suffix M, using one truncated decimal. So
     * 12345 gives "1.2W", 2500000 gives "2.5M" and 9999 gives "9999".
     */
    private fun formatCount(count: Int?): String {
        return if (null == count) {
            "0"
        } else if (count >= 10000) {
            if (count >= 1000000) {
                percentFormat?.format(count / 1000000.0) + "M"
            } else {
                percentFormat?.format(count / 10000.0) + "W"
            }
        } else {
            count.toString()
        }
    }

    /**
     * Parses with the locale NumberFormat, then regroups in threes with countFormat, so 1234567
     * gives "1,234,567" in a comma locale. Null, empty or unparsable input gives an empty string.
     */
    private fun formatNumber(number: String?): String {
        if (null == number || number.isEmpty()) {
            return ""
        }
        return try {
            countFormat.format(numberFormat?.parse(number))
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Cached uids of the last top-three shown for each list. -1 means never shown and 0 means an
     * empty place, so the first update always counts as a change.
     */
    private val leftRankTop: LongArray = LongArray(3) { -1L }
    private val rightRankTop: LongArray = LongArray(3) { -1L }
    private val leftRankSecond: LongArray = LongArray(3) { -1L }
    private val rightRankSecond: LongArray = LongArray(3) { -1L }
    private var state: Int = PK_STATE_NONE//当前房间对于自己的pk状态,默认为空闲状态
    private var timeText: String = "00:00"
    private var selectedTime: Int = 10//默认时间
    /**
     * Filled with three defaults in initContent and overwritten in place by applyTimeOptions. The
     * click handlers read indices 0..2.
     */
    private var timeOptions: MutableList<Int> = mutableListOf()
    /**
     * initContent replaces this with a truncating instance; until then it uses DecimalFormat's
     * default half-even rounding.
     */
    private var percentFormat: DecimalFormat? = DecimalFormat("#.0")
    private val countFormat = DecimalFormat("###,###,###")
    private var logTag: String = "RoomGamePKView"

    protected fun newPresenter(): PkInfoRepository {
        return PkInfoRepository()
    }

    override fun findView() {
        displayHeight = context.resources.displayMetrics.heightPixels
        displayWidth = context.resources.displayMetrics.widthPixels
    }

    /**
     * Order matters: initContent creates timeOptions before initListeners and the config query,
     * whose callback writes timeOptions[0..2]. The timers also exist before any state change can
     * start them.
     */
    override fun setView() {
        EventBus.register(this)
        initContent()
        initCountDownTimers()
        initListeners()
        getPKConfigFromUid()
    }

    /**
     * A tap on the min view expands the full panel, and the close button collapses back to the min
     * view. These only swap the two views and leave expanded and the arrow unchanged.
     */
    override fun setListener() {
        findViewById<RoomGamePKMinView>(R.id.minView)?.setOnPkMinListener(object :
            RoomGamePKMinView.OnPkMinListener {
            override fun onPkMinClick() {
                findViewById<RoomGamePKMinView>(R.id.minView)?.let {
                    ViewVisibilityUtils.gone(it)
                }
                findViewById<ConstraintLayout>(R.id.maxView)?.let {
                    ViewVisibilityUtils.visible(it)
                }
            }
        })
        findViewById<ImageView>(R.id.closeBtn)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                findViewById<RoomGamePKMinView>(R.id.minView)?.let {
                    ViewVisibilityUtils.visible(it)
                }
                findViewById<ConstraintLayout>(R.id.maxView)?.let {
                    ViewVisibilityUtils.gone(it)
                }
            }
        })
    }

    override fun getContentViewId(): Int {
        return R.layout.room_game_pk_layout
    }

    fun setClick(isClick: Boolean) {
        clicked = isClick
    }

    fun getDownTime(): Long {
        return downTime
    }

    fun setDownTime(time: Long) {
        downTime = time
    }

    fun getMoveTime(): Long {
        return moveTime
    }

    fun setMoveTime(moveTime: Long) {
        this.moveTime = moveTime
    }


    fun getOriginLocation(): IntArray {
        return originLocation
    }

    fun setOriginLocation(originLocation: IntArray) {
        this.originLocation = originLocation
    }

    fun getScreenWidth(): Int {
        return screenWidth
    }

    fun setScreenWidth(screenWidth: Int) {
        this.screenWidth = screenWidth
    }

    fun getScreenHeight(): Int {
        return screenHeight
    }

    fun setScreenHeight(screenHeight: Int) {
        this.screenHeight = screenHeight
    }

    fun setDrag(isDrag: Boolean) {
        this.drag = isDrag
    }

    /**
     * Captures the starting screen location and the usable screen height, which is the screen
     * height minus the status bar, once.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (firstLayout) {
            getLocationOnScreen(originLocation)
            screenWidth = DisplayUtils.getScreenWidth(context)
            screenHeight = DisplayUtils.getScreenHeight(context) - getStatusBarHeight()
            this.firstLayout = false
        }
    }

    private fun getStatusBarHeight(): Int {
        // Looks up the platform status_bar_height dimension by name. If the lookup returns 0,
        // getDimensionPixelSize throws Resources.NotFoundException.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(resourceId)
    }

    /**
     * Same cleanup as reset, but without hiding the view or notifying the listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        inviteTimer?.cancel()
        playTimer?.cancel()
        pkInfo = null
        pkId = 0
    }

    /**
     * Returns a callback for a PK action response. A null response calls setState(1), which is
     * PK_STATE_NONE.
     */
    fun pkRequestCallback(time: Int): (RoomExt.PkActionRes?) -> Unit = { res ->
        if (res != null) {
            launch(delay = 300L) {
                // The delayed check ends here whether or not the view is still alive
                if (!ActivityLauncher.isDestroyed(context) && findViewById<ConstraintLayout>(R.id.pkContentLayout) != null) {
                    return@launch
                }
            }
        }
        if (res == null) {
            setState(1)
        }
    }

    /**
     * Applied on the UI thread while the host is alive. It records roomInfo first. Status 1 sets
     * the idle state, 2 and 3 adopt the notify's pkInfo and re-render, and 0, 4 and 5 hide the
     * panel through reset. Other statuses only store roomInfo.
     */
    private val pkStatusListener: (RoomExt.PkStatusNotify?) -> Unit = { notify ->
        if (notify != null) {
            ActivityLauncher.runOnUiThread(this) {
                if (!ActivityLauncher.isDestroyed(context)) {
                    pkRoomInfo = notify.roomInfo
                    when (notify.status) {
                        1 -> setState(1)
                        2, 3 -> {
                            pkInfo = notify.pkInfo
                            refreshPkView()
                        }
                        0, 4, 5 -> reset()
                    }
                }
            }
        }
    }

    /**
     * Renders the new pkInfo, then hides the panel unless the status is 1. A WAIT or RECEIVING
     * result from refreshPkView is therefore followed at once by reset, which also clears pkInfo.
     */
    private val pkInfoListener: (RoomExt.PkInfoNotify?) -> Unit = { notify ->
        if (notify != null) {
            ActivityLauncher.runOnUiThread(this) {
                if (!ActivityLauncher.isDestroyed(context)) {
                    pkInfo = notify.pkInfo
                    refreshPkView()
                    val info = pkInfo
                    if (info == null || 1 != info.status) {
                        reset()
                    }
                }
            }
        }
    }

    private object PkNoopClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    private object PkDefaultClickListener : View.OnClickListener {
        override fun onClick(v: View?) {}
    }

    /**
     * setState reports true when it unhides the view, and reset reports false when it hides a
     * visible view.
     */
    interface OnPkVisibilityChangeListener {
        fun onVisibilityChanged(visible: Boolean)
    }

    /**
     * PK_STATE_NONE is 1, the same value as the literal setState(1) calls in the notify handlers;
     * the value 5 handled in setState has no name here.
     */
    companion object {
        private const val PK_STATE_NONE = 1
        private const val PK_STATE_WAIT = 2
        private const val PK_STATE_RECEIVING = 3
        private const val PK_STATE_PLAYING = 4
    }
}
