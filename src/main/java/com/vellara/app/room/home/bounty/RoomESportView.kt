/*
 * Shows a room widget for the first bounty match the server returns, and keeps its action button,
 * colours and countdown in step with the match status and the user's registration state. setView
 * hides the widget, builds the height animators and calls getESportConfig, whose coroutine feeds
 * the response into updateBountyData. That method fills shared fields (gameInfo, eventType,
 * bountyId) and sets the button text, starting at most one of three countdown jobs. The eventBtn
 * click handler then dispatches on eventType. A touch listener lets the user drag the widget
 * vertically within clamped bounds, or tap to shrink or grow its maxIcon section, and
 * onPlayerBountyUpdate requests the data again when a pushed update matches the current bountyId.
 */
package com.vellara.app.room.home.bounty

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.nineoldandroids.animation.ValueAnimator as AnimatorCompat
import com.nineoldandroids.view.ViewHelper as ViewPropertyHelper
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.report.Report
import com.garradex.miya.service.room.IRoomService
import com.hs.app.featureApi.FeatureApi2
import com.fenlario.easyfloat.utils.DisplayUtils
import com.kerry.AppInstallHelper
import com.vellara.api.room.event.esport.YYRoomESportBountyIdChanged
import com.vellara.api.esport.service.IESportService as ESportService
import com.vellara.app.common.MarqueeTextView
import com.vellara.app.common.util.ColorParser
import com.vellara.app.common.router.RouterHelper
import com.vellara.app.ext.toTxt
import com.vellara.app.glide.GlideImageView
import com.vellara.app.modules.room.R
import com.vellara.app.room.service.RoomEnterService as IRoomEnterService
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils
import com.vellara.app.widgets.dialog.NormalTip
import com.vellara.service.protocol.suspends.BountyGameSuspends
import com.vellara.skin.R.drawable
import com.vellara.skin.R.string
import com.dalvenix.core.EventBus
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.mvp.MvpBaseView
import com.dalvenix.core.ui.baseview.launch
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import proto.nano.GangUpProto
import java.text.SimpleDateFormat

/**
 * 房间赛事挂件
 */
class RoomESportView : MvpBaseView<RoomESportContract, RoomESportPresenter>, RoomESportContract {
    /**
     * The background drawables double as state keys: setEventBtnBg compares the id it is given
     * against them to pick the text colour. The display size fields live in the companion, so all
     * instances share them and the last findView call wins; DISPLAY_HEIGHT_PX exposes the height
     * read-only for the drag bound.
     */
    companion object {
        private val bgGoldRes = drawable.esport_room_view_bg_gold
        private val bgBlueRes = drawable.esport_room_view_bg_blue
        private val bgGrayRes = drawable.esport_room_view_bg_gray
        private var displayWidthPx = 0
        private var displayHeightPx = 0
        val DISPLAY_HEIGHT_PX: Int
            get() = displayHeightPx
    }

    /**
     * One job per countdown phase (order time, enter-room time, start time). A branch that begins
     * counting cancels the other two, so only one coroutine decrements countDown at a time.
     */
    private var orderJob: Job? = null
    private var registerJob: Job? = null
    private var startJob: Job? = null

    // 0初始化 1跳转房间 2预约赛事 3未报名 4报名成功 5查看战绩 6报名已满
    private var eventType = 0
    /**
     * Remaining seconds of the active countdown; set to a server-time difference before
     * startCountDown, which decrements it once per second.
     */
    private var countDown = 0L
    private var expandAnimation: AnimatorCompat? = null
    private var collapseAnimation: AnimatorCompat? = null
    /**
     * rawY of the previous touch event, written after every event including ACTION_DOWN, so each
     * ACTION_MOVE moves the view by the delta since the last event rather than since the press.
     */
    private var rawYMoved = 0
    /**
     * Set true when an ACTION_MOVE arrives more than 200 ms after ACTION_DOWN. ACTION_UP toggles
     * the height only while it is still false, so a quick tap or a press with no moves toggles,
     * and a slower drag does not.
     */
    var isClick = false

    constructor(context: Context) : super(context) {
        onCreate()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        onCreate()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        onCreate()
    }


    override fun createPresenter(): RoomESportPresenter {
        return newPresenter()
    }

    protected fun newPresenter(): RoomESportPresenter {
        return RoomESportPresenter()
    }

    override fun getContentViewId(): Int {
        return R.layout.room_view_esport_layout
    }

    override fun findView() {
        // Stores the display size in the shared companion fields; the height later bounds the drag
        // through DISPLAY_HEIGHT_PX.
        displayHeightPx = context.resources.displayMetrics.heightPixels
        displayWidthPx = context.resources.displayMetrics.widthPixels
    }

    /**
     * Flipped on every tap that is not a drag; while true, the next tap runs expandAnimation,
     * which shrinks maxIcon to 1dp, and swaps the arrow to the down icon.
     */
    private var expanded = true

