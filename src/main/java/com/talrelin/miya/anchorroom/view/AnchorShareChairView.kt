/*
 * Shows the first chair of the current PK session as a room seat, with owner-only mic blocking, a
 * follow button, a jump to the other room and a PK result badge. loadPkChair reads the current PK
 * info from the room module's PK plugin, stores that chair in chairBean and copies its pkId, binds
 * it through the base chair view, then refreshes the follow icon in a coroutine. The click
 * handlers, updateMicFlag and checkFriendship all read chairBean and pkId, so they only act once
 * loadPkChair has run. updatePkResult sets pkActive from the PK status, draws the result, and then
 * hidePkResultIfInactive clears it when the PK is not active.
 */
package com.talrelin.miya.anchorroom.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.garradex.miya.service.anchorroom.IAnchorPkService
import com.garradex.miya.service.im.IImService
import com.garradex.miya.service.room.IRoomService
import com.garradex.miya.service.room.bean.ChairBean
import com.fenlario.lib.liveapi.LiveEvent
import com.vellara.app.room.home.chair.userchair.RoomChairItemView
import com.vellara.app.room.plugin.emoji.EmojiView
import com.vellara.app.room.service.RoomEnterService as IRoomModuleService
import com.vellara.app.utils.ViewUtils
import com.vellara.app.widgets.dialog.ConfirmDialog
import com.vellara.service.protocol.suspends.FriendProtocol
import com.vellara.skin.R.drawable
import com.talrelin.miya.anchorroom.R
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.baseview.launch
import proto.nano.ChairMessages
import proto.nano.IntimateProto
import proto.nano.PkMessages

class AnchorShareChairView : RoomChairItemView {

    /**
     * Set only by loadPkChair and null before then; while null, the mic-flag click does nothing
     * and the follow click returns early.
     */
    private var chairBean: ChairMessages.ShareRoomZeroChair? = null
    /**
     * Written by updatePkResult: true for status 4 or 5, false for 1 or 2; any other status leaves
     * the previous value.
     */
    private var pkActive = false
    /**
     * Copied from the current PK info by loadPkChair and 0 before that; it is the target of
     * changeTargetVoice and enterRoom.
     */
    private var pkId:Long = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun inflateLayout(context: Context) {
        // attachToRoot is true, so the layout's children become children of this view and
        // initViews can find them with findViewById.
        LayoutInflater.from(context).inflate(R.layout.anchor_share_chair_view, this, true)
    }

    override fun initViews() {
        // Fills the base class's view fields from this layout's own ids; this must happen before
        // initListener, because the avatar click is attached through a safe call and is skipped if
        // headImageView is still null.
        nameView = findViewById(R.id.tv_gv_head_name2)
        headImageView = findViewById<ImageView>(R.id.civ_gv_head_img2)
        headImageBgView = findViewById<ImageView>(R.id.civ_gv_head_img_bg2)
        banMicFlagView = findViewById<ImageView>(R.id.iv_ban_mic_flag2)
        defaultMicView = findViewById<LottieAnimationView>(R.id.defaultMicLottieView)
        emojiView = findViewById<EmojiView>(R.id.emojiImage2)
        floatLayoutView = findViewById<View>(R.id.flt_vv2)
        soundView = findViewById<LottieAnimationView>(R.id.soundLottieView2)
        initListener()
    }

