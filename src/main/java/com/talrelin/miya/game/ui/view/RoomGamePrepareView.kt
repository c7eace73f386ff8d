/*
 * Shows the pre-game panel inside a room: the join, exit, ready/start and PK-match buttons, the
 * mode selector, the seat lists and, for gameId 2, a life-card summary with a match countdown.
 * Almost all state is read on demand from the shared game, room and user sessions through
 * ServiceCenter, so each refresh rebuilds button visibility and icons from session flags instead
 * of cached fields. Clicks pass the shared canClick2 throttle, then run suspending service calls
 * inside launch coroutines and change icons or visibility only when the Result succeeds. The
 * overridden GamePrepareView methods are the entry points for outside updates: updateRoomInfo
 * drives the seat and button refresh, and the PK callbacks start or reset the countdown held in
 * matchTimerJob. The only view-held state is the click time, the two jobs and the two dialogs.
 */
package com.talrelin.miya.game.ui.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garradex.miya.service.app.IAppService
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.game.GameLifeStatus
import com.garradex.miya.service.game.IGameService
import com.garradex.miya.service.report.Report
import com.garradex.miya.service.room.IRoomService
import com.garradex.miya.service.room.basicmgr.RoomEvent
import com.garradex.miya.service.room.session.IRoomSession
import com.garradex.miya.service.room.session.MasterInfo
import com.garradex.miya.service.room.session.RoomBaseInfo
import com.garradex.miya.service.user.IUserService
import com.garradex.miya.service.user.session.IMasterProfile
import com.garradex.miya.service.user.session.IUserSession
import com.vellara.app.common.util.ColorParser as ColorUtil
import com.vellara.app.glide.GlideImageView
import com.vellara.app.util.ToastUtils as ToastHelper
import com.vellara.app.room.RoomActivity
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils
import com.vellara.app.widgets.dialog.BaseDialog
import com.vellara.service.protocol.suspends.PkMatchRequest
import com.vellara.service.protocol.suspends.Result
import com.vellara.skin.R.drawable
import com.vellara.skin.R.string
import com.talrelin.miya.game.R
import com.talrelin.miya.game.ui.adapter.GameGuardAdapter
import com.talrelin.miya.game.ui.adapter.GameSitAdapter
import com.talrelin.miya.game.ui.dialog.GameCareerDialog
import com.talrelin.miya.game.ui.dialog.GameMapModeDialog
import com.talrelin.miya.game.ui.dialog.PkMatchDialog
import com.talrelin.miya.game.util.GameImageLoader
import com.dalvenix.core.EventBus
import com.dalvenix.core.app.ActivityStack
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.baseview.launch
import com.dalvenix.core.ui.mvp.MvpBaseView
import com.dalvenix.core.ui.mvp.BasePresenter
import com.dalvenix.core.util.NetworkUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import proto.nano.ZhuoqiuExt.ZhuoqiuLifeCardInfo as ContinuousRecordRsp
import proto.model.ProtoGame.GameInfo
import proto.nano.game.GameMode
import proto.model.ProtoGame.GameRoomInfo
import proto.nano.game.PkMatchEvent

/**
 * MvpBaseView subclass that is also its own GamePrepareView, so every override below is called
 * from outside with already-updated session state and re-reads that state rather than taking it as
 * arguments.
 */
class RoomGamePrepareView : MvpBaseView<GamePrepareView, RoomGamePrepareViewPresenter>, GamePrepareView {
    /**
     * Time in milliseconds of the last click that canClick2 accepted; starting at 0 lets the first
     * click through.
     */
    private var lastClickTime: Long = 0

    /**
     * One timestamp throttles every button together, so a tap on exit 400 ms after an accepted tap
     * on ready is rejected. Example: accepted at t=1000, a tap at t=1500 gives 500, which is not
     * greater than 500 and is refused; t=1501 passes and becomes the new reference.
     */
    private fun canClick2(): Boolean {
        val curTime = System.currentTimeMillis()
        if (curTime - lastClickTime > 500) {
            lastClickTime = curTime
            return true
        }
        // A refused tap leaves lastClickTime unchanged, so the 500 ms window is counted from the
        // last accepted tap and not from the latest attempt.
        ToastHelper.show(this, "别点那么快啦~")
        return false
    }