    /**
     * Builds two 300 ms integer animators between 158dp and 1dp, in pixels, that drive maxIcon's
     * layout height; requestLayout on maxIcon, maxChildView and detailLayout makes the layout
     * re-measure on each frame. Until this runs both animators are null, and a tap only swaps the
     * icon and flips the flag.
     */
    private fun initAnimators() {
        val px1 = DisplayUtils.dp2px(context, 1f)
        val px2 = DisplayUtils.dp2px(context, 158f)
        // expandAnimation counts down from 158dp to 1dp. Once a frame value drops below 5 px while
        // maxIcon is not GONE, the listener stops resizing and hides maxIcon and jumpRoomBtn;
        // while maxIcon is GONE the height keeps being written.
        expandAnimation = AnimatorCompat.ofInt(px2, px1)
        expandAnimation?.addUpdateListener { animation ->
            val curValue = animation.animatedValue as Int
            if (curValue >= 5 || View.GONE == findViewById<ConstraintLayout>(
                    R.id.maxIcon
                ).visibility
            ) {
                findViewById<ConstraintLayout>(R.id.maxIcon)?.layoutParams?.height = curValue
                findViewById<ConstraintLayout>(R.id.maxIcon)?.requestLayout()
                findViewById<ConstraintLayout>(R.id.maxChildView)?.requestLayout()
                findViewById<ConstraintLayout>(R.id.detailLayout)?.requestLayout()
            } else {
                findViewById<ConstraintLayout>(R.id.jumpRoomBtn)?.let {
                    ViewVisibilityUtils.hide(it)
                }
                findViewById<ConstraintLayout>(R.id.maxIcon)?.let {
                    ViewVisibilityUtils.hide(it)
                }
            }
        }
        expandAnimation?.setDuration(300L)
        // collapseAnimation counts up from 1dp to 158dp. On any frame where maxIcon is not
        // VISIBLE, it first shows maxIcon and jumpRoomBtn, so the growth is visible from the
        // start.
        collapseAnimation = AnimatorCompat.ofInt(px1, px2)
        collapseAnimation?.addUpdateListener { animation ->
            val curValue = animation.animatedValue as Int
            if (View.VISIBLE != findViewById<ConstraintLayout>(R.id.maxIcon).visibility) {
                findViewById<ConstraintLayout>(R.id.jumpRoomBtn)?.let {
                    ViewVisibilityUtils.show(it)
                }
                findViewById<ConstraintLayout>(R.id.maxIcon)?.let {
                    ViewVisibilityUtils.show(it)
                }
            }
            findViewById<ConstraintLayout>(R.id.maxIcon)?.layoutParams?.height = curValue
            findViewById<ConstraintLayout>(R.id.maxIcon)?.requestLayout()
            findViewById<ConstraintLayout>(R.id.maxChildView)?.requestLayout()
            findViewById<ConstraintLayout>(R.id.detailLayout)?.requestLayout()
        }
        collapseAnimation?.setDuration(300L)
    }