    override fun initListener() {
        super.initListener()
        val roomService = ServiceCenter.get(IRoomService::class.java)
        val roomSession = roomService.getRoomSession()
        val masterInfo = roomSession.getMasterInfo()
        // Ownership is checked once, when listeners are attached; if the user is not the owner
        // then, the mic flag never gets a click handler.
        if (masterInfo.isMeRoomOwner()) {
            // 添加一个禁麦功能
            findViewById<ImageView>(R.id.iv_ban_mic_flag2).setOnClickListener {
                val micState = chairBean?.micState
                micState?.let {
                    Log2.info("点击禁麦按钮，是否禁麦：${it}")
                    // micState 0 means the mic is not blocked, so blocking asks for confirmation
                    // first; any other value unblocks at once with no dialog.
                    if (it == 0) {
                        // 显示弹窗
                        val dialog = ConfirmDialog<String>()
                        dialog.setGravity(Gravity.CENTER)
                        dialog.setContent(
                            "是否要屏蔽对方的麦克风？",
                            "屏蔽对方的麦克风后，对方的声音将不会出现在你的直播间",
                            "取消", "确认", null
                        )
                        dialog.setOnConfirmListener(object : ConfirmDialog.ConfirmCallback<String> {
                            override fun onConfirm(value: String?) {
                                // pkId is read when the user confirms, not when the dialog opens.
                                ServiceCenter.get(IAnchorPkService::class.java).changeTargetVoice(pkId, 0, true)
                                Toast2.show("已屏蔽对方的语音，对方的声音将不会出现在你的直播间")
                            }
                        })
                        dialog.show()
                    } else {
                        ServiceCenter.get(IAnchorPkService::class.java).changeTargetVoice(pkId, 0, false)
                        Toast2.show("已开启对方的语音，您现在可以再直播间内与对方连麦")
                    }
                }
            }
        }

        findViewById<ImageView>(R.id.focusIv).setOnClickListener {
            // Without a loaded chair or player there is no uid and nothing is sent.
            val uid = chairBean?.player?.uid ?: return@setOnClickListener
            val iImService = ServiceCenter.get(IImService::class.java)
            val iImBasicMgr = iImService.getIImBasicMgr()
            val iFriendShipCtrl = iImBasicMgr.getIFriendShipCtrl()
            iFriendShipCtrl.modifyFriendShip(uid.toLong(), 1)
        }

        headImageView?.setOnClickListener {
            // 房主点击头像时不触发跳转弹窗
            val roomService = ServiceCenter.get(IRoomService::class.java)
            val roomSession = roomService.getRoomSession()
            val masterInfo = roomSession.getMasterInfo()
            // Unlike the mic flag, ownership is checked again on every avatar click.
            if (masterInfo.isMeRoomOwner()) {
                return@setOnClickListener
            }
            // 显示弹窗
            val dialog = ConfirmDialog<String>()
            dialog.setContent(
                "",
                "是否前往对方的直播间",
                "取消", "确定", null
            )
            dialog.setGravity(Gravity.CENTER)
            dialog.setOnConfirmListener(object : ConfirmDialog.ConfirmCallback<String> {
                override fun onConfirm(value: String?) {
                    // Guards against pkId still being 0, which happens when no PK chair has been
                    // loaded.
                    if(pkId > 0) {
                        ServiceCenter.get(IRoomModuleService::class.java).enterRoom(pkId, null)
                    }
                }
            })
            dialog.show()
        }
    }

    /**
     * Overrides the base class to return false for this seat.
     */
    override fun isShowPositionEnabled(): Boolean {
        return false
    }


    override fun updateMicFlag(micAllow: Boolean) {
        // 如果是房主，显示禁麦flag，否则不显示
        val roomService = ServiceCenter.get(IRoomService::class.java)
        val roomSession = roomService.getRoomSession()
        val masterInfo = roomSession.getMasterInfo()
        // Only the owner sees the flag. Its icon follows chairBean.micState, not the micAllow
        // argument.
        if (masterInfo.isMeRoomOwner()) {
            banMicFlagView?.let { ViewUtils.ViewVisibilityUtils.show(it) }
            // A null chairBean makes this comparison false, so the blocked icon is shown. For
            // example, micState 0 gives the unblocked icon and micState 1 gives the blocked one.
            if (chairBean?.micState == 0) { //未禁麦
                banMicFlagView?.setImageResource(drawable.anchor_pk_chair_unban_mic)
            } else {
                banMicFlagView?.setImageResource(drawable.anchor_pk_chair_ban_mic_left)
            }
        } else {
            banMicFlagView?.let { ViewUtils.ViewVisibilityUtils.hide(it) }
        }
    }

    /**
     * 加载pk房数据复制
     */
    fun loadPkChair() {
        val pkPluginService = ServiceCenter.get(IRoomModuleService::class.java)
        val start = pkPluginService.getPkPluginService()
        start.currentPkInfo()?.apply {
            // Only chairs[0] is used; any further chairs in the PK info are ignored.
            if (chairs.isNotEmpty() && chairs[0] != null) {
                chairs[0]?.let {
                    chairBean = it
                    val bean = ChairBean(it)
                    // The qualified name is needed because inside apply a plain pkId would refer
                    // to the PK info's own field.
                    this@AnchorShareChairView.pkId = this.pkId
                    // Binds a ChairBean wrapper at position 0. The raw proto chair stays in
                    // chairBean for micState and player lookups.
                    bindChair(bean, 0)
                    //刷新好友
                    checkFriendship()

                    // Shows badges only when the player has a badge array.
                    chairBean?.player?.badges?.let { it1 ->
                        showBadges(it1.toList(), true)
                    }

                    // The base view is also updated from the raw chair, the same call
                    // onSpeakerVolume makes after each volume change.
                    updateInfo(it)
                }
            }
        }
    }

    /**
     * 监听声音
     */
    fun onSpeakerVolume(speakerVolume: LiveEvent.SpeakerVolume) {
        val pkPluginService = ServiceCenter.get(IRoomModuleService::class.java)
        val start = pkPluginService.getPkPluginService()
        start.currentPkInfo()?.apply {
            // Changes the chair object inside the current PK info. Events whose uid does not match
            // that chair's player are ignored.
            if (!chairs.isNullOrEmpty() && chairs[0] != null) {
                if (chairs[0]?.player != null && chairs[0]?.player?.uid == speakerVolume.uid) {
                    // A blocked mic (micState 1) forces speakerOn off. For example, an event that
                    // reports speech still leaves the seat silent while micState is 1.
                    if (1 == chairs[0]?.micState) {
                        // 禁麦状态不需要取设置值
                        chairs[0]?.player?.speakerOn = false
                    } else {
                        chairs[0]?.player?.speakerOn = speakerVolume.volume
                    }
                    chairs[0]?.let { updateInfo(it) }
                }
            }
        }
    }