    private val logTag = "RoomGamePrepareView"

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_room_game_prepare, this, true)

        initViews()
    }

    /**
     * Builds a new presenter instance on every call; createPresenter hands it to the MVP base
     * class.
     */
    protected fun newPresenter(): RoomGamePrepareViewPresenter {
        return RoomGamePrepareViewPresenter()
    }

    override fun createPresenter(): BasePresenter<*> {
        return newPresenter()
    }

    /**
     * Wires every click listener once. The join, exit, ready and mode-select handlers all pass
     * through canClick2 first.
     */
    private fun initViews() {
        findViewById<ImageView>(R.id.ivJoinGame).setOnClickListener {
            if (canClick2()) {
                checkToJoinGame()
            }
        }
        findViewById<ImageView>(R.id.ivExitGame).setOnClickListener {
            if (canClick2()) {
                onExitRoom()
            }
        }
        findViewById<GameBtnImageView>(R.id.ivReadyGame)
                .setOnClickListener {
                    val canClick = canClick2()
                    Log2.debug(logTag, "on ivReadyGame click! canClick() -> $canClick")
                    if (canClick) {
                        onReadyGameClick2()
                    }
                }
        findViewById<LinearLayout>(R.id.llModeSelect)
                .setOnClickListener {
                    if (canClick2()) {
                        handleGameMode()
                    }
                }
        // The style and bag icons are looked up as nullable and wired with safe calls, so a layout
        // without them still inflates and works.
        val iconGameStyle: ImageView? = findViewById<ImageView>(R.id.imageView3)
        iconGameStyle?.setOnClickListener(GameStyleClickListener)
        val iconGameBag: ImageView? = findViewById<ImageView>(R.id.iconGameBag)
        iconGameBag?.setOnClickListener(GameHelpClickListener)
        // Opens the career dialog for the current user's own id. The dialog is kept in
        // careerDialog so that onLifeCardChange can refresh it while it is open.
        val userCardLayout: ConstraintLayout = findViewById<ConstraintLayout>(R.id.userCardLayout)
        userCardLayout.setOnClickListener {
            // The dialog needs a host activity taken from the global activity stack; without a top
            // activity the tap is ignored.
            val activity: Activity? = BaseApp.gStack.topActivity
            if (activity == null) {
                return@setOnClickListener
            } else {
                val iUserSession: IUserSession = ServiceCenter.get(IUserService::class.java).getUserSession()
                val masterProfile: IMasterProfile = iUserSession.getMasterProfile()
                val id: Long = masterProfile.getId()
                careerDialog = GameCareerDialog(activity, id)
                careerDialog?.show()
            }
        }

        val gameRecord: ImageView = findViewById<ImageView>(R.id.iconGameRecord)
        gameRecord.setOnClickListener(GameRecordClickListener)

        // Resume the matching countdown when a PK match is already running
        if (isZhuoQiuPkMode() && ServiceCenter.get(IGameService::class.java).gameSession.isPkMatching) {
            // The job is stored so that onZhuoqiuPkMatchStart will not start a second countdown
            // and resetPkMatching can cancel this one. The countdown computes the remaining time
            // from the stored start time, so a recreated view resumes where the match clock
            // stands.
            matchTimerJob = launch {
                showPkMatchingView()
            }
        }
    }

    /**
     * Pending delayed reveal of the join button from showJoinGameBtn2. It is cancelled whenever
     * the button is hidden or a new reveal is scheduled.
     */
    private var joinGameJob: Job? = null
    /**
     * Non-null while the PkMatchDialog opened by onRoomError is on screen, and cleared by its
     * cancel callback. It stops a second dialog from opening and suppresses the timeout toast in
     * onHalfReturnClicked.
     */
    private var pkMatchDialog: BaseDialog<*>? = null

    /**
     * Picks the mode UI by gameId: 6 opens the map-mode dialog, 2 opens the mode popup, and any
     * other id does nothing. A null gameInfo leaves early through the elvis return.
     */
    private fun handleGameMode() {
        val gameInfo: GameInfo? = ServiceCenter.get(IGameService::class.java).gameSession.gameInfo ?: return
        if (gameInfo?.gameId == 6L) {
            showCollectionTip()
        } else if (gameInfo?.gameId == 2L) {
            // gameInfo cannot be null here because of the elvis return above, so the !! does not
            // throw on this path.
            showModeSelectPopup(gameInfo!!)
        }
    }

    /**
     * Opens the mode popup only in the user's own room and only when no PK match is running,
     * because switching mode during a match is refused with a toast.
     */
    private fun showModeSelectPopup(gameInfo: GameInfo) {
        val iRoomSession: IRoomSession = ServiceCenter.get(IRoomService::class.java).getRoomSession()
        if (!iRoomSession.isSelfRoom) {
            return
        } else if (ServiceCenter.get(IGameService::class.java).gameSession.isPkMatching()) {
            ToastHelper.show(this, "匹配正在进行中，不能切换游戏模式哦~")
            return
        } else {
            // ivDrop shows the open-arrow icon while the popup is up, and the dismiss listener
            // below restores the closed icon whichever way the popup closes.
            findViewById<ImageView>(R.id.ivDrop).setImageResource(drawable.icon_game_mode_drop)

            val context: Context = getContext()
            val modeChoiceDialog = ModeChoiceDialog(context)
            modeChoiceDialog.setModeList(gameInfo.modeList)
            modeChoiceDialog.setCurrentMode(getCurrentMode())
            modeChoiceDialog.setOnDismissListener {
                findViewById<ImageView>(R.id.ivDrop).setImageResource(drawable.icon_game_mode_down)
            }
            // The popup is anchored to llModeSelect. The chosen mode is handled by
            // ModeChoiceCallback, which receives this view, the game info and the dialog.
            modeChoiceDialog.show(findViewById<LinearLayout>(R.id.llModeSelect), ModeChoiceCallback(this, gameInfo, modeChoiceDialog))
        }
    }

    /**
     * Opens GameMapModeDialog over the top activity. Cancelling it calls updateModeView, so the
     * selector text shows the robot and map settings that are current at that moment.
     */
    private fun showCollectionTip() {
        val stack: ActivityStack = BaseApp.gStack
        var activity: Activity? = stack.topActivity
        if (activity == null) {
            return
        } else {
            var dialog: GameMapModeDialog = GameMapModeDialog(activity)
            dialog.setOnCancelCallback { updateModeView() }
            dialog.show()
        }
    }

    /**
     * The ready button serves three roles decided at tap time. The game owner starts the game, a
     * ready player cancels, and anyone else readies. All flags are read inside the coroutine, and
     * a null gameInfo aborts without a message.
     */
    private fun onReadyGameClick2() {
        Log2.info("onReadyGameClick()")
        launch {
            val isMeReady: Boolean = ServiceCenter.get(IGameService::class.java).gameSession.isMeReady
            val gameInfo: GameInfo? = ServiceCenter.get(IGameService::class.java).gameSession.gameInfo
            if (gameInfo == null) {
                return@launch
            }
            val isGameOwner: Boolean = ServiceCenter.get(IGameService::class.java).gameSession.isGameOwner
            val isGameResourceReady: Boolean = ServiceCenter.get(IGameService::class.java).gameSession.isGameResourceReady
            if (isGameOwner) {
                gameOwnerClickReady2(isGameResourceReady)
            } else if (isMeReady) {
                onCancelReadyClick2Suspend()
            } else {
                toReadyGame()
            }
        }
    }

    /**
     * Calls readyGame and, on success only, loads the game's readyIcon from the CDN into the ready
     * button together with the local drawable icon_ready. A failed Result changes nothing and
     * shows no message.
     */
    private suspend fun toReadyGame() {
        Log2.info("readyGame(),3")
        val iGameService0: IGameService = ServiceCenter.get(IGameService::class.java)
        val result0: Result = iGameService0.readyGame()
        if (result0.isSuccess()) {
            val gameInfo: GameInfo? = ServiceCenter.get(IGameService::class.java).gameSession.gameInfo
            val readyUrl: String? = gameInfo?.btnIcons?.readyIcon
            GameImageLoader.load(
                    getContext(),
                    PathData.getOssCdnUrl(readyUrl),
                    findViewById<GameBtnImageView>(R.id.ivReadyGame),
                    drawable.icon_ready
            )
        }
    }

    /**
     * Mirror of toReadyGame: cancelReadyGame, then the cancelReadyIcon URL with icon_ready_cancel
     * as the local drawable. On failure the button is left as it was.
     */
    private suspend fun onCancelReadyClick2Suspend() {
        Log2.info("onCancelReadyClick()")
        val iGameService0: IGameService = ServiceCenter.get(IGameService::class.java)
        val result0: Result = iGameService0.cancelReadyGame()
        if (result0.isSuccess()) {
            val gameInfo: GameInfo? = ServiceCenter.get(IGameService::class.java).gameSession.gameInfo
            val cancelReadyUrl: String? = gameInfo?.btnIcons?.cancelReadyIcon
            GameImageLoader.load(
                    getContext(),
                    PathData.getOssCdnUrl(cancelReadyUrl),
                    findViewById<GameBtnImageView>(R.id.ivReadyGame),
                    drawable.icon_ready_cancel
            )
        }
    }


    /**
     * The owner's start is gated in a fixed order. If not every player is ready it only logs, if
     * the owner's resources are still loading it shows a toast, and only after both checks does it
     * call startGame. So the owner gets no visible feedback while other players are not ready.
     */
    private suspend fun gameOwnerClickReady2(isGameResourceReady: Boolean) {
        Log2.info("gameOwnerClickReady(),isGameResourceReady:$isGameResourceReady")
        val isPlayerCountOk: Boolean = ServiceCenter.get(IGameService::class.java).isAllPlayerReady()
        if (!isPlayerCountOk) {
            Log2.info("user not all ready !")
            return
        } else if (!isGameResourceReady) {
            Toast2.show(context.getString(string.game_resource_loading))
            return
        } else {
            val iGameService0: IGameService = ServiceCenter.get(IGameService::class.java)
            val result0: Result = iGameService0.startGame()
            if (result0.isSuccess()) {
                // Hiding the panel once the game starts also goes through the setVisibility
                // override below, which recolors the container.
                setVisibility(View.GONE)
                val gameInfo: GameInfo? = ServiceCenter.get(IGameService::class.java).gameSession.gameInfo
                if (gameInfo == null) {
                    return
                }
                // The success and failure reports are skipped if gameInfo became null while
                // startGame was suspended; the visibility change and the toast still happen.
                Report.onStartGameSuccess(gameInfo.name)
                return
            } else {
                val msg: String? = result0.getMsg()
                // The server message is preferred; the local game_start_fail string is used only
                // when the Result carries no message.
                ToastHelper.show(this, msg ?: context.getString(string.game_start_fail))
                val gameInfo: GameInfo? = ServiceCenter.get(IGameService::class.java).gameSession.gameInfo
                if (gameInfo == null) {
                    return
                }
                Report.onStartGameFail(gameInfo.name)
                return
            }
        }
    }


    /**
     * Leaves the game seats through cancelJoinGame; the log text is the old method name. The
     * network check runs before any coroutine starts, so an offline tap costs only a toast.
     */
    private fun onExitRoom() {
        Log2.info("cancelJoinGame()")
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastHelper.show(this, "网络不可用，请检查网络配置！")
            return
        }
        launch {
            val gameInfo: GameInfo? = ServiceCenter.get(IGameService::class.java).gameSession.gameInfo
            if (gameInfo == null) {
                return@launch
            }
            val iGameService0: IGameService = ServiceCenter.get(IGameService::class.java)
            val result0: Result = iGameService0.cancelJoinGame()
            if (result0.isSuccess()) {
                // On success the join button comes back, possibly after the one-second delay in
                // showJoinGameBtn2, and the prepare buttons become INVISIBLE, which keeps their
                // layout space.
                showJoinGameBtn2(true)
                val prepareButtonContainer: LinearLayout? = findViewById<LinearLayout>(R.id.prepareButtonContainer);
                prepareButtonContainer?.visibility = INVISIBLE
            } else {
                result0.showMsgToast()
            }
        }
    }

    /**
     * Every visibility change, hides included, re-reads the current gameId and repaints the
     * container background. Ids 1 to 6 each map to a fixed color, and any other id or a missing
     * gameInfo gives fully transparent "#00000000". The container lookup is null-safe, so a call
     * before inflation only sets the visibility.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        findViewById<ConstraintLayout>(R.id.gamePrepareViewContainer)?.let {
            it.setBackgroundColor(
                    ColorUtil.parseColor(
                            when (ServiceCenter.get(IGameService::class.java).gameSession.gameInfo?.gameId) {
                                1L -> {
                                    "#0064a9"
                                }
                                2L -> {
                                    "#493364"
                                }
                                3L -> {
                                    "#643ecf"
                                }
                                4L -> {
                                    "#280f6b"
                                }
                                5L -> {
                                    "#004a85"
                                }
                                6L -> {
                                    "#0f3266"
                                }
                                else -> {
                                    "#00000000"
                                }
                            }
                    )
            )
        }
    }

    // In room mode 1, only players on a chair, the room owner or admins may join directly
    private fun checkToJoinGame(pos: Int = 0) {
        // In room mode 1 the seat position is not forwarded; joinGame2 runs with its default 0. In
        // other room modes the position from a seat tap goes straight to the join call.
        Log2.info("checkToJoinGame()")
        val roomBaseInfo: RoomBaseInfo = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo
        if (roomBaseInfo.roomMode == 1) {
            val id: Long = ServiceCenter.get(IUserService::class.java).userSession.masterProfile.id
            if (ServiceCenter.get(IRoomService::class.java).roomSession.chairsInfo.isPlayerOnChair(id)) {
                joinGame2()
            } else {
                val masterInfo: MasterInfo = ServiceCenter.get(IRoomService::class.java).roomSession.masterInfo
                val isMeRoomOwner = masterInfo.isMeRoomOwner
                // Admin types 15 and 40 are treated like the room owner and may join without
                // sitting on a chair.
                val isAdminType15 = masterInfo.adminType == 15
                val isAdminType40 = masterInfo.adminType == 40
                if (!isMeRoomOwner && !isAdminType15 && !isAdminType40) {
                    // A negative position means no free chair besides the host's, which shows the
                    // no_mic toast. Otherwise the user is told to take a chair first, and
                    // ShowRankChairDialogEvent is posted with that chair position.
                    val emptyChairPos = ServiceCenter.get(IRoomService::class.java).roomSession.chairsInfo
                            .findEmptyChairPositionExceptHost()
                    if (emptyChairPos < 0) {
                        ToastHelper.show(this, context.getString(string.no_mic))
                    } else {
                        ToastHelper.show(this, context.getString(string.join_mic_then_game))
                        EventBus.post(RoomEvent.ShowRankChairDialogEvent(emptyChairPos))
                    }
                } else {
                    joinGame2()
                }
            }
        } else {
            joinGame2(pos)
        }
    }

    /**
     * Public join entry. Nothing happens when gameInfo is null. The gameInfo captured before
     * launch is the one whose name goes into the success or failure report.
     */
    fun joinGame2(pos: Int = 0) {
        Log2.info("joinGame()")
        val gameInfo = ServiceCenter.get(IGameService::class.java).gameSession.gameInfo
        gameInfo?.let {
            launch {
                val re = ServiceCenter.get(IGameService::class.java).joinGame(pos)
                if (re.isSuccess()) {
                    // A successful join swaps the join button for the prepare buttons. The failure
                    // toast prefers the server message and falls back to join_game_faile.
                    showJoinGameBtn2(false)
                    findViewById<LinearLayout>(R.id.prepareButtonContainer)?.let {
                        it.visibility = VISIBLE
                    };
                    Report.onJoinGameSuccess(gameInfo.name)
                } else {
                    val msg = re.getMsg()
                    Toast2.show(
                            msg ?: context.getString(
                                    string.join_game_faile
                            )
                    )
                    Report.onJoinGameFail(gameInfo.name)
                }
            }
        }
    }

    /**
     * Full refresh of the panel from the session. The check on ivGameBg skips everything when the
     * layout is missing that view. The steps run in order: game art, chair state, room info, owner
     * counter and mode selector.
     */
    @SuppressLint("SetTextI18n")
    fun updateView2() {
        if (findViewById<ImageView>(R.id.ivGameBg) != null) {
            Log2.info("updateView()")
            val gameInfo = ServiceCenter.get(IGameService::class.java).gameSession.gameInfo
            if (gameInfo == null) {
                return
            }
            updateGameInfoView(gameInfo)
            val data = gameInfo.gameNumList
            if (data == null || data.isEmpty()) {
                Log2.debug("gameRoomInfo.gameNumList is empty!!")
                // The default [2] is written into the shared GameInfo object, so later
                // isPlayerCountOk2 calls for games other than gameId 2 accept exactly 2 chairs.
                // Example: an empty list becomes [2], so a chair count of 2 passes and 3 fails.
                gameInfo.gameNumList = intArrayOf(2)
            }
            val meOnGameChair = ServiceCenter.get(IGameService::class.java).gameSession.isMeOnGameChair
            if (meOnGameChair) {
                showJoinGameBtn2(false)
                val prepareButtonContainer: LinearLayout? = findViewById<LinearLayout>(R.id.prepareButtonContainer);
                prepareButtonContainer?.visibility = VISIBLE
            }
            val gameRoomInfo = ServiceCenter.get(IGameService::class.java).gameSession.currentGameRoomInfo
            if (gameRoomInfo != null) {
                // Passing false keeps updateRoomInfo from calling back into updateView2, which
                // would otherwise recurse, since updateRoomInfo calls updateView2 when its flag is
                // true.
                updateRoomInfo(gameRoomInfo, false)
                // Room status 4 with game resources ready hides the panel here as INVISIBLE, while
                // the same condition in updateRoomInfo uses GONE.
                if (gameRoomInfo.status == 4
                        && ServiceCenter.get(IGameService::class.java).isGameResourceReady(ServiceCenter.get(IGameService::class.java).gameSession.gameInfo)) {
                    setVisibility(View.INVISIBLE)
                }
            }
            val isGameOwner = ServiceCenter.get(IGameService::class.java).gameSession.isGameOwner
            // The game owner sees a counter "(playerNum/playerNumToStart)"; for example 3 and 4
            // give "(3/4)". A playerNum of 0 or less, or a user who is not the owner, hides it but
            // keeps its space.
            if (isGameOwner) {
                val num1 = ServiceCenter.get(IGameService::class.java).gameSession.playerNum
                if (num1 > 0) {
                    findViewById<TextView>(R.id.tvPlayerCounter)?.let {
                        it.visibility = View.VISIBLE
                        val numStr = ServiceCenter.get(IGameService::class.java).gameSession.playerNumToStart
                        val x = "($num1/$numStr)"
                        (findViewById<TextView>(R.id.tvPlayerCounter) as TextView).setText(x)
                    }
                } else {
                    findViewById<TextView>(R.id.tvPlayerCounter)?.let { it.visibility = View.INVISIBLE }
                }
            } else {
                findViewById<TextView>(R.id.tvPlayerCounter)?.let { it.visibility = View.INVISIBLE }
            }
            updateModeView()
        }
    }

    /**
     * Loads the game icon, background and exit icon, then shows or hides the gameId 2 extras. The
     * icon loads only when its trimmed URL is non-empty. The background and exit image load even
     * with a null URL, relying on the local drawables passed alongside.
     */
    fun updateGameInfoView(gameInfo: GameInfo?) {

        gameInfo?.iconUrl?.trim()?.let { imgUrl ->
            if (!TextUtils.isEmpty(imgUrl)) {
                // The URL is read again from gameInfo and trimmed, which gives the same value as
                // imgUrl that was just checked.
                val url = PathData.getOssCdnUrl(gameInfo?.iconUrl?.trim())
                GameImageLoader.load(
                        getContext(),
                        url,
                        findViewById<ImageView>(R.id.imageView3),
                        0
                )
            }
        }


        val gameBgUrl: String? = PathData.getOssCdnUrl(gameInfo?.bgUrl?.trim())
        GameImageLoader.load(
                getContext(),
                gameBgUrl,
                findViewById<ImageView>(R.id.ivGameBg),
                drawable.bg_game_default
        )
        val exitUrl: String? = PathData.getOssCdnUrl(gameInfo?.btnIcons?.exitIcon?.trim())
        GameImageLoader.load(
                getContext(),
                exitUrl,
                findViewById<ImageView>(R.id.ivExitGame),
                drawable.icon_exit
        )
        // For gameId 2 the bag, record and user-card views appear and the service is asked to
        // update the life card. For every other game the three views are hidden.
        if (gameInfo?.gameId == 2L) {
            findViewById<ImageView>(R.id.iconGameBag)?.visibility = VISIBLE;
            findViewById<ImageView>(R.id.iconGameRecord)?.run { ViewVisibilityUtils.show(this) }
            findViewById<ConstraintLayout>(R.id.userCardLayout)?.run { ViewVisibilityUtils.show(this) }
            ServiceCenter.get(IGameService::class.java).updateZhuoQiuLifeCard()
        } else {
            findViewById<ImageView>(R.id.iconGameBag)?.visibility = GONE;
            findViewById<ImageView>(R.id.iconGameRecord)?.run { ViewVisibilityUtils.hide(this) }
            findViewById<ConstraintLayout>(R.id.userCardLayout)?.run { ViewVisibilityUtils.hide(this) }
        }
    }

    /**
     * Dispatches the mode selector by gameId: 6 shows robot/map settings, 2 shows room modes, and
     * any other game hides the selector.
     */
    private fun updateModeView() {
        val gameInfo = ServiceCenter.get(IGameService::class.java).gameSession.gameInfo
        if (gameInfo == null) {
            return
        }
        if (gameInfo.gameId == 6L) {
            updateSelfRoomModeView()
        } else if (gameInfo.gameId == 2L) {
            updateRandomModeView()
        } else {
            findViewById<LinearLayout>(R.id.llModeSelect)?.visibility = GONE
        }
    }

    /**
     * For gameId 2 the selector carries the current mode name. In the user's own room it needs at
     * least two modes and a resolved current mode. In other rooms it shows whenever the mode has a
     * name. getCurrentMode returns null below two modes, so a one-mode game hides it in both
     * cases.
     */
    private fun updateRandomModeView() {
        findViewById<ImageView>(R.id.ivDrop)?.visibility = VISIBLE
        val isSelfRoom = ServiceCenter.get(IRoomService::class.java).roomSession.isSelfRoom
        val mode = getCurrentMode()
        val gameInfo = ServiceCenter.get(IGameService::class.java).gameSession.gameInfo
        if (gameInfo == null) {
            return
        }
        var modeList = gameInfo.modeList
        if (isSelfRoom) {
            findViewById<LinearLayout>(R.id.llModeSelect)?.visibility = VISIBLE
            if (modeList.size < 2) {
                findViewById<LinearLayout>(R.id.llModeSelect)?.visibility = GONE
                Log2.debug(
                        logTag,
                        "gameId:${gameInfo.gameId},room mode list size less than 2 (current size is:${modeList.size} )!"
                )
                return
            }
            if (mode == null) {
                findViewById<LinearLayout>(R.id.llModeSelect)?.visibility = GONE
                Log2.debug(logTag, "gameMode info not get!")
                return
            }
            findViewById<TextView>(R.id.tvModeSelect)?.text = mode.name
        } else {
            if (mode?.name.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.llModeSelect)?.visibility = GONE
            } else {
                findViewById<LinearLayout>(R.id.llModeSelect)?.visibility = VISIBLE
                findViewById<TextView>(R.id.tvModeSelect)?.text = mode?.name
            }
        }
        var service = ServiceCenter.get(IAppService::class.java)
        // The app-wide on/off switch 263 is checked last and hides the selector whatever the
        // branches above decided.
        if (!service.getAppSession().getOnOffStatus(263)) {
            findViewById<LinearLayout>(R.id.llModeSelect)?.visibility = GONE
        }
    }

    /**
     * Resolves the room's current mode. It returns null when there is no gameInfo or fewer than
     * two modes, and otherwise the mode whose id equals the room's modeId, falling back to the
     * first mode. Example: mode ids [1, 2] with modeId 2 give the second, and a modeId of null or
     * 5 gives the first. modeList!! throws if the list itself is null.
     */
    private fun getCurrentMode(): GameMode? {
        val gameInfo = ServiceCenter.get(IGameService::class.java).gameSession.gameInfo
        if (gameInfo == null) {
            return null
        }
        val gameRoomInfo = ServiceCenter.get(IGameService::class.java).gameSession.currentGameRoomInfo
        val modeId = gameRoomInfo?.modeId
        var modeList = gameInfo.modeList
        if (modeList!!.size < 2) {
            val x = "getCurrentMode(), gameId:${gameInfo.gameId},room mode list size less than 2 (current size is:${modeList.size} )!"
            Log2.debug(logTag, x)
            return null
        }
        for (mode in modeList) {
            if (mode.id == modeId) {
                return mode
            }
        }
        return modeList.get(0)
    }

    /**
     * Selector for gameId 6. There is no dropdown arrow because tapping opens GameMapModeDialog
     * instead of a list. The game owner sees text built from needRobot and mapMode compared with
     * MAP_MODE_RANDOM. A non-owner on a chair sees the selector with its text left as it was, and
     * everyone else has it hidden.
     */
    private fun updateSelfRoomModeView() {
        findViewById<ImageView>(R.id.ivDrop)?.visibility = GONE
        val isGameOwner = ServiceCenter.get(IGameService::class.java).gameSession.isGameOwner
        if (isGameOwner) {
            findViewById<LinearLayout>(R.id.llModeSelect)?.visibility = VISIBLE
            val needRobot = ServiceCenter.get(IGameService::class.java).needRobot
            val map_mode = ServiceCenter.get(IGameService::class.java).mapMode
            val map_mode_random = ServiceCenter.get(IGameService::class.java).MAP_MODE_RANDOM
            // Four texts come from the robot flag and whether the map is random or a specific id.
            // A mapMode below MAP_MODE_RANDOM matches none of the cases, so the previous text
            // stays.
            if (needRobot && map_mode == map_mode_random) {
                findViewById<TextView>(R.id.tvModeSelect)?.text = getContext().getString(string.game_mode_hint1)
            } else if (!needRobot && map_mode == map_mode_random) {
                findViewById<TextView>(R.id.tvModeSelect)?.text = getContext().getString(string.game_mode_hint2)
            } else if (needRobot && map_mode > map_mode_random) {
                var modeName = ""
                val mode = ServiceCenter.get(IGameService::class.java).getGameModeById(map_mode)
                // The map name comes from the mode with the mapMode id; when no such mode exists
                // the fixed Chinese "random map" text is used instead.
                modeName = mode?.name ?: "随机地图"
                findViewById<TextView>(R.id.tvModeSelect)?.text = context.getString(string.game_mode_hint3, modeName)
            } else if (!needRobot && map_mode > map_mode_random) {
                var modeName = ""
                val mode = ServiceCenter.get(IGameService::class.java).getGameModeById(map_mode)
                modeName = mode?.name ?: "随机地图"
                findViewById<TextView>(R.id.tvModeSelect)?.text = context.getString(string.game_mode_hint4, modeName)
            }
        } else if (ServiceCenter.get(IGameService::class.java).gameSession.isMeOnGameChair) {
            findViewById<LinearLayout>(R.id.llModeSelect)?.visibility = VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.llModeSelect)?.visibility = GONE
        }
    }

    /**
     * Builds the seat rows the first time (no adapter yet) with two horizontal lists: seats in
     * gameSitContainer and guards in gameSitContainer2. Later calls only notifyDataSetChanged. No
     * list is passed to either adapter here.
     */
    private fun updateGameSitList() {
        Log2.info("updateGameChairRcv()")
        if (findViewById<RecyclerView>(R.id.gameSitContainer) != null) {
            val gameSitListInfo = ServiceCenter.get(IGameService::class.java).gameSession.currentGameRoomInfo
            if (gameSitListInfo != null && gameSitListInfo.gameChairList != null) {
                val adapter1 = findViewById<RecyclerView>(R.id.gameSitContainer)?.adapter
                if (adapter1 == null) {
                    val layoutManager1 = LinearLayoutManager(context)
                    val layoutManager2 = LinearLayoutManager(context)
                    layoutManager1.orientation = RecyclerView.HORIZONTAL
                    layoutManager2.orientation = RecyclerView.HORIZONTAL
                    findViewById<RecyclerView>(R.id.gameSitContainer)?.layoutManager = layoutManager1
                    findViewById<RecyclerView>(R.id.gameSitContainer2)?.layoutManager = layoutManager2
                    val adapter = GameSitAdapter()
                    // A seat tap passes its position into checkToJoinGame, the same path the join
                    // button uses with position 0.
                    adapter.setOnSitClickListener {
                        checkToJoinGame(it)
                    }
                    findViewById<RecyclerView>(R.id.gameSitContainer)?.adapter = adapter
                    findViewById<RecyclerView>(R.id.gameSitContainer2)?.adapter = GameGuardAdapter()
                } else {
                    findViewById<RecyclerView>(R.id.gameSitContainer)?.adapter?.notifyDataSetChanged()
                    findViewById<RecyclerView>(R.id.gameSitContainer2)?.adapter?.notifyDataSetChanged()
                }
                val guards = findViewById<RecyclerView>(R.id.gameSitContainer2)?.adapter as? GameGuardAdapter
                // Elvis binds tighter than >, so this reads as (itemCount or 0) > 0, and a missing
                // or mistyped guard adapter counts as empty and hides the guard row.
                if (guards?.itemCount ?: 0 > 0) {
                    findViewById<RecyclerView>(R.id.gameSitContainer2).visibility = VISIBLE
                } else {
                    findViewById<RecyclerView>(R.id.gameSitContainer2).visibility = GONE
                }
            }
        }
    }

    /**
     * Seat-state refresh from outside; it skips everything when the seat list view or chair list
     * is missing. A changed room first runs the full updateView2. Then the panel hides once the
     * game started with resources ready, shows chair controls (PK or normal) for a seated user, or
     * join controls for a spectator. The seat lists are redrawn last.
     */
    override fun updateRoomInfo(gameRoomInfo: GameRoomInfo, isRoomInfoChanged: Boolean) {
        Log2.info("onOnGameRoomInfoChanged(),b:$isRoomInfoChanged")
        if (findViewById<RecyclerView>(R.id.gameSitContainer) != null && gameRoomInfo.gameChairList != null) {
            if (isRoomInfoChanged) {
                updateView2()
            }
            val isMeOnGameChair = ServiceCenter.get(IGameService::class.java).gameSession.isMeOnGameChair
            Log2.debug(logTag, "isMeOnGameChair(),$isMeOnGameChair")
            if (gameRoomInfo.status == 4 && ServiceCenter.get(IGameService::class.java)
                            .isGameResourceReady(ServiceCenter.get(IGameService::class.java).gameSession.gameInfo)) {
                setVisibility(View.GONE)
            } else if (isMeOnGameChair) {
                if (isZhuoQiuPkMode()) {
                    onPkGameChair()
                } else {
                    // Outside PK mode the matching overlay and match button are cleared, so they
                    // do not linger after a mode change.
                    findViewById<FrameLayout>(R.id.llPkMatching)?.visibility = GONE
                    findViewById<ImageView>(R.id.ivPkStartMatch)?.visibility = GONE
                    onGameChair2()
                }
            } else {
                if (isZhuoQiuPkMode()) {
                    updatePrepareButtons(gameRoomInfo)
                } else {
                    // For a non-PK spectator a full table hides the join button and GAME_ALL_READY
                    // shows it. Any other state leaves the join button as it was, and the prepare
                    // buttons are made INVISIBLE either way.
                    if (gameRoomInfo.gameChairList?.size == ServiceCenter.get(IGameService::class.java).gameSession.maxPlayerCount) {
                        showJoinGameBtn2(false)
                    } else if (ServiceCenter.get(IGameService::class.java).gameSession.gameStatus == GameLifeStatus.GAME_ALL_READY) {
                        showJoinGameBtn2(true)
                    }
                    findViewById<LinearLayout>(R.id.prepareButtonContainer)?.let {
                        it.visibility = INVISIBLE
                    };
                }
            }
            updateGameSitList()
        }
    }

    /**
     * For a PK-mode spectator the join button appears while fewer than 2 chairs are taken, and a
     * null chair list counts as 0. Example: 1 chair shows it, 2 hide it.
     */
    private fun updatePrepareButtons(gameRoomInfo: GameRoomInfo) {
        if (gameRoomInfo?.gameChairList?.size ?: 0 < 2) {
            showJoinGameBtn2(true)
        } else {
            showJoinGameBtn2(false)
        }
        findViewById<LinearLayout>(R.id.prepareButtonContainer)?.let {
            it.visibility = INVISIBLE
        };
    }

    /**
     * Chair controls in PK mode. The game owner's buttons depend on the chair count: 1 shows an
     * inactive match button, 2 shows the match button, 3 shows the ready button, and any other
     * count shows start or start-disabled. Non-owners get the ready or cancel icon, hidden while a
     * match is running.
     */
    private fun onPkGameChair() {
        Log2.info("onZhuoQiuPkGameChair()")
        if (findViewById<ImageView>(R.id.ivJoinGame) != null) {
            showJoinGameBtn2(false)
            findViewById<LinearLayout>(R.id.prepareButtonContainer)?.let {
                it.visibility = VISIBLE
            };
            val isMeGameOwner = ServiceCenter.get(IGameService::class.java).gameSession.isGameOwner
            val gameInfo = ServiceCenter.get(IGameService::class.java).gameSession.gameInfo
            // The old match listener is cleared first, so the button becomes tappable again only
            // when the two-chair case below re-adds it under the readiness check.
            findViewById<ImageView>(R.id.ivPkStartMatch)?.setOnClickListener(null)
            findViewById<GameBtnImageView>(R.id.ivReadyGame)?.visibility = GONE
            if (isMeGameOwner) {
                Log2.debug(logTag, "isMeGameOwner:$isMeGameOwner")
                val gameRoomInfo = ServiceCenter.get(IGameService::class.java).gameSession.currentGameRoomInfo
                val size = gameRoomInfo?.gameChairList?.size ?: 0
                val isAllPlayerReady = ServiceCenter.get(IGameService::class.java).isAllPlayerReady()
                // With one chair the match icon shows with no listener, so tapping it does
                // nothing.
                if (size == 1) {
                    findViewById<GameBtnImageView>(R.id.ivReadyGame)?.visibility = GONE
                    findViewById<ImageView>(R.id.ivPkStartMatch)?.visibility = VISIBLE
                    findViewById<ImageView>(R.id.ivPkStartMatch)?.setImageResource(drawable.icon_start_match)
                } else if (size == 2) {
                    findViewById<GameBtnImageView>(R.id.ivReadyGame)?.visibility = GONE
                    // While matching, the match button keeps whatever visibility the countdown
                    // gave it instead of reappearing.
                    if (ServiceCenter.get(IGameService::class.java).gameSession.isPkMatching) {
                    } else {
                        findViewById<ImageView>(R.id.ivPkStartMatch)?.visibility = VISIBLE
                    }
                    val isReadyToStartZhuoQiuMatch = ServiceCenter.get(IGameService::class.java).isReadyToStartZhuoQiuMatch()
                    if (isReadyToStartZhuoQiuMatch) {
                        findViewById<ImageView>(R.id.ivPkStartMatch)?.setOnClickListener { view ->
                            startZhuoQiuPkMatch2(view)
                        }
                    }
                    // The enabled artwork is used only when the service reports the table ready to
                    // match, which is the same condition that attached the listener.
                    val matchImg: Int = if (isReadyToStartZhuoQiuMatch) {
                        drawable.icon_start_match_enable
                    } else {
                        drawable.icon_start_match
                    }
                    findViewById<ImageView>(R.id.ivPkStartMatch)?.setImageResource(matchImg)
                } else if (size == 3) {
                    findViewById<GameBtnImageView>(R.id.ivReadyGame)?.visibility = VISIBLE
                    findViewById<ImageView>(R.id.ivPkStartMatch)?.visibility = GONE
                    findViewById<ImageView>(R.id.ivPkStartMatch)?.setImageResource(drawable.icon_start_disable)
                } else {
                    findViewById<GameBtnImageView>(R.id.ivReadyGame)?.visibility = VISIBLE
                    findViewById<ImageView>(R.id.ivPkStartMatch)?.visibility = GONE
                    // The start or start-disabled artwork depends on isAllPlayerReady; the chair
                    // count is not checked in this branch.
                    if (isAllPlayerReady) {
                        val icon: String? = PathData.getOssCdnUrl(gameInfo?.btnIcons?.startIcon?.trim())
                        GameImageLoader.load(getContext(), icon,
                                findViewById<GameBtnImageView>(R.id.ivReadyGame),
                                drawable.icon_start
                        )
                    } else {
                        val icon: String? = PathData.getOssCdnUrl(gameInfo?.btnIcons?.startDisableIcon?.trim())
                        GameImageLoader.load(getContext(), icon,
                                findViewById<GameBtnImageView>(R.id.ivReadyGame),
                                drawable.icon_start_disable
                        )
                    }
                }
            } else {
                val isMeReady = ServiceCenter.get(IGameService::class.java).gameSession.isMeReady
                if (isMeReady) {
                    // 匹配中，不显示开始按钮
                    if (ServiceCenter.get(IGameService::class.java).gameSession.isPkMatching) {
                    } else {
                        findViewById<GameBtnImageView>(R.id.ivReadyGame)?.visibility = VISIBLE
                    }
                    findViewById<ImageView>(R.id.ivPkStartMatch)?.visibility = GONE
                    Log2.debug(logTag, "isMeReady() -> true")
                    var icon: String? = PathData.getOssCdnUrl(gameInfo?.btnIcons?.cancelReadyIcon?.trim())
                    GameImageLoader.load(getContext(), icon,
                            findViewById<GameBtnImageView>(R.id.ivReadyGame),
                            drawable.icon_ready_cancel
                    )
                } else {
                    // 匹配中，不显示开始按钮
                    if (ServiceCenter.get(IGameService::class.java).gameSession.isPkMatching) {
                    } else {
                        findViewById<GameBtnImageView>(R.id.ivReadyGame)?.visibility = VISIBLE
                    }
                    findViewById<ImageView>(R.id.ivPkStartMatch)?.visibility = GONE
                    Log2.debug(logTag, "not ready!")
                    var icon: String? = PathData.getOssCdnUrl(gameInfo?.btnIcons?.readyIcon?.trim())
                    GameImageLoader.load(getContext(), icon,
                            findViewById<GameBtnImageView>(R.id.ivReadyGame),
                            drawable.icon_ready
                    )
                }
            }
        }
    }

    /**
     * Starts a PK match after three guards: a match not already running, network available, and
     * the table ready. A successful request stamps the match start time before the countdown
     * starts, so the countdown begins at 30 seconds. A failed request shows its own message toast.
     */
    private fun startZhuoQiuPkMatch2(view: View) {
        if (ServiceCenter.get(IGameService::class.java).gameSession.isPkMatching) {
            ToastHelper.show(this, "玩命匹配中...")
            return
        } else if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastHelper.show(this, "网络不可用，请检查网络配置！")
            return
        } else {
            val isReadyToStartZhuoQiuMatch = ServiceCenter.get(IGameService::class.java).isReadyToStartZhuoQiuMatch()
            if (isReadyToStartZhuoQiuMatch) {
                launch {
                    val matchResultRq = PkMatchRequest.startMatch(context)
                    if (matchResultRq.isSuccess()) {
                        ServiceCenter.get(IGameService::class.java).gameSession.setMatchSuccessStartTime(System.currentTimeMillis())
                        onZhuoqiuPkMatchStart()
                    } else {
                        matchResultRq.showMsgToast()
                    }
                }
            } else {
                ToastHelper.show(this, "还有玩家未准备就绪！")
            }
        }
    }

    /**
     * Non-null while a countdown coroutine is running or pending. It is set by initViews and
     * onZhuoqiuPkMatchStart, and cleared at timeout or by resetPkMatching.
     */
    private var matchTimerJob: Job? = null

    /**
     * Starts a countdown only when none is running, so repeated start callbacks do not stack
     * timers. The matching flag is set inside the coroutine before the view switches.
     */
    private fun onZhuoqiuPkMatchStart() {
        if (matchTimerJob == null) {
            matchTimerJob = launch {
                ServiceCenter.get(IGameService::class.java).gameSession.setPkMatching(true)
                showPkMatchingView()
            }
        }
    }

    /**
     * Suspends until the countdown finishes or its job is cancelled, so the caller's job stays
     * active for the whole match wait.
     */
    private suspend fun showPkMatchingView() {
        // 不显示开始按钮
        findViewById<GameBtnImageView>(R.id.ivReadyGame)?.visibility = GONE
        findViewById<ImageView>(R.id.ivPkStartMatch)?.visibility = GONE
        findViewById<FrameLayout>(R.id.llPkMatching)?.visibility = VISIBLE
        // 倒计时
        startCountDown()
    }

    /**
     * Remaining seconds are 30 minus whole seconds elapsed since matchSuccessStartTime, recomputed
     * from the clock on every tick. A resumed countdown is therefore correct. Example: a start
     * 12.4 s ago gives 12 elapsed and shows "(18s)".
     */
    private suspend fun startCountDown() {
        var timerLong: Long = 30
        var re: Long = (System.currentTimeMillis() - ServiceCenter.get(IGameService::class.java).gameSession.matchSuccessStartTime) / 1000
        timerLong -= re
        findViewById<TextView>(R.id.tvPkCounter).text = "(${timerLong}s)"
        // The tick text is written before the one-second wait, so at 0 the user sees "(0s)" for a
        // second before the timeout branch runs.
        delay(1000)
        if (timerLong > 0) {
            startCountDown()
        } else {
            // On timeout the matching flag and start time are cleared, the overlay hides, and the
            // owner's match button or the player's ready button returns. The job field is cleared
            // last so a new match can start a timer.
            findViewById<TextView>(R.id.tvPkCounter).text = "(0s)"
            ServiceCenter.get(IGameService::class.java).gameSession.setPkMatching(false)
            ServiceCenter.get(IGameService::class.java).gameSession.setMatchSuccessStartTime(0)
            findViewById<FrameLayout>(R.id.llPkMatching)?.visibility = GONE
            if (ServiceCenter.get(IGameService::class.java).gameSession.isGameOwner) {
                findViewById<ImageView>(R.id.ivPkStartMatch)?.visibility = VISIBLE
            } else {
                findViewById<GameBtnImageView>(R.id.ivReadyGame)?.visibility = VISIBLE
            }
            matchTimerJob = null
        }
    }

    /**
     * PK mode means gameId 2 with a current mode of modeType 2. A game with fewer than two modes
     * has no current mode and so is never PK mode.
     */
    private fun isZhuoQiuPkMode(): Boolean {
        val gameInfo: GameInfo? = ServiceCenter.get(IGameService::class.java).gameSession.gameInfo
        if (gameInfo?.gameId == 2L) {
            val currentMode: GameMode? = getCurrentMode()
            if (currentMode?.modeType == 2) {
                return true
            }
        }
        return false
    }

    /**
     * Fetches the current user's life-card record and fills the user card. Avatar, level, nickname
     * and the experience bar are set only when a lifeCard is present. Total games and win rate are
     * set whenever the record exists. An open career dialog is refreshed at the end in any case.
     */
    override fun onLifeCardChange() {
        launch {
            //拿到用户命卡信息
            val iGameService0: IGameService = ServiceCenter.get(IGameService::class.java)
            val iUserSession: IUserSession = ServiceCenter.get(IUserService::class.java).getUserSession()
            val masterProfile: IMasterProfile = iUserSession.getMasterProfile()
            val id: Long = masterProfile.getId()
            val continuous: ContinuousRecordRsp? = iGameService0.getZhuoQiuLifeCardInfo(id)
            if (continuous != null) {
                val lifeCard = continuous.lifeCard
                if (lifeCard != null) {
                    val glideImageView: GlideImageView? = findViewById<GlideImageView>(R.id.userIv)
                    if (glideImageView != null) {
                        val glideManager: GlideImageView? = glideImageView.with(getContext())
                        glideManager?.load(PathData.getHeadImgUrl(lifeCard.icon, 0))
                    }

                    findViewById<TextView>(R.id.leaveTv)?.text = "LV" + lifeCard.level
                    findViewById<TextView>(R.id.nickNameTv)?.text = lifeCard.nickname
                    // The percentage uses float division and toInt truncates. Example: exp 45 of
                    // nextExp 200 gives 22.5, so the bar shows 22. A nextExp of 0 yields Infinity
                    // or NaN, which toInt turns into Int.MAX_VALUE or 0.
                    var barCur: Float = lifeCard.exp.toFloat() / lifeCard.nextExp * 100
                    findViewById<ProgressBar>(R.id.expProgressBar)?.progress = barCur.toInt()
                }
                findViewById<TextView>(R.id.gameCountTv)?.text = "总局数：" + continuous.totalCount
                findViewById<TextView>(R.id.oddsTv)?.text = "胜率：" + continuous.winRate + "%"
            }


            if (careerDialog?.isShowing() == true) {
                careerDialog?.refresh()
            }
        }

    }

    /**
     * Foreground selection only toggles the mode selector and does not re-run the mode checks in
     * updateModeView.
     */
    override fun setForegroundSelected(isSelected: Boolean) {
        findViewById<LinearLayout>(R.id.llModeSelect)?.visibility = if (isSelected) View.VISIBLE else View.GONE
    }

    /**
     * The timeout toast is skipped while a PkMatchDialog is showing, so the user does not get
     * both. The match state is reset either way.
     */
    override fun onHalfReturnClicked() {
        if (pkMatchDialog == null) {
            ToastHelper.show(this, "匹配超时，请重试！")
        }
        resetPkMatching()
    }

    /**
     * Cancels matching without waiting for the countdown: it clears the flag, restores the owner's
     * match button or the player's ready button, hides the overlay and cancels the timer job.
     * Unlike the timeout path it leaves matchSuccessStartTime unchanged.
     */
    private fun resetPkMatching() {
        // 取消匹配，界面恢复原状
        ServiceCenter.get(IGameService::class.java).gameSession.setPkMatching(false)
        if (ServiceCenter.get(IGameService::class.java).gameSession.isGameOwner) {
            findViewById<ImageView>(R.id.ivPkStartMatch)?.visibility = VISIBLE
        } else {
            findViewById<GameBtnImageView>(R.id.ivReadyGame)?.visibility = VISIBLE
        }
        findViewById<FrameLayout>(R.id.llPkMatching)?.visibility = GONE
        matchTimerJob?.cancel()
        matchTimerJob = null
    }

    /**
     * An outside match-start event shares the local start path, so it also skips starting when a
     * countdown already runs.
     */
    override fun onPkMatchStart() {
        onZhuoqiuPkMatchStart()
    }

    /**
     * Resets the match first, then opens a single PkMatchDialog for a user on a game chair when
     * none is open and a top activity exists. The field is cleared when that dialog is cancelled,
     * which allows the next error to show one.
     */
    override fun onRoomError(event: PkMatchEvent) {
        resetPkMatching()
        if (ServiceCenter.get(IGameService::class.java).gameSession.isMeOnGameChair) {
            if (pkMatchDialog == null) {
                val activity: Activity = BaseApp.gStack.topActivity ?: return
                pkMatchDialog = PkMatchDialog(activity, event).show()
                pkMatchDialog?.setOnCancelCallback { pkMatchDialog = null }
            }
        }
    }

    /**
     * Hiding cancels any pending delayed reveal and makes the join button INVISIBLE. Showing
     * inside a RoomActivity whose roomParam asks for delay reveals it after one second in
     * joinGameJob, replacing any reveal already pending. Otherwise it is revealed at once with the
     * game's join icon.
     */
    private fun showJoinGameBtn2(show: Boolean) {
        Log2.debug(logTag, "showJoinGameBtn(),flag:$show")
        if (show) {
            val activity = getActivity()
            if (activity is RoomActivity) {
                val roomParam = activity.roomParam
                if (roomParam.needDelay()) {
                    joinGameJob?.cancel()
                    joinGameJob = launch {
                        delay(1000)
                        Log2.debug(logTag, "ivJoinGame?.visibility = View.VISIBLE --> 1")
                        findViewById<ImageView>(R.id.ivJoinGame)?.visibility = VISIBLE
                        val gameInfo = ServiceCenter.get(IGameService::class.java).gameSession.gameInfo
                        GameImageLoader.load(context, PathData.getOssCdnUrl(gameInfo?.btnIcons?.joinIcon?.trim()),
                                findViewById<ImageView>(R.id.ivJoinGame),
                                drawable.icon_join)
                    }
                    return
                }
            }
            Log2.debug(logTag, "ivJoinGame?.visibility = View.VISIBLE --> 2")
            findViewById<ImageView>(R.id.ivJoinGame)?.visibility = VISIBLE
            val gameInfo = ServiceCenter.get(IGameService::class.java).gameSession.gameInfo
            GameImageLoader.load(getContext(), PathData.getOssCdnUrl(gameInfo?.btnIcons?.joinIcon?.trim()),
                    findViewById<ImageView>(R.id.ivJoinGame),
                    drawable.icon_join)
        } else {
            joinGameJob?.cancel()
            Log2.debug(logTag, "ivJoinGame?.visibility = View.INVISIBLE")
            findViewById<ImageView>(R.id.ivJoinGame)?.visibility = INVISIBLE
        }
    }

    /**
     * Chair controls outside PK mode. The game owner's start artwork needs both all players ready
     * and an accepted chair count from isPlayerCountOk2. Other players get the cancel-ready or
     * ready artwork. The ready button stays hidden while a match runs.
     */
    private fun onGameChair2() {
        Log2.info("onGameChair()")
        if (findViewById<ImageView>(R.id.ivJoinGame) != null) {
            showJoinGameBtn2(false)
            findViewById<LinearLayout>(R.id.prepareButtonContainer)?.let {
                it.visibility = VISIBLE
            };
            // 匹配中，不显示开始按钮
            if (ServiceCenter.get(IGameService::class.java).gameSession.isPkMatching) {
            } else {
                findViewById<GameBtnImageView>(R.id.ivReadyGame)?.visibility = VISIBLE
            }
            val isMeGameOwner = ServiceCenter.get(IGameService::class.java).gameSession.isGameOwner
            val gameInfo = ServiceCenter.get(IGameService::class.java).gameSession.gameInfo
            if (isMeGameOwner) {
                Log2.debug(logTag, "isMeGameOwner:$isMeGameOwner")
                val isAllUserPrepare = ServiceCenter.get(IGameService::class.java).isAllPlayerReady()
                val gameRoomInfo = ServiceCenter.get(IGameService::class.java).gameSession.currentGameRoomInfo
                val isPlayerCountOk = isPlayerCountOk2(gameRoomInfo?.gameChairList?.size ?: 0)
                Log2.debug(logTag, "isAllUserPrepare:$isAllUserPrepare,isPlayerCountOk:$isPlayerCountOk")
                if (isAllUserPrepare && isPlayerCountOk) {
                    val icon1: String? = PathData.getOssCdnUrl(gameInfo?.btnIcons?.startIcon?.trim())
                    GameImageLoader.load(
                            getContext(),
                            icon1,
                            findViewById<GameBtnImageView>(R.id.ivReadyGame),
                            drawable.icon_start
                    )
                } else {
                    val icon1: String? = PathData.getOssCdnUrl(gameInfo?.btnIcons?.startDisableIcon?.trim())
                    GameImageLoader.load(
                            getContext(),
                            icon1,
                            findViewById<GameBtnImageView>(R.id.ivReadyGame),
                            drawable.icon_start_disable
                    )
                }
            } else {
                val isMeReady = ServiceCenter.get(IGameService::class.java).gameSession.isMeReady
                if (isMeReady) {
                    Log2.debug(logTag, "isMeReady() -> true")
                    var icon1: String? = PathData.getOssCdnUrl(gameInfo?.btnIcons?.cancelReadyIcon?.trim())
                    GameImageLoader.load(
                            getContext(),
                            icon1,
                            findViewById<GameBtnImageView>(R.id.ivReadyGame),
                            drawable.icon_ready_cancel
                    )
                } else {
                    Log2.debug(logTag, "not ready!")
                    var icon1: String? = PathData.getOssCdnUrl(gameInfo?.btnIcons?.readyIcon?.trim())
                    GameImageLoader.load(
                            getContext(),
                            icon1,
                            findViewById<GameBtnImageView>(R.id.ivReadyGame),
                            drawable.icon_ready
                    )
                }
            }
        }
    }

    /**
     * For gameId 2 the size argument is not consulted: the count is accepted when the room's
     * needPlayerNum is present and equals the session's playerNum. Other games accept the size
     * when it is in gameNumList, and a null list returns false. Example: [2, 4] accepts 4 and
     * rejects 3.
     */
    private fun isPlayerCountOk2(size: Int): Boolean {
        var isPlayerCountOk: Boolean = false
        val gameInfo = ServiceCenter.get(IGameService::class.java).gameSession.gameInfo
        if (gameInfo?.gameId == 2L) {
            val gameRoomInfo = ServiceCenter.get(IGameService::class.java).gameSession.currentGameRoomInfo
            val num1 = gameRoomInfo?.needPlayerNum
            val num2 = ServiceCenter.get(IGameService::class.java).gameSession.playerNum
            Log2.debug(logTag, "isPlayerCountOk(),num1:$num1,num2:$num2")
            if (num1 == null || num1 != num2) {
                return false
            }
            isPlayerCountOk = true
        } else {
            isPlayerCountOk = gameInfo?.gameNumList?.contains(size) ?: return false
        }
        return isPlayerCountOk
    }

    /**
     * Last career dialog opened from the user card; onLifeCardChange refreshes it while it is
     * showing.
     */
    private var careerDialog: GameCareerDialog? = null

}