    override fun setListener() {
        // Passes bountyId as a Long here, while the other handlers in this method put its string
        // form into the map.
        findViewById<TextView?>(R.id.gameDetailTv)?.setOnClickListener {
            val map = hashMapOf<String, Any?>()
            map["bountyId"] = bountyId
            (ServiceCenter.get(FeatureApi2::class.java) as FeatureApi2).flutterApi.openFlutterPage(9, map)
            Report.onMatchDetailInRoomClick()
        }
        // Dispatches on eventType as last set by getESportConfig, updateBountyData or
        // setEmptyState; 0, the reset value while a request is pending, does nothing.
        findViewById<TextView?>(R.id.eventBtn)?.setOnClickListener {
            when (eventType) {
                0 -> {}
                1 -> {
                    openJumpRoomPage()
                }
                2 -> {
                    // Only a toast reports the outcome; the button keeps its current text and
                    // eventType until the data is fetched again.
                    launch {
                        val res = BountyGameSuspends.INSTANCE.subscribeBounty(bountyId, null)
                        if (true == res.isSuccess)
                            Toast2.show("预约成功")
                        else
                            Toast2.show(res.msg)
                    }
                }
                3 -> {
                    // There are three paths. When isTeamRegistered holds, a Flutter dialog opens
                    // with the id and whether the current user is the room owner. When
                    // isSoloRegistered holds, a different Flutter dialog is shown. Otherwise a
                    // confirmation tip lists teams, players and tickets, and only its confirm
                    // button calls the presenter's registerBounty.
                    if (isTeamRegistered()) {
                        val map = hashMapOf<String, Any?>()
                        map["bountyId"] = bountyId.toString()
                        map["isOwner"] =
                            (ServiceCenter.get(IRoomService::class.java) as IRoomService).roomSession.masterInfo.isMeRoomOwner

                        (ServiceCenter.get(FeatureApi2::class.java) as FeatureApi2).flutterApi.openFlutterDialog(22, map)
                    } else if (isSoloRegistered()) {
                        val map = hashMapOf<String, Any?>()
                        map["bountyId"] = bountyId.toString()
                        (ServiceCenter.get(FeatureApi2::class.java) as FeatureApi2).flutterApi.showFlutterDialog(1, map)
                    } else {
                        val tipDialog = NormalTip(context)
                        tipDialog.setTitle("确认比赛信息")
                        tipDialog.setContent(getGameRegisterContentStr())
                        tipDialog.setSureListener {
                                mPresenter.registerBounty(bountyId)
                        }
                        tipDialog.show()
                    }
                }
                4 -> {
                    // Read into a local because gameInfo is a mutable property that Kotlin cannot
                    // smart-cast after a null check.
                    val info = gameInfo
                    if (null != info) {
                        if (isTeamRegistered() || isSoloRegistered()) {
                            jumpRoom()
                        } else {
                            // Other matches open the game link through the router; a null or empty
                            // link makes the tap do nothing.
                            if (info.jumpGameUrl.isNullOrEmpty()) {
                                return@setOnClickListener
                            }
                            val url = info.jumpGameUrl
                            RouterHelper.open(Uri.parse(url.trim()), context, null)
                        }
                    }
                }
                5 -> {
                    val map = hashMapOf<String, Any?>()
                    map["bountyId"] = bountyId.toString()
                    (ServiceCenter.get(FeatureApi2::class.java) as FeatureApi2).flutterApi.openFlutterPage(8, map)
                    Report.onMatchResInRoomClick()
                }
                6 -> {
                    // Offers the full-match dialog only when the server supplied a jump-room URL;
                    // with none, a tap does nothing.
                    if (jumpRoomUrl.isNotEmpty()) {
                        val tipDialog = NormalTip(context)
                        tipDialog.setTitle("报名人数已满")
                        tipDialog.setContent("本场比赛已经报满啦，去看看其他比赛吧")
                        tipDialog.setTextSure("前往其他场次")
                        tipDialog.setSureListener {
                            openJumpRoomPage()
                            tipDialog.dismiss()
                        }
                        tipDialog.setCancleListener {
                                tipDialog.dismiss()
                        }
                        tipDialog.show()
                    }
                }
                else -> {}
            }
        }
        findViewById<ConstraintLayout?>(R.id.jumpRoomBtn)?.setOnClickListener {
            (ServiceCenter.get(ESportService::class.java) as ESportService).showESportMatchListDialog()
        }
        // Handles both drag and tap on the widget's root. Returning true consumes the event, so
        // the MOVE and UP events that follow in the gesture keep arriving here.
        setOnTouchListener { _, event ->
            val rawY = event.rawY.toInt()
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isClick = false
                    downTime = System.currentTimeMillis()
                }
                MotionEvent.ACTION_UP -> {
                    if (!isClick) {
                        if (expanded) {
                            expandAnimation?.start()
                            findViewById<ImageView?>(R.id.dragDownIv)?.setImageResource(drawable.icon_bounty_esport_down)
                        } else {
                            collapseAnimation?.start()
                            findViewById<ImageView?>(R.id.dragDownIv)?.setImageResource(drawable.icon_bounty_esport_up)
                        }
                        expanded = !expanded
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    moveTime = System.currentTimeMillis()
                    isClick = if (moveTime - downTime > 200) true else false
                    val dMoved = rawY - rawYMoved
                    // The new translation is the current translationY plus the delta since the
                    // last event, then clamped. At a density of 3, the 25dp and 55dp margins add
                    // up to 240 px; with originLocation[1] = 600, y cannot go below -360, which
                    // keeps the top about 80dp below the screen top. With a display height of 2000
                    // and a measuredHeight of 300, y cannot exceed 1100, which keeps the bottom on
                    // screen.
                    var y = ViewPropertyHelper.getTranslationY(this).plus(dMoved).toInt()
                    val navBarHeight = AppInstallHelper.dp2px(55f) // 顶部navigationBar的大概高度
                    // The clamp uses originLocation, the screen position captured before any
                    // translation, so the bounds stay fixed while dragging.
                    if (y < -originLocation[1] + AppInstallHelper.dp2px(25f) + navBarHeight) {
                        y = -originLocation[1] + AppInstallHelper.dp2px(25f) + navBarHeight
                    }
                    val yMaxMoved = DISPLAY_HEIGHT_PX - originLocation[1] - measuredHeight
                    if (y > yMaxMoved) {
                        y = yMaxMoved
                    }
                    ViewPropertyHelper.setTranslationY(this, y.toFloat())
                }
            }
            rawYMoved = rawY
            true
        }
    }

    private var gameInfo: GangUpProto.MatchInfo? = null
    private var bountyId = 0L
    private var remainSeconds = 0L
    private var remainMinutes = 0L
    private var jumpRoomUrl = ""
    private var jumpGameUrl = ""

    /**
     * Builds the registration confirmation text: one line per team as "name:player1/player2", then
     * a ticket line. The result is empty while gameInfo is null. Example: team A with players x
     * and y, team B with z, and ticketCount 2 give "A:x/y\nB:z\n门票:2张".
     */
    private fun getGameRegisterContentStr(): String {
        val stringBuilder = StringBuilder()
        if (null != gameInfo) {

            if (null != gameInfo?.teams) {
                gameInfo?.teams?.forEach {
                    stringBuilder.append(it.name).append(":")
                    if (null != it.players) {
                        var idx = 0
                        it.players?.forEach { player ->
                            stringBuilder.append(player.name)
                            if (idx != it.players?.size?.minus(1)) {
                                stringBuilder.append("/")
                            }
                            idx++
                        }
                    }
                    stringBuilder.append("\n")
                }
            }
            stringBuilder.append("门票:").append(gameInfo?.ticketCount).append("张")
        }
        return stringBuilder.toString()
    }

    /**
     * Makes onSizeChanged capture the origin and screen size only on the first size change, before
     * any drag has translated the view; later size changes leave these values alone.
     */
    private var needInit = true
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (needInit) {
            getLocationOnScreen(originLocation)
            screenWidth = DisplayUtils.getScreenWidth(context)
            // screenHeight leaves out the status bar height.
            screenHeight = DisplayUtils.getScreenHeight(context) - getStatusBarHeight()
            needInit = false
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; if the lookup returned 0,
     * getDimensionPixelSize would throw Resources.NotFoundException.
     */
    private fun getStatusBarHeight(): Int {
        //获取status_bar_height资源的ID
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight: Int = resources.getDimensionPixelSize(resourceId)
        return statusBarHeight
    }

    /**
     * Hides the widget until the first response arrives; getESportConfig shows it whether or not
     * the request succeeds. Creates the animators before any tap can start them.
     */
    override fun setView() {
        ViewVisibilityUtils.hide(this)
        initAnimators()
        getESportConfig()
    }

    /**
     * Resetting eventType to 0 makes button taps no-ops while the request is pending, and clearing
     * jumpRoomUrl stops an old URL from being opened if the new response has none. On failure, the
     * message is toasted unless the code is 34010, and the empty state is shown.
     */
    override fun getESportConfig() {
        // 每次请求前重置
        eventType = 0
        jumpRoomUrl = ""
        launch {
            val resData = BountyGameSuspends.INSTANCE.getBountyRoom(null)
            ViewVisibilityUtils.show(this@RoomESportView)
            if (true == resData.isSuccess) {
                val items = (resData.res as GangUpProto.MatchResponse?)?.items
                jumpRoomUrl = (resData.res as GangUpProto.MatchResponse?)?.jumpRoomUrl ?: ""
                updateBountyData(items)
            } else {
                if (34010 != resData.code) {
                    Toast2.show(resData.msg)
                }
                setEmptyState(true)
            }
            Log2.info("【电竞房】赏金赛事挂件接口更新:isSuccess:" + resData.isSuccess + "; jumpRoomUrl=" + jumpRoomUrl)
        }
    }

    /**
     * Passes gameType and area to a Flutter page; does nothing until a match has been loaded.
     */
    override fun openGameArea() {
        if (null != gameInfo) {
            val map = hashMapOf<String, Any?>()
            map["gameType"] = gameInfo?.gameType
            map["areaName"] = gameInfo?.area
            (ServiceCenter.get(FeatureApi2::class.java) as FeatureApi2).flutterApi.openFlutterPage(10, map)
        }
    }

    /**
     * 赛事信息
     */
    fun updateBountyData(itemArray: Array<GangUpProto.MatchListItem>?) {
        // Only the first item is displayed; a null or empty array switches the widget to the empty
        // state.
        if (itemArray.isNullOrEmpty()) {
            setEmptyState(true)
            return
        }

        val listItem = itemArray[0]
        val info = listItem.info
        val register = listItem.registerState
        val order = info?.subscribed ?: false
        val registerCount = listItem.registerCount

        val bountyConf = listItem.bountyConfig
        if (null != bountyConf) {
            findViewById<GlideImageView?>(R.id.gameIcon)?.loader()?.load(PathData.getCdnImagePath(bountyConf.imagePath))
        } else {
            findViewById<GlideImageView?>(R.id.gameIcon)?.setImageResource(drawable.esport_room_view_icon_default_min)
        }

        val redPackTv = findViewById<TextView?>(R.id.redPackTv)
        // An empty tip hides redPackTv and clears its text; otherwise the view is shown with the
        // tip.
        redPackTv?.text = if (listItem.tip.isNullOrEmpty()) {
            if (null == redPackTv) Unit else ViewVisibilityUtils.hide(redPackTv)
            ""
        } else {
            if (null == redPackTv) Unit else ViewVisibilityUtils.show(redPackTv)
            listItem.tip
        }

        Log2.info("【电竞房】赛事数据:ID:" + info?.id + " 场次:" + info?.sequence + " 名称:" + info?.name + " 赛事状态" + info?.status + "报名状态:" + register + " 预约状态:" + order + " 进房时间:" + info?.enterRoomTime + " 开赛时间" + info?.startTime + " " + "服务器时间" + listItem.serverTime + " 游戏链接:" + info?.jumpGameUrl + " 提示文案" + listItem.tip + " 跳转开黑房房间" + info?.roomId + "组队赛【当前队伍：" + info?.extra?.currentTeamCount + " 最大队伍：" + info?.extra?.maxTeamCount + "】匹配赛【消耗场次：" + info?.matchStatus?.usedCount + " " + "总场次：" + info?.matchStatus?.totalCount + "】")

        if (null == info) {
            setEmptyState(true)
            return
        }
        // gameInfo must be assigned before setCommonData and the status branches, because
        // isSoloRegistered and isTeamRegistered read it. bountyId is updated only at the end, so
        // setCommonData compares the old id with the new one.
        setEmptyState(false)
        gameInfo = info
        setCommonData(info)
        val matchStatusInfo = info.matchStatus
        val matchExtraInfo = info.extra
        // Branches cover status 0 to 6; any other value leaves the button as it was. eventType
        // starts from the 0 set in getESportConfig and changes only in branches that need a tap
        // action.
        when (info.status) {
            // 预约阶段
            0 -> {
                var txtRes = 0
                if (order) {
                    txtRes = string.esport_button_txt_status_order
                    setEventBtnBg(bgBlueRes)
                } else {
                    txtRes = string.esport_button_txt_status_unorder
                    eventType = 2
                    setEventBtnBg(bgGoldRes)
                }
                // The previous orderJob is cancelled first so a refresh never leaves two order
                // countdowns running. The difference is counted in seconds. Example: orderTime
                // 1000 and serverTime 940 give countDown 60, shown as 00:59 after the first tick.
                orderJob?.cancel()
                orderJob = launch {
                    val diff = info.orderTime - listItem.serverTime
                    if (diff > 0) {
                        startJob?.cancel()
                        registerJob?.cancel()
                        countDown = diff
                        startCountDown(txtRes)
                    } else {
                        findViewById<TextView?>(R.id.eventBtn)?.text = txtRes.toTxt("稍")
                    }
                }
            }

            // 报名截止倒计时（到进房时间）
            1 -> {
                var txtRes = 0
                var finalText = ""
                var registerClosed = false
                // The remaining-count message caps registerCount at 10: 7 registered gives "差3人",
                // and 12 gives "差0人".
                if (isSoloRegistered()) {
                    registerClosed = matchStatusInfo.usedCount >= matchStatusInfo.totalCount
                    if (0 != register) {
                        // 已经报名了，不足10人达到报名条件时提示
                        finalText =
                            "已报名，差" + ((10 - if (registerCount <= 10) registerCount else 10)) + "人报名即可开赛"
                    } else {
                        if (!registerClosed) {
                            finalText = "报名参赛，报满10人即可参赛"
                        } else {
                            finalText = "赛事已报满"
                        }
                    }
                } else if (isTeamRegistered()) {
                    registerClosed = matchExtraInfo.currentTeamCount >= matchExtraInfo.maxTeamCount
                    if (0 != register) {
                        // 已经报名了，跳转房间进入等待组队
                        eventType = 4
                        finalText = "报名成功，进入队伍房间"
                    } else {
                        if (registerClosed) {
                            finalText = "赛事已报满"
                        }
                    }
                } else {
                    // For matches that fail both checks, registration is closed once registerCount
                    // reaches info.requiredCount.
                    registerClosed = registerCount >= info.requiredCount
                }
                // Unregistered and full sets eventType 6 (blue, full-match dialog); unregistered
                // with space sets eventType 3 (gold, register). A registered user gets blue with
                // the registered template.
                if (0 == register) {
                    if (registerClosed) {
                        eventType = 6
                        // 未报名且报名人数已经报满
                        setEventBtnBg(bgBlueRes)
                        txtRes = string.esport_button_txt_status_unregister
                        cancelJobs()
                        if (!isTeamRegistered() && !isSoloRegistered()) {
                            findViewById<TextView?>(R.id.eventBtn)?.text = "报名人数已满"
                        }
                    } else {
                        eventType = 3
                        txtRes = string.esport_button_txt_status_unregister
                        setEventBtnBg(bgGoldRes)
                    }
                } else {
                    txtRes = string.esport_button_txt_status_register
                    setEventBtnBg(bgBlueRes)
                }
                // A fixed message takes priority: any finalText cancels all jobs. Otherwise a
                // countdown to enterRoomTime runs, unless the user is unregistered and the match
                // is full; then the text set above stays.
                if (finalText.isNotEmpty()) {
                    cancelJobs()
                    findViewById<TextView?>(R.id.eventBtn)?.text = finalText
                } else {
                    if (!(0 == register && registerClosed)) {
                        registerJob?.cancel()
                        registerJob = launch {
                            val diff = info.enterRoomTime - listItem.serverTime
                            if (diff > 0) {
                                orderJob?.cancel()
                                startJob?.cancel()
                                countDown = diff
                                startCountDown(txtRes)
                            } else {
                                findViewById<TextView?>(R.id.eventBtn)?.text =
                                    txtRes.toTxt("稍")
                            }
                        }
                    }
                }
            }

            2 -> {
                // With register 0, the team check shows a started message and other matches show
                // registration closed. register values other than 0 and 1 leave the button
                // unchanged.
                if (0 == register) {
                    cancelJobs()
                    if (isTeamRegistered()) {
                        findViewById<TextView?>(R.id.eventBtn)?.text = "比赛已开始"
                    } else {
                        findViewById<TextView?>(R.id.eventBtn)?.text = "报名截止"
                    }
                    setEventBtnBg(bgGrayRes)
                } else if (1 == register) {
                    // 已报名，倒计时进战场
                    if (info.jumpGameUrl.isNullOrEmpty() && !isTeamRegistered() && !isSoloRegistered()) {
                        cancelJobs()
                        findViewById<TextView?>(R.id.eventBtn)?.text = "报名截止"
                        setEventBtnBg(bgGrayRes)
                    } else {
                        eventType = 4
                        setEventBtnBg(bgGoldRes)
                        startJob?.cancel()
                        // Matches passing isSoloRegistered or isTeamRegistered show a fixed room
                        // message whether or not the start time has passed; only other matches
                        // count down to startTime with the start-game template.
                        startJob = launch {
                            val diff = info.startTime - listItem.serverTime
                            if (diff > 0) {
                                orderJob?.cancel()
                                registerJob?.cancel()
                                countDown = diff
                                if (isSoloRegistered()) {
                                    findViewById<TextView?>(R.id.eventBtn)?.text = "匹配成功，进入队伍房间"
                                } else if (isTeamRegistered()) {
                                    findViewById<TextView?>(R.id.eventBtn)?.text = "报名成功，进入队伍房间"
                                } else
                                    startCountDown(string.esport_button_txt_status_start_game)
                            } else {
                                if (isSoloRegistered()) {
                                    findViewById<TextView?>(R.id.eventBtn)?.text = "匹配成功，进入队伍房间"
                                } else if (isTeamRegistered()) {
                                    findViewById<TextView?>(R.id.eventBtn)?.text = "报名成功，进入队伍房间"
                                } else
                                findViewById<TextView?>(R.id.eventBtn)?.text =
                                    string.esport_button_txt_status_start_game.toTxt("稍")
                            }
                        }
                    }
                }
            }

            // Status 3 never starts a countdown. Only a registered user on a match passing either
            // check gets eventType 4 and the gold button.
            3 -> {
                cancelJobs()
                if (0 == register) {
                    if (isTeamRegistered()) {
                        setEventBtnBg(bgGrayRes)
                        findViewById<TextView?>(R.id.eventBtn)?.text = "比赛已开始"
                    } else if (isSoloRegistered()) {
                        setEventBtnBg(bgGrayRes)
                        findViewById<TextView?>(R.id.eventBtn)?.text = "比赛已结束"
                    } else {
                        setEventBtnBg(bgBlueRes)
                        findViewById<TextView?>(R.id.eventBtn)?.text = "比赛进行中"
                    }
                } else {
                    if (isSoloRegistered()) {
                        setEventBtnBg(bgGoldRes)
                        eventType = 4
                        findViewById<TextView?>(R.id.eventBtn)?.text = "匹配成功，进入队伍房间"
                    } else {
                        if (isTeamRegistered()) {
                            setEventBtnBg(bgGoldRes)
                            eventType = 4
                            findViewById<TextView?>(R.id.eventBtn)?.text = "报名成功，进入队伍房间"
                        } else {
                            setEventBtnBg(bgBlueRes)
                            findViewById<TextView?>(R.id.eventBtn)?.text = "比赛进行中"
                        }
                    }

                }
            }

            4 -> {
                // Blue is applied first, then replaced by gray for matches passing either check.
                cancelJobs()
                setEventBtnBg(bgBlueRes)
                if (isSoloRegistered() || isTeamRegistered()) {
                    setEventBtnBg(bgGrayRes)
                    findViewById<TextView?>(R.id.eventBtn)?.text = "赛事已结束"
                } else {
                    findViewById<TextView?>(R.id.eventBtn)?.text = "比赛结束，等待成绩"
                }

            }

            5 -> {
                cancelJobs()
                findViewById<TextView?>(R.id.eventBtn)?.text = "比赛取消"
                setEventBtnBg(bgGrayRes)
            }

            6 -> {
                cancelJobs()
                // Only a register value of 1, on a match failing both checks, gets the gold
                // view-results action, eventType 5. Other nonzero register values leave the button
                // text as it was, and all remaining cases show the ended state in gray.
                if (!isSoloRegistered() && !isTeamRegistered() && 0 != register) {
                    if (1 == register) {
                        eventType = 5
                        setEventBtnBg(bgGoldRes)
                        findViewById<TextView?>(R.id.eventBtn)?.text = "比赛结束，查看战绩"
                    }
                } else {
                    findViewById<TextView?>(R.id.eventBtn)?.text = "赛事已结束"
                    setEventBtnBg(bgGrayRes)
                }
            }
        }

        // Stored last so that setCommonData saw the previous id; onPlayerBountyUpdate filters
        // pushes by this value.
        bountyId = info.id
        jumpGameUrl = info.jumpGameUrl
    }

    /**
     * The text colour follows the background: one fixed colour each for gold and blue, and the
     * third colour for any other id.
     */
    private fun setEventBtnBg(resId: Int) {
        findViewById<TextView?>(R.id.eventBtn)?.setBackgroundResource(resId)
        if (resId == bgGoldRes) {
            findViewById<TextView>(R.id.eventBtn).setTextColor(ColorParser.parse("#713700"))
        } else if (resId == bgBlueRes) {
            findViewById<TextView>(R.id.eventBtn).setTextColor(ColorParser.parse("#0B4262"))
        } else {
            findViewById<TextView>(R.id.eventBtn).setTextColor(ColorParser.parse("#494C52"))
        }

    }

    private fun setCommonData(info: GangUpProto.MatchInfo) {
        // Reports a show and posts YYRoomESportBountyIdChanged only when the match id differs from
        // the previous one, so refreshing the same match posts nothing.
        if (bountyId != info.id) {
            Report.onShowMatchInRoomPage()
            EventBus.post(YYRoomESportBountyIdChanged(info.id))
        }
        // Example: id 123 with sequence 2 gives "ID:123 - 2"; a sequence of 0 or less leaves
        // "ID:123".
        findViewById<TextView?>(R.id.gameIdTv)?.text = "ID:" + info.id
        if (info.sequence > 0) {
            findViewById<TextView?>(R.id.gameIdTv)?.let {
                it.text = "${it.text} - ${info.sequence}"
            }
        }

        findViewById<GlideImageView?>(R.id.bigGameIv)?.loader()?.load(PathData.getCdnImagePath(info.image))
        findViewById<TextView?>(R.id.gameNameTv)?.text = info.name?.let { it }
        findViewById<MarqueeTextView?>(R.id.gameNameTv2)?.text = info.name?.let { it }
        findViewById<TextView?>(R.id.gameDesTv)?.text = info.description?.let { it }
        // Only the first bounty's amount is shown, and the label format depends on the two match
        // checks. A null or empty list hides the label.
        val bountyList = info.bounties
        if (!bountyList.isNullOrEmpty()) {
            findViewById<TextView?>(R.id.bountyValueTv)?.let {
                ViewVisibilityUtils.show(it)
            }
            var txt = ""
            if (isSoloRegistered() || isTeamRegistered()) {
                txt = "获胜得" + bountyList[0]?.amount + '元'
            } else {
                txt = txt + bountyList[0]?.amount + "元/淘汰"
            }
            findViewById<TextView?>(R.id.bountyValueTv)?.text = txt
        } else {
            findViewById<TextView?>(R.id.bountyValueTv)?.let {
                ViewVisibilityUtils.hide(it)
            }

        }
        // startTime is in seconds: it is multiplied by 1000 and formatted as hours and minutes in
        // the default time zone. A value of 0 or less shows the no-match text.
        if (info.startTime > 0) {
            val sdf = SimpleDateFormat("HH:mm")
            findViewById<TextView?>(R.id.startGameTimeTv)?.text =
                "${sdf.format(info.startTime * 1000)}开赛"
        } else {
            findViewById<TextView?>(R.id.startGameTimeTv)?.text = "暂无赛事"
        }
    }

    /**
     * The empty state sets eventType 1, so a tap opens jumpRoomUrl, and posts a bounty-id change
     * of 0. gameInfo and bountyId keep their previous values.
     */
    private fun setEmptyState(empty: Boolean) {
        if (empty) {
            findViewById<TextView?>(R.id.emptyTv)?.let {
                ViewVisibilityUtils.show(it)
            }
            findViewById<ConstraintLayout?>(R.id.detailLayout)?.let {
                ViewVisibilityUtils.hide(it)
            }
            findViewById<TextView?>(R.id.gameDetailTv)?.let {
                ViewVisibilityUtils.hide(it)
            }
            findViewById<TextView?>(R.id.redPackTv)?.let {
                ViewVisibilityUtils.hide(it)
            }
            findViewById<GlideImageView?>(R.id.bigGameIv)?.setImageResource(drawable.esport_room_view_icon_default)
            findViewById<GlideImageView?>(R.id.gameIcon)?.setImageResource(drawable.esport_room_view_icon_default_min)
            findViewById<TextView?>(R.id.eventBtn)?.text = "看看其他电竞房"
            findViewById<TextView?>(R.id.startGameTimeTv)?.text = "暂无赛事"
            findViewById<MarqueeTextView?>(R.id.gameNameTv2)?.text = "赛事信息"
            findViewById<TextView?>(R.id.gameIdTv)?.text = ""
            eventType = 1
            EventBus.post(YYRoomESportBountyIdChanged(0))
        } else {
            findViewById<TextView?>(R.id.emptyTv)?.let {
                ViewVisibilityUtils.hide(it)
            }
            findViewById<ConstraintLayout?>(R.id.detailLayout)?.let {
                ViewVisibilityUtils.show(it)
            }
            findViewById<TextView?>(R.id.gameDetailTv)?.let {
                ViewVisibilityUtils.show(it)
            }
        }
    }

    /**
     * Opens the trimmed jump-room URL through the router; with no URL, a toast is shown instead.
     */
    private fun openJumpRoomPage() {
        if (jumpRoomUrl.isNotEmpty()) {
            val url = jumpRoomUrl
            RouterHelper.open(Uri.parse(url.trim()), context, null)
        } else {
            Toast2.show("暂无其他相关房间赛事")
        }
    }

    /**
     * Enters the match's room only when roomId is positive; a null gameInfo or an id of 0 or less
     * shows a toast.
     */
    private fun jumpRoom() {
        if ((gameInfo?.roomId ?: 0L) > 0) {
            (ServiceCenter.get(IRoomEnterService::class.java) as IRoomEnterService).jumpRoom(gameInfo?.roomId ?: 0L, null)
        } else {
            Toast2.show("暂无相关房间")
        }
    }

    /**
     * Timestamps of the press and the latest move, used to tell a tap from a drag.
     */
    var downTime = 0L
    var moveTime = 0L
    /**
     * Screen position captured once in onSizeChanged; index 1, the top y, anchors both drag
     * bounds.
     */
    var originLocation = IntArray(2)
    var screenWidth = 0
    var screenHeight = 0
    var isDrag = false

    private fun cancelJobs() {
        orderJob?.cancel()
        registerJob?.cancel()
        startJob?.cancel()
    }

    /**
     * Ignores pushes that have no info or belong to another match, then fetches all the data again
     * rather than applying the pushed state directly.
     */
    override fun onPlayerBountyUpdate(playerBountyInfo: GangUpProto.PlayerBountyInfo) {
        val bountyInfo = playerBountyInfo.info ?: return
        if (bountyId != bountyInfo.id) {
            return
        }
        Log2.info("【电竞房】赏金赛事挂件推送(用户状态)更新" + playerBountyInfo.state)
        getESportConfig()
    }

    /**
     * Each call waits one second and decrements countDown. At 0 it writes the final text;
     * otherwise it shows the remaining time and calls itself. Example: countDown 3 shows 00:02,
     * then 00:01, then the final text. Cancelling the owning job makes delay throw
     * CancellationException, which the catch absorbs, so the countdown just stops.
     */
    suspend fun startCountDown(eventTxt: Int) {
        try {
            delay(1000L)
            --countDown
            if (countDown <= 0) {
                findViewById<TextView?>(R.id.eventBtn)?.text = eventTxt.toTxt("稍")
                return
            }
            updateCountDownText(countDown, eventTxt)
            startCountDown(eventTxt)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateCountDownText(seconds: Long, eventTxt: Int) {
        findViewById<TextView?>(R.id.eventBtn)?.text = eventTxt.toTxt(formatTime(seconds))
    }

    /**
     * Splits seconds into hours, minutes and seconds, and drops the hour part below one hour.
     * Example: 3725 gives "01:02:05", and 125 gives "02:05". remainSeconds and remainMinutes are
     * fields used as scratch space.
     */
    private fun formatTime(seconds: Long): String {
        remainSeconds = seconds % 3600
        remainMinutes = remainSeconds / 60
        remainSeconds %= 60
        var result = ""
        val hours = seconds / 3600
        result = if (hours > 0) {
            "${hour(hours)}:${hour(remainMinutes)}:${hour(remainSeconds)}"
        } else {
            "${hour(remainMinutes)}:${hour(remainSeconds)}"
        }
        return result
    }

    /**
     * Pads values 0 to 9 with a leading zero; larger or negative values are returned unchanged.
     */
    private fun hour(n: Long): String {
        return (if (0 <= n && 9 >= n) "" + 0 else "") + n
    }

    /**
     * True only when gameInfo is loaded with matchType 2 and matchMode 2. isSoloRegistered differs
     * only in requiring matchMode 1, so at most one of the two is true.
     */
    private fun isTeamRegistered(): Boolean {
        return null != gameInfo && 2 == gameInfo?.matchType
                && 2 == gameInfo?.matchMode
    }

    private fun isSoloRegistered(): Boolean {
        return null != gameInfo && 2 == gameInfo?.matchType
                && 1 == gameInfo?.matchMode
    }
}
