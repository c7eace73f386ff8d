/*
 * Shows a bottom-sheet dialog with the current room's details: name, display id, cover, recent PK
 * results, admin and super-admin lists, gift total, collect state and guild. Opening or refreshing
 * the dialog reads the room session synchronously and sends requests whose answers come back as
 * EventBus events. The @Subscribe methods handle those events while the dialog is attached to a
 * window. The admin-info request leads to onAdminList, and the pattern-config request, sent only
 * for managers, leads to onRoomPatternConfigRes, which stores roomConfRes for the rename button.
 * PK history is fetched on an IO coroutine and written to views on the main thread.
 */
package com.vellara.app.room.home.roominfo

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.room.IRoomService
import com.garradex.miya.service.room.basicmgr.RoomEvent
import com.garradex.miya.service.user.IUserService
import com.kerry.image.loader.ImageLoader
import com.vellara.app.common.util.ColorParser
import com.vellara.app.glide.GlideImageView
import com.vellara.app.modules.room.R
import com.vellara.app.room.RoomConstants
import com.vellara.app.room.dialog.launch
import com.vellara.app.room.event.card.VisitingCardEvent
import com.vellara.app.room.home.pk.PkInfoRepository
import com.vellara.app.room.home.pk.RoomPkRecordActivity
import com.vellara.app.utils.ColorTextBuilder
import com.vellara.app.utils.ViewUtils.ViewVisibilityUtils
import com.vellara.app.widgets.dialog.BottomDialog
import com.vellara.app.widgets.dialog.DialogHelper
import com.vellara.app.widgets.wraplayout.WrapLayout
import com.vellara.skin.R.drawable
import com.vellara.skin.R.string
import com.talrelin.miya.config.AppUrlConfig
import com.dalvenix.core.EventBus
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.SC
import proto.guild.nano.GuildProto
import proto.nano.ChairMessages
import kotlinx.android.synthetic.main.room_info_cell.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RoomInfoCell(context: Context) : BottomDialog(context) {

    /**
     * Replaced by a fresh repository on every loadPkInfo call; the coroutine reads whichever
     * instance is in the field when it runs.
     */
    private var pkController: PkInfoRepository? = null

    /**
     * Last pattern config received through onRoomPatternConfigRes; stays null until that event
     * arrives, so readers fall back to an empty name and status 0.
     */
    private var roomConfRes: proto.nano.RoomExt.GetRoomPatternConfigRes? = null

    override fun getLayoutResId() = R.layout.room_info_cell

    /**
     * Each dialog update rebinds the views through refreshRoomInfo.
     */
    override fun onUpdate(helper: DialogHelper?) {
        refreshRoomInfo()
    }

    /**
     * Subscriptions exist only while the dialog is attached; events posted while it is detached do
     * not reach this instance.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.register(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.unregister(this)
    }

    /**
     * Collect state and room details come straight from the session. PK, admin and pattern-config
     * data arrive later, so those views fill in asynchronously. Passing null to
     * onSetReceptionSetSuccess reuses it as the pattern-config request.
     */
    private fun refreshRoomInfo() {
        val roomInfoSession = SC.get(IRoomService::class.java).roomSession.roomBaseInfo
        updateCollectButton(roomInfoSession.isCollect)

        loadPkInfo()
        bindRoomDetail()
        requestAdminList()
        onSetReceptionSetSuccess(null)
    }

    private fun bindGuildInfo(uid: Long, guildInfoData: GuildProto.GuildInfo?) {
        // A missing guild, or an id of 0 or less, leaves the guild row untouched, so it keeps
        // whatever visibility it already has.
        if (guildInfoData != null && guildInfoData.id > 0) {
            val affGuild =
                helper.getView<LinearLayout>(R.id.aff_guild)
            affGuild.visibility = View.VISIBLE
            affGuild.setOnClickListener {
                val userSession = SC.get(IUserService::class.java).userSession
                // The page link uses the viewer's own profile id together with the guild id, not
                // the uid argument.
                val url = AppUrlConfig.getGuildUrl(
                    userSession.masterProfile.id, guildInfoData.id
                )
                ARouter.getInstance()
                    .build("/common/webview/XWebViewActivity")
                    .withString("url", url)
                    .withString("title", null as String?)
                    .navigation(context)
            }
            helper.getView<GlideImageView>(R.id.guild_img).loader().load(PathData.getCdnImagePath(guildInfoData.icon))
            val nameView = helper.getView<TextView>(R.id.guild_name)
            nameView.text = guildInfoData.name
            val perId = helper.getView<TextView>(R.id.guild_perId)
            perId.text = guildInfoData.id.toString()
        }
    }

    private fun loadPkInfo() {
        pkController = PkInfoRepository()
        // Network work runs on IO and UI updates switch back to Main. A null result ends the
        // coroutine without touching the views.
        launch (Dispatchers.IO) {
            val pkResult = pkController?.fetchRecentPkResult() ?: return@launch

            withContext(Dispatchers.Main) {
                val masterInfo = pkResult.records
                if (masterInfo != null && masterInfo.isNotEmpty()) {
                    // Only the first record is shown: its result codes become the history text and
                    // its score fills the score label. A null or empty record list shows the
                    // empty-win message instead.
                    val roomRecord = masterInfo[0]
                    roomHistoryTv.text = buildResultText(roomRecord?.resultCodes?.toMutableList())
                    scoreTv.text = roomRecord.score.toString()
                } else {
                    roomHistoryTv.text = context?.getString(string.room_info_cell_empty_win)
                }
            }
        }
    }

    /**
     * Answer to requestAdminList; it runs on the main thread, so it can bind views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdminList(event: RoomEvent.GetRoomAdminInfoEvent) {
        Log2.info(RoomConstants.TAG, "onAdminList push——》 $event")
        val res = event.roomAdminInformationRes
        bindAdminList(res)

        val roomInfoSession = SC.get(IRoomService::class.java).roomSession.roomBaseInfo
        // The guild row is filled only when isPublicRoom is exactly true; null counts as false.
        if (roomInfoSession.isPublicRoom == true) {
            //公会房间
            val userSession = SC.get(IUserService::class.java).userSession
            bindGuildInfo(userSession.masterProfile.id, event.roomAdminInformationRes.guildInfo)
        }
    }

//  管理员列表
    fun requestAdminList() {
        // 发送拉取管理员列表的请求，广播收到之后会回调 onAdminList
        SC.get(IRoomService::class.java).roomBasicMgr.getRoomAdminInformation()
    }

//    更改管理员列表
    private fun bindAdminList(roomAdminInformationRes: ChairMessages.AdminListRes) {
        val adminPlayerList = roomAdminInformationRes.adminPlayers.toList()
        val count = roomAdminInformationRes.adminCount.toInt()
        val adminPrefix = context.getString(string.admin)
        val adminNameTv = helper.getView<TextView>(R.id.manageItemTxt)
        val adminGridLayout =
            helper.getView<WrapLayout>(R.id.flexboxLayout)
        val colorWhite = 0xFFBFBEDA.toInt()
        val maxAdminCount = 20 // 管理员上限
        // The label counts the returned list, so 3 admins gives "3/20". The cap of 20 is only
        // displayed and is not enforced here.
        var adminNumPercent = "${roomAdminInformationRes.adminPlayers.toList().size}/$maxAdminCount"
        fillAdminFlex(
            adminPlayerList,
            count,
            adminPrefix,
            adminNameTv,
            adminGridLayout,
            colorWhite,
            false,
            adminNumPercent,
            helper.getView<TextView>(R.id.manageNum)
        )

        // 超级管理员列表数据
        val superAdminPlayerList = roomAdminInformationRes.superAdminPlayers.toList()
        val superCount = roomAdminInformationRes.superAdminCount.toInt()
        val superPrefix = context.getString(string.super_admin)
        val maxSuperManager = 3 // 超级管理员上限
        adminNumPercent = "${roomAdminInformationRes.superAdminPlayers.toList().size}/$maxSuperManager"
        // Super admins are passed convenient = true, so their names open the visiting card;
        // regular admin names get no click action.
        fillAdminFlex(
            superAdminPlayerList, superCount, superPrefix,
            helper.getView<TextView>(R.id.superManageItemTxt),
            helper.getView<WrapLayout>(R.id.superFlexBoxLayout), colorWhite,
            true, adminNumPercent,
            helper.getView<TextView>(R.id.superManageNum)
        )

        // 房间流水
        val liu = "${(roomAdminInformationRes.giftCount.toFloat() / 10000f * Math.pow(10.0, 1.0)).roundToInt() / Math.pow(10.0, 1.0)}w"
        // Both bounds are strict. Exactly 10000 falls into the k branch as "10.0k", and exactly
        // 1000 is printed raw as "1000". For 2500: 2.5 × 10 = 25, giving "2.5k".
        if (roomAdminInformationRes.giftCount > 10000) {
            helper.getView<TextView>(R.id.giftCount).setText(liu)
        } else if (roomAdminInformationRes.giftCount > 1000) {
            helper.getView<TextView>(R.id.giftCount).setText("${(roomAdminInformationRes.giftCount.toFloat() / 1000f * Math.pow(10.0, 1.0)).roundToInt() / Math.pow(10.0, 1.0)}k")
        } else {
            helper.getView<TextView>(R.id.giftCount).setText(roomAdminInformationRes.giftCount.toString())
        }

        // 房主，点击可进入个人名片
        helper.getView<TextView>(R.id.channelOwnerName).text = roomAdminInformationRes.owner.nickName
        // Overwrites the plain nickname just set with the same name tinted in colorWhite.
        helper.getView<TextView>(R.id.channelOwnerName).text =
            ColorTextBuilder().concat(
                ColorTextBuilder().colorText(
                    roomAdminInformationRes.owner.nickName,
                    colorWhite
                )
            )
        // Tapping the owner posts a VisitingCardEvent for the owner's id, then closes this dialog.
        helper.getView<TextView>(R.id.channelOwnerName).setOnClickListener {
            if (context == null) {
                return@setOnClickListener
            }
            val uid = roomAdminInformationRes.owner.id
            EventBus.post(
                VisitingCardEvent(
                    uid,
                    true
                )
            )
            dismiss()
        }
        helper.getView<ImageView>(R.id.pkRecordIv).setOnClickListener {

            val roomSession = SC.get(IRoomService::class.java).roomSession
            // Uses the room id from the enter-room response, not the display id shown in the
            // header.
            RoomPkRecordActivity.start(context, roomSession.enterRoomRes.roomId)
        }

        // 收藏
        helper.getView<TextView>(R.id.collectionCount).setText(roomAdminInformationRes.collectCount.toString())
    }

    //            能管理房间的权限
    fun canManageRoom(): Boolean {
        // Grants management when adminType is 40 or 15, or when the viewer owns the room; any
        // other case returns false. Both the manager buttons and the pattern-config request depend
        // on this result.
        val roomMember = SC.get(IRoomService::class.java).roomSession.masterInfo
        if (roomMember.adminType != 40
            && roomMember.adminType != 15
            && !roomMember.isMeRoomOwner
        ) {
            return false
        }
        return true
    }


    fun isSuperAdmin(): Boolean {
        // Reads a user-level flag, independent of this room's admin lists.
        val flagInfo = SC.get(IUserService::class.java).userSession.flagInfo
        return flagInfo.isSuperAdmin
    }

    private fun bindRoomDetail() {
        val roomInfoSession = SC.get(IRoomService::class.java).roomSession.roomBaseInfo
        helper.getView<TextView>(R.id.roomName).setText(roomInfoSession.roomName)
        // roomId2 is shown when set, and a value of 0 falls back to roomId. For example, roomId2 0
        // and roomId 123 shows 123.
        val roomId = if (roomInfoSession.roomId2 == 0L) {
            roomInfoSession.roomId
        } else roomInfoSession.roomId2
        helper.getView<TextView>(R.id.roomId).setText(context.getString(string.room_id_is, roomId.toString()))
        ImageLoader.getInstance().loadRounded(
            helper.getView<ImageView>(R.id.roomImg), 8, drawable.skin_ic_square_light_placeholder,
            PathData.getHeadImgUrl(roomInfoSession.roomCover, 1)
        )

        // Non-managers have the settings button and the gift total hidden.
        if (canManageRoom()) {
            helper.getView<FrameLayout>(R.id.btnManager).visibility = View.VISIBLE
            helper.getView<LinearLayout>(R.id.giftCountLayout).visibility = View.VISIBLE
            helper.getView<FrameLayout>(R.id.btnManager).setOnClickListener {
                // 跳转到房间设置界面
                val userSession = SC.get(IUserService::class.java).userSession
                ARouter.getInstance()
                    .build("/room/roomSettings/RoomSettingActivity")
                    .withLong("userId", userSession.masterProfile.id)
                    .navigation(context)
            }
            helper.getView<ImageView>(R.id.edit_room_name_iv).setOnClickListener {
                ARouter.getInstance()
                    .build("/room/roomSettings/SetRoomNameActivity")
                    .withString("room_reception_content", roomConfRes?.roomName?.trim() ?: "")
                    .withInt("room_reception_status", roomConfRes?.receptionStatus ?: 0)
                    .navigation()
            }
        } else {
            helper.getView<FrameLayout>(R.id.btnManager).visibility = View.GONE
            helper.getView<LinearLayout>(R.id.giftCountLayout).visibility = View.GONE
        }

        // 超级管理员入口
        if (isSuperAdmin()) {
            helper.getView<TextView>(R.id.tvSuperAdmin).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.tvSuperAdmin).setOnClickListener {
                showSuperManagerDialog()
                dismiss()
            }
        }
    }

    /**
     * 显示超级管理员 dialog
     */
    private fun showSuperManagerDialog() {
        val dialog = RoomSuperManagerDialog(context)
        // The new dialog can be closed by the back key or a tap outside it.
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.show()
    }

    //    convenient 是否可以直接点击, adminNumPercent 标注的人数上限
    private fun fillAdminFlex(
        adminPlayers: List<ChairMessages.PlayerInfo>,
        adminCount: Int, adminPrefix: String,
        adminNameTv: TextView,
        adminGridLayout: WrapLayout,
        colorWhite: Int,
        convenient: Boolean,
        adminNumPercent: String, adminNumText: TextView
    ) {
        // Clearing first keeps repeated binds from appending duplicate names. A failure there is
        // only printed, and the rebuild still runs.
        try {
            adminGridLayout.removeAllViews()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        adminNumText.setText(adminNumPercent)

        for (i in 0 until adminPlayers.size) {
            val adminTv = TextView(context)
            adminTv.textSize = 14f;
            // Every name except the last gets a " · " separator, so ["A","B","C"] reads "A · B ·
            // C" across the views.
            if (i == (adminPlayers.size - 1)) { // 最后一个数据
                adminTv.setText(ColorTextBuilder().concat( ColorTextBuilder().colorText(adminPlayers[i].nickName, colorWhite)))
            } else {
                adminTv.setText(ColorTextBuilder()
                    .concat(ColorTextBuilder().colorText(adminPlayers[i].nickName, colorWhite),
                    ColorTextBuilder().colorText(" · ", 0xFFBFBEDA.toInt())))
            }

            // -2 is WRAP_CONTENT for both width and height.
            val layoutParams = FrameLayout.LayoutParams(-2, -2)
            adminTv.layoutParams = layoutParams
            if (convenient) {
                // 超级管理员可以点击
                adminTv.setOnClickListener {
                    if (context == null) {
                        return@setOnClickListener
                    }
                    EventBus.post(
                        VisitingCardEvent(
                            adminPlayers[i].id,
                            true
                        )
                    )
                    dismiss()
                }
            }
            adminGridLayout.addView(adminTv, layoutParams)
        }
    }

    /**
     * Collect broadcasts arrive here for any room and user. Only those for the current room and
     * the signed-in user pass the two filters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun collectPush(res: ChairMessages.CollectPush) {
        Log2.info(RoomConstants.TAG, "BroadcastCollectRoom push——》 $res")
        val roomId = res.roomId
        val roomInfoSession = SC.get(IRoomService::class.java).roomSession.roomBaseInfo
        if (roomId != roomInfoSession.roomId) {
            return
        }
        val uid = res.userId

        val userSession = SC.get(IUserService::class.java).userSession
        if (uid != userSession.masterProfile.id) {
            return
        }
        val roomInfoSession1 = SC.get(IRoomService::class.java).roomSession.roomBaseInfo
        // The session flag is updated before the button, so later refreshes read the new state. A
        // collect value of 1 means collected; any other value means not collected.
        roomInfoSession1.isCollect = res.collect == 1L
        updateCollectButton(res.collect == 1L)
    }

    fun updateCollectButton(isCollect: Boolean) {
        val roomInfoSession = SC.get(IRoomService::class.java).roomSession.roomBaseInfo
        // Temp rooms hide the button and return before any listener is set.
        if (roomInfoSession.isTempRoom()) {
            ViewVisibilityUtils.hide(helper.getView<View>(R.id.btnCollect))
            return
        } else {
            ViewVisibilityUtils.show(helper.getView<View>(R.id.btnCollect))
        }
        helper.getView<TextView>(R.id.textCollect).setText(if (isCollect) string.has_collect else string.collect)

        if (isCollect) {
            helper.getView<TextView>(R.id.textCollect).setTextColor(ColorParser.parse("#BFBEDA"))
            helper.getView<FrameLayout>(R.id.btnCollect).setBackgroundResource(drawable.room_bottom_dialog_left_btn_bg)
        } else {
            // -0x1 is 0xFFFFFFFF, opaque white.
            helper.getView<TextView>(R.id.textCollect).setTextColor(-0x1)
            helper.getView<FrameLayout>(R.id.btnCollect).setBackgroundResource(drawable.room_bottom_dialog_right_btn_bg)
        }
        // isSelected mirrors the collect state. The shared listener reads it and requests the
        // opposite, so a collected room sends collectRoom(false).
        helper.getView<FrameLayout>(R.id.btnCollect).isSelected = (isCollect)
        helper.getView<FrameLayout>(R.id.btnCollect).setOnClickListener(
            ClickListener.collectClick
        )
    }


    // 1 胜，2 负，3 平
    private fun buildResultText(roomPkRecord: MutableList<Int>?): CharSequence? {
        if (roomPkRecord == null || roomPkRecord.isEmpty()) {
            return context?.getString(string.room_info_cell_empty_win)
        }

        val result = SpannableStringBuilder()

        for (pk in roomPkRecord) {
            when (pk) {
                1 -> {
                    // 胜
                    val win =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Html.fromHtml(context?.getString(string.room_game_pk_win_roomcell), Html.FROM_HTML_MODE_COMPACT)
                        } else Html.fromHtml(context?.getString(string.room_game_pk_win_roomcell))
                    result.append(win)
                }
                2 -> {
                    // 负
                    val lose =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Html.fromHtml(context?.getString(string.room_game_pk_lose_roomcell), Html.FROM_HTML_MODE_COMPACT)
                        } else Html.fromHtml(context?.getString(string.room_game_pk_lose_roomcell))
                    result.append(lose)
                }
                3 -> {
                    // 平
                    val draw =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Html.fromHtml(context?.getString(string.room_game_pk_draw_roomcell), Html.FROM_HTML_MODE_COMPACT)
                        } else Html.fromHtml(context?.getString(string.room_game_pk_draw_roomcell))
                    result.append(draw)
                }
            }
        }

        if (result.isEmpty()) {
            return context?.getString(string.room_info_cell_empty_win)
        }
        // The final character of the joined text is dropped. For [1,2], the result is the win
        // markup followed by the lose markup, minus its last character.
        return result.subSequence(0, result.length - 1)
    }

    /**
     * Answer to getRoomPatternConfig; stores the config for the rename button and refreshes the
     * editor state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRoomPatternConfigRes(res: RoomEvent.RoomPatternConfig) {
        roomConfRes = res.roomConfRes
        updateRoomNameEditor()
    }

    private fun updateRoomNameEditor() {
        // Elvis binds tighter than ==, so this reads (receptionStatus ?: 0) == 1. Status 1 shows
        // the text label and hides the edit icon; any other value, or no config, does the reverse.
        if (roomConfRes?.receptionStatus ?: 0 == 1) {
            ViewVisibilityUtils.show(helper.getView<TextView>(R.id.edit_room_name_tv))
            ViewVisibilityUtils.hide(helper.getView<ImageView>(R.id.edit_room_name_iv))
        } else {
            ViewVisibilityUtils.hide(helper.getView<TextView>(R.id.edit_room_name_tv))
            ViewVisibilityUtils.show(helper.getView<ImageView>(R.id.edit_room_name_iv))
        }

        val userSession = roomConfRes?.roomName ?: ""
        // A non-empty configured name replaces the session name in the header; an empty one leaves
        // the header as it is.
        if (userSession.isNotEmpty()) {
            helper.getView<TextView>(R.id.roomName).text = roomConfRes?.roomName
        }
    }

    /**
     * Called with null from refreshRoomInfo and with an event after a successful rename. In both
     * cases managers re-request the pattern config, and non-managers send nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSetReceptionSetSuccess(event: RoomEvent.setRoomNameSuccessEvent?) {
        if (canManageRoom()) {
            val roomBasicManager = SC.get(IRoomService::class.java).roomBasicMgr
            roomBasicManager.settingCtrl.getRoomPatternConfig()
        }
    }

    /**
     * One listener instance is shared by every dialog. It holds no state and decides only from the
     * clicked view's isSelected.
     */
    private object ClickListener {
        var collectClick = View.OnClickListener {
            // 切换当前房间的收藏状态
            SC.get(IRoomService::class.java).roomBasicMgr.collectRoom(!it.isSelected)
        }
    }

}
