/*
 * Keeps the client's fleet state in one FleetSession and feeds it from two sources: suspend
 * requests through FleetProtocol, and server pushes that onStart registers with TransmitService
 * and onPush dispatches by code. A successful room join refreshes the player's own fleet, the
 * room's published fleet and the driver permission, while leaving a room, logging out or switching
 * login clears the session. Some pushes also move the user between rooms through RoomEnterService
 * or open dialogs on the top activity on the main thread. isShowingInviteDialog is shared by the
 * invite push, the dialog's dismiss listener and the room join and leave handlers.
 */
package com.vellara.app.room.service

import com.google.protobuf.nano.MessageNano
import com.garradex.miya.service.room.IRoomService
import com.garradex.miya.service.room.basicmgr.RoomEvent
import com.garradex.miya.service.user.IUserService
import com.vellara.app.room.api.FleetService2
import com.vellara.app.room.api.event.fleet.FleetRoomChangedEvent
import com.vellara.app.room.fleet.FleetInviteDialog
import com.vellara.app.room.fleet.FleetSession
import com.vellara.app.widgets.dialog.CountDownTip
import com.vellara.app.widgets.dialog.NormalTip
import com.vellara.app.widgets.dialog.SureListener
import com.vellara.service.protocol.suspends.FleetProtocol
import com.dalvenix.core.EventBus
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.connect.PushListener
import com.dalvenix.core.connect.TransmitService
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.BaseService
import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.service.ModuleArgs
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import proto.nano.ChairMessages
import proto.messages.FleetProto
import kotlinx.coroutines.Dispatchers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FleetService : BaseService(), FleetService2, PushListener {

    /**
     * Created on first access, then shared by every request callback and push branch below, so all
     * of them read and write the same fleet state.
     */
    override val fleetSession: FleetSession by lazy { FleetSession() }
    /**
     * Set to true before the invite dialog is launched. It is cleared by that dialog's dismiss
     * listener, by leaving a room and by a successful room join. While it is true, further invites
     * are dropped.
     */
    var isShowingInviteDialog = false


    /**
     * Each code is paired with the message class that onPush later checks with `is`. Branches that
     * check the type skip a message of another class instead of failing.
     */
    override fun onStart(vararg _args: ModuleArgs?) {
        super.onStart(*_args)
        // push codes handled in onPush
        TransmitService.getInstance().register(this, 120001, FleetProto.FleetInfo::class.java)
        TransmitService.getInstance().register(this, 120002, FleetProto.FleetInfo::class.java)
        TransmitService.getInstance().register(this, 120003, FleetProto.FleetInfo::class.java)
        TransmitService.getInstance().register(this, 120004, FleetProto.FleetInfo::class.java)
        // Only 120005, 120006 and 120012 use a class other than FleetInfo, matching the casts in
        // their onPush branches.
        TransmitService.getInstance().register(this, 120005, FleetProto.FleetRoomStatus::class.java)
        TransmitService.getInstance().register(this, 120006, FleetProto.GetPlayerIsDriverResp::class.java)
        TransmitService.getInstance().register(this, 120007, FleetProto.FleetInfo::class.java)
        TransmitService.getInstance().register(this, 120008, FleetProto.FleetInfo::class.java)
        TransmitService.getInstance().register(this, 120010, FleetProto.FleetInfo::class.java)
        TransmitService.getInstance().register(this, 120009, FleetProto.FleetInfo::class.java)
        TransmitService.getInstance().register(this, 120011, FleetProto.FleetInfo::class.java)
        TransmitService.getInstance().register(this, 120012, FleetProto.FleetInvite::class.java)
        TransmitService.getInstance().register(this, 120013, FleetProto.FleetInfo::class.java)
    }


    /**
     * Only release is called here, while onChangeLogin calls reset before release.
     */
    override fun onLogout() {
        super.onLogout()
        fleetSession.release()
    }

    override fun onChangeLogin() {
        super.onChangeLogin()
        fleetSession.reset()
        fleetSession.release()
    }


    /**
     * Registered with the default thread mode, so this runs on whatever thread posts the leave
     * event.
     */
    @Subscribe
    fun onLeaveRoom(leave: RoomEvent.OnRoomLeave) {
        fleetSession.reset()
        isShowingInviteDialog = false
    }


    /**
     * A roomId of -1 means the current room, read once before the coroutine starts. For example,
     * the 120005 push calls this with no argument, and by then it has already checked that the
     * pushed room is the current one. Failed requests leave the stored driver info unchanged.
     */
    private fun requestRoomFleetPermission(roomId: Long = -1) {
        var fleetRoomId = roomId
        if (fleetRoomId == -1L) {
            fleetRoomId = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomId
        }
        CoroutineLauncher.launch(this) {
            val fleetRes = com.vellara.service.protocol.suspends.FleetProtocol.INSTANCE.getPlayerIsDriver(fleetRoomId, null)
            if (fleetRes.isSuccess) {
                fleetSession.setDriverInfo(fleetRes.res)
            }
        }
    }

    /**
     * Runs in the caller's coroutine. On success, the fleetInfo is stored even when it is null, so
     * a successful reply with no fleet clears the player's fleet. A failed request leaves the
     * session as it was.
     */
    override suspend fun requestMyFleetInfo() {
        val masterProfile = ServiceCenter.get(IUserService::class.java).userSession.masterProfile
        val fleetRes = com.vellara.service.protocol.suspends.FleetProtocol.INSTANCE.getPlayerFleetInfo(masterProfile.id, null)
        if (fleetRes.isSuccess) {
            val fleetRes = fleetRes.res
            val myTeamInfo = fleetRes?.fleetInfo
            Log2.info("FleetService", "getPlayerFleetInfo   , status " + myTeamInfo?.status + "  fleetId: " + myTeamInfo?.fleetId)
            fleetSession.setFleetInfo(myTeamInfo)
        }
    }

    /**
     * Used only for rooms whose pattern is 107 (see onEnterRoomSuccess). As in requestMyFleetInfo,
     * a successful reply with a null fleet clears the published fleet.
     */
    private suspend fun requestCurRoomPublishFleet(roomId: Long) {
        val list = com.vellara.service.protocol.suspends.FleetProtocol.INSTANCE.getFleetList(roomId, null)
        if (list.isSuccess) {
            val publicFleetInfo = list.res?.fleetInfo
            Log2.info("FleetService", "requestCurRoomPublishFleet   , status " + publicFleetInfo?.status + "  fleetId: " + publicFleetInfo?.fleetId)
            fleetSession.setPublicFleetInfo(publicFleetInfo)
        }
    }

    /**
     * A join counts as successful only when the reply body is present. The fleet info is stored
     * before entering the leader's room, and that room entry then triggers onEnterRoomSuccess,
     * which fetches the fleet again. On failure, the server's message is shown as a toast.
     */
    override fun joinFleet(fleetId: Long) {
        CoroutineLauncher.launch(this) {
            val userId = ServiceCenter.get(IUserService::class.java).userSession.masterProfile.id
            val joinRes = com.vellara.service.protocol.suspends.FleetProtocol.INSTANCE.joinFleet(fleetId, userId, null)
            if (joinRes.isSuccess && joinRes.res != null) {
                val res = joinRes.res!!
                fleetSession.setFleetInfo(res.fleetInfo)
                Log2.info("FleetService", "join fleet sucess , leaderInRoomId = " + res.leaderInRoomId + " ")
                ServiceCenter.get(RoomEnterService::class.java).enterRoom(res.leaderInRoomId)
                Toast2.show("成功加入车队")
            } else {
                Toast2.show(joinRes.msg)
            }
        }
    }

    /**
     * Runs on the thread TransmitService delivers on. Codes 120003, 120004 and 120013 act without
     * reading the message, and 120008 treats anything other than a FleetInfo, including null, as
     * clearing the player's fleet.
     */
    override fun onPush(pushCode: Int, message: MessageNano?, map: MutableMap<String, String>?) {
        when (pushCode) {

            120001 -> {
                if (message is FleetProto.FleetInfo) {
                    fleetSession.onFleetChanged(message)
                }
            }
            120002 -> {
                //跳转到对应临时房间
                if (message is FleetProto.FleetInfo) {
                    Log2.info("FleetService", "jump temp room  push , fleetId:" + message.fleetId + " tempRoomId:" + message.tempRoomId)
                    fleetSession.setFleetInfo(message)
                    val room: IRoomService = ServiceCenter.get(IRoomService::class.java)
                    val curRoomId: Long = room.getRoomSession().getRoomBaseInfo().roomId
                    // The fleet info is already stored at this point, so returning here only skips
                    // re-entering the room the user is already in.
                    if (curRoomId == message.tempRoomId) {
                        return
                    }
                    ServiceCenter.get(RoomEnterService::class.java).enterRoom(message.tempRoomId)
                    Toast2.show("正在进入车队房间")
                }
            }
            120003 -> {
                //被动踢出车队,重置车队配置
                Log2.info("FleetService", "kicked out fleet  push ")
                fleetSession.setFleetInfo(null)
                Toast2.show("您被踢出车队")
            }
            120004 -> {
                //车队解散
                Log2.info("FleetService", " fleet dismiss  push ")
                fleetSession.setFleetInfo(null)
            }
            120005 -> {
                //车队车队开放状态下发
                if (message is FleetProto.FleetRoomStatus) {
                    val roomId: Long = message.roomId
                    val room: IRoomService = ServiceCenter.get(IRoomService::class.java)
                    val curRoomId: Long = room.getRoomSession().getRoomBaseInfo().roomId
                    if (roomId != curRoomId) {
                        return
                    }
                    // If the room has no RoomFleetInfo yet, one is created and attached to the
                    // room's base info. This lets onEnterRoomSuccess and event listeners read
                    // isOpen and isPublic from the room later.
                    var fleetInfo = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomFleetInfo
                    if (fleetInfo == null) {
                        fleetInfo = ChairMessages.RoomFleetInfo()
                        ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomFleetInfo = fleetInfo
                    }
                    // The push carries a closed flag, so open is its negation. For example,
                    // isClosed=false with isPublic=true yields a room that is open and public.
                    fleetInfo.isOpen = !message.isClosed
                    fleetInfo.isPublic = message.isPublic
                    EventBus.post(FleetRoomChangedEvent())
                    // Called with no argument, so it resolves to the current room, which equals
                    // message.roomId after the check above.
                    requestRoomFleetPermission()

                }
            }
            120006 -> {
                //是否为车长
                if (message is FleetProto.GetPlayerIsDriverResp) {
                    // The pushed driver response is stored directly, the same way
                    // requestRoomFleetPermission stores a fetched one.
                    fleetSession.setDriverInfo(message)
                }
            }
            120007 -> {
                if (message is FleetProto.FleetInfo) {
                    Log2.info("FleetService", "fleet publish screen ,fleetId" + message.fleetId + " , teamName" + message.teamName + " ")
                    // Nothing is stored here. The fleet is only forwarded to EventBus subscribers.
                    EventBus.post(RoomEvent.FleetScreenTipEvent(message))
                }
            }
            120008 -> {
                if (message is FleetProto.FleetInfo) {
                    Log2.info("FleetService", "my fleet refresh push , fleetId:" + message.fleetId + " status:" + message.status)
                    fleetSession.setFleetInfo(message)
                } else {
                    Log2.info("FleetService", "my fleet refresh push , message is null")
                    fleetSession.setFleetInfo(null)
                }


            }

            120009 -> {
                //车队时长即将到期提示公告
                if (message is FleetProto.FleetInfo) {
                    Log2.info("FleetService", "fleet coming to end push ")
                    // If no activity is on top when the push arrives, the notice is dropped and
                    // not retried.
                    val topContext = BaseApp.gStack.topActivity
                    if (topContext == null) {
                        Log2.warn("FleetService", "show coming to end dialog ,topContext is null")
                        return
                    }
                    // The dialog is built and shown on the main thread because the push may arrive
                    // on another thread.
                    CoroutineLauncher.launch(this, Dispatchers.Main) {
                        val normalTip = NormalTip(topContext)
                        normalTip.setTitle("车队房即将关闭")
                        normalTip.setContent("车队即将超时，车队房间将在10分钟后关闭，请合理安排时间。")
                        normalTip.setTextSure("我知道了")
                        normalTip.setOnlySure(true)
                        normalTip.show()
                    }
                }
            }
            120010 -> {
                if (message is FleetProto.FleetInfo) {
                    Log2.info("FleetService", "fleet over  push , mainRoomId " + message.mainRoomId)
                    val topContext = BaseApp.gStack.topActivity
                    if (topContext == null) {
                        Log2.warn("FleetService", "show fleet over dialog ,topContext is null")
                        return
                    }
                    CoroutineLauncher.launch(this, Dispatchers.Main) {
                        // Back presses and outside touches are disabled, so the only exit coded
                        // here is the sure button, which returns the user through
                        // enterRoomFromTemp. The countdown length is set to 10.
                        val normalTip = CountDownTip(topContext)
                        normalTip.setTitle("温馨提示")
                        normalTip.setContent("车队已结束，您即将回到车队大厅")
                        normalTip.setTextSure("确认")
                        normalTip.setOnlySure(true)
                        normalTip.setCancelable(false)
                        normalTip.setCanceledOnTouchOutside(false)
                        normalTip.setShowCancelCountdown(false)
                        normalTip.setCountDown(10)
                        normalTip.setSureListener(object : SureListener {
                            override fun onSure() {
                                // Uses the mainRoomId captured from the push message, not the
                                // current room.
                                ServiceCenter.get(RoomEnterService::class.java).enterRoomFromTemp(message.mainRoomId)
                            }
                        })
                        normalTip.show()
                    }
                }
            }
            120011 -> {
                if (message is FleetProto.FleetInfo) {
                    Log2.info("FleetService", "RoomPublishFleet push , fleetId:" + message.fleetId + " status:" + message.status)
                    // Stores the fleet published in the room, which is separate from the player's
                    // own fleet set through setFleetInfo.
                    fleetSession.setPublicFleetInfo(message)
                }
            }
            120012 -> {//车队邀请
                if (message is FleetProto.FleetInvite) {
                    showInviteDialog(message)
                }
            }
            120013 -> {
                fleetSession.setPublicFleetInfo(null)
            }
            else -> Unit
        }
    }

    /**
     * If no activity is on top, the method returns before setting the flag, so a later invite can
     * still show. Because the flag is set synchronously before the coroutine launches, a second
     * invite that arrives before the dialog appears is dropped.
     */
    private fun showInviteDialog(invite: FleetProto.FleetInvite) {
        if (isShowingInviteDialog) {
            return
        }
        val topActivity = BaseApp.gStack.topActivity ?: return
        isShowingInviteDialog = true
        CoroutineLauncher.launch(this, Dispatchers.Main) {
            val dialog = FleetInviteDialog(topActivity, invite)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)
            // The dismiss listener is the only place the dialog itself clears the flag, so a
            // dialog that is never dismissed blocks all later invites until a room join or leave
            // clears it.
            dialog.setOnDismissListener {
                isShowingInviteDialog = false
            }
            dialog.show()
        }
    }

    /**
     * Runs on the main thread and acts only when code is 0. The suspend calls run one after
     * another inside a single coroutine, so the player's fleet is fetched before
     * refreshFleetStatus runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEnterRoomSuccess(success: RoomEvent.RoomJoinSuccess) {
        if (success.code == 0) {
            isShowingInviteDialog = false
            CoroutineLauncher.launch(this) {
                requestMyFleetInfo()
                fleetSession.refreshFleetStatus()
                val roomInfo = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo
                // 107: fleet hall room pattern
                if (roomInfo.roomPattern == 107) {
                    requestCurRoomPublishFleet(roomInfo.roomId)
                }
                val fleetRoom = roomInfo.roomFleetInfo
                // For example, a room with isOpen=true and isPublic=false gets a permission
                // request only if its pattern is 107.
                if (roomInfo.roomPattern == 107 || (fleetRoom != null && fleetRoom.isOpen && fleetRoom.isPublic)) {
                    // The room id is passed explicitly here, so the -1 fallback that reads the
                    // current room is not used.
                    requestRoomFleetPermission(roomInfo.roomId)
                }
            }
        }
    }
}