    /**
     * 从我的关注列表查是否已关注了此人
     */
    private fun checkFriendship() {
        // Does nothing until a chair with a player uid has been loaded.
        chairBean?.player?.uid?.let {
            // The friend lookup suspends, so it runs in the view's coroutine scope and the icon is
            // updated when the result comes back.
            launch {
                var resultBean = FriendProtocol.INSTANCE.getFriendRel(it, 0, null)
                // On a failed request the follow icon keeps its current visibility.
                if (resultBean.isSuccess) {
                    var res = resultBean.res as IntimateProto.GetFriendRelResp?
                    if (null != res && 2 == res.relation) {
                        ViewUtils.ViewVisibilityUtils.hide(findViewById<ImageView>(R.id.focusIv))
                    } else {
                        var resp = resultBean.res as IntimateProto.GetFriendRelResp?
                        if (null != resp && 1 == resp.relation) {
                            ViewUtils.ViewVisibilityUtils.hide(findViewById<ImageView>(R.id.focusIv))
                        } else {
                            ViewUtils.ViewVisibilityUtils.show(findViewById<ImageView>(R.id.focusIv))
                        }
                    }
                }
            }
        }
    }

    /**
     * 修改结果的UI展示
     */
    fun updatePkResult(pkEnd: PkMessages.PkResult) {
        // Status 1 or 2 makes the PK inactive and status 4 makes it active. Only status 5 draws a
        // result.
        val pkStatus = ServiceCenter.get(IAnchorPkService::class.java).getPkStatus()
        when (pkStatus) {
            1,
            2->{
                pkActive = false
            }

            4 -> {
                pkActive = true
            }

            5 -> {
                pkActive = true
                val pkResultView = findViewById<ImageView>(R.id.pkResultView)
                // The result is drawn only while the view is GONE, so repeated status-5 calls keep
                // the first drawn result.
                if (pkResultView.visibility == View.GONE) {
                    ViewUtils.ViewVisibilityUtils.show(findViewById(R.id.pkResultView))

                    val roomService = ServiceCenter.get(IRoomService::class.java)
                    val roomSession = roomService.getRoomSession()
                    val roomId = roomSession.getRoomBaseInfo().getRoomId()

                    // 本房间是否为对手方
                    if (roomId == pkEnd.opponent?.room?.roomId) {
                        when (pkEnd.pkResult) {
                            1 -> {
                                findViewById<ImageView?>(R.id.pkResultView)?.setImageResource(
                                    drawable.anchor_pk_chair_lose
                                )
                            }

                            2 -> {
                                findViewById<ImageView?>(R.id.pkResultView)?.setImageResource(
                                    drawable.anchor_pk_chair_win
                                )
                            }

                            3 -> {
                                // 平局
                                findViewById<ImageView?>(R.id.pkResultView)?.setImageResource(
                                    drawable.anchor_pk_chair_dogfall
                                )
                            }

                            else -> {
                                // An unknown result code hides the view again, so a later status-5
                                // call can draw it.
                                findViewById<ImageView>(R.id.pkResultView)?.let { ViewUtils.ViewVisibilityUtils.hide(it) }
                            }
                        }
                    } else {
                        // 输赢结果取反
                        when (pkEnd.pkResult) {
                            1 -> {
                                findViewById<ImageView?>(R.id.pkResultView)?.setImageResource(
                                    drawable.anchor_pk_chair_win
                                )
                            }

                            2 -> {
                                findViewById<ImageView?>(R.id.pkResultView)?.setImageResource(
                                    drawable.anchor_pk_chair_lose
                                )
                            }

                            3 -> {
                                // 平局
                                findViewById<ImageView?>(R.id.pkResultView)?.setImageResource(
                                    drawable.anchor_pk_chair_dogfall
                                )
                            }

                            else -> {
                                findViewById<ImageView>(R.id.pkResultView)?.let { ViewUtils.ViewVisibilityUtils.hide(it) }
                            }
                        }
                    }
                }
            }
        }
        // Runs for every status. After status 1 or 2, or before any status has set pkActive, it
        // hides the result view.
        hidePkResultIfInactive()
    }


    /**
     * Hides the result only while pkActive is false, so an active PK keeps whatever status 5 drew.
     */
    private fun hidePkResultIfInactive() {
        if (!pkActive) {
            findViewById<ImageView>(R.id.pkResultView)?.let { ViewUtils.ViewVisibilityUtils.hide(it) }
        }
    }
}
