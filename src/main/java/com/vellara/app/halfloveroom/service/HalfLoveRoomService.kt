/*
 * Holds the current half-love game state for the room client and fills it from two sources:
 * requestHalfLoveInfo polls the server, and the pushes registered in onStart arrive through
 * onPush. Both sources pass info updates through updateHalfLoveInfo, which cancels any pending
 * request job, so a push that arrives first also ends the retry loop. State changes are announced
 * on EventBus instead of being returned. The room background is resolved with a temporary override
 * taking precedence over the game's own background. A room-leave event clears the game info and
 * coupons and cancels the pending request.
 */
package com.vellara.app.halfloveroom.service

import com.google.protobuf.nano.MessageNano
import com.garradex.miya.service.room.basicmgr.RoomEvent
import com.garradex.miya.service.user.IUserService
import com.vellara.app.halfloveroom.view.HalfLoveNormalTip
import com.vellara.app.room.service.RoomEnterService
import com.vellara.api.halflove.event.HalfLoveEvent.CouponsUpdatedEvent
import com.vellara.api.halflove.event.HalfLoveEvent.HalfLoveInfoUpdatedEvent
import com.vellara.api.halflove.event.HalfLoveEvent.HalfLoveReadyEvent
import com.vellara.api.halflove.event.HalfLoveEvent.HalfLoveStartEvent
import com.vellara.api.halflove.event.HalfLoveEvent.RoomBgChangedEvent
import com.vellara.api.halflove.service.IHalfLoveRoomService
import com.vellara.service.protocol.suspends.HalfLoveProtocol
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
import com.hs.app.featureApi.FeatureApi2

import proto.model.HalfLoveProto

import proto.client.nano.Flutter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

import org.greenrobot.eventbus.Subscribe

import java.util.ArrayList
import java.util.HashMap

class HalfLoveRoomService : BaseService(), IHalfLoveRoomService, PushListener {
    private val TAG = "HalfLoveRoomService"
    /**
     * 当前的牌局信息
     */
    var curHalfLoveInfo: HalfLoveProto.HalfLoveInfo? = null

    /**
     * 临时的房间背景信息
     */
    var tempHalfLoveRoomBg: HalfLoveProto.AtmosphereBackground? = null
        set(value) {
            // Every assignment, including null, posts RoomBgChangedEvent, so listeners re-read
            // getHalfLoveRoomBackGround; after the override is cleared they fall back to the game
            // background.
            field = value
            Log2.info(TAG, "change tempBg , url = ${value?.url}")
            /**
             * 通知房间背景变化
             */
            EventBus.post(RoomBgChangedEvent())
        }

    /**
     * 我的优惠券列表
     */
    val myCouponList: ArrayList<HalfLoveProto.Coupon> = ArrayList()

    /**
     * 请求牌局信息的任务
     */
    var requestInfoJob: Job? = null

    override fun getHalfLoveInfo(): HalfLoveProto.HalfLoveInfo? {
        return curHalfLoveInfo
    }

    /**
     * The temporary override wins, then the current game's background; the result is null only
     * when both are absent.
     */
    override fun getHalfLoveRoomBackGround(): HalfLoveProto.AtmosphereBackground? {
        return tempHalfLoveRoomBg ?: curHalfLoveInfo?.background
    }

    override fun onStart(vararg args: ModuleArgs?) {
        super.onStart(*args)
        //监听推送, 牌局信息更新
        TransmitService.getInstance().register(this, 220008, HalfLoveProto.HalfLoveInfo::class.java)
        //上下牌推送
        TransmitService.getInstance().register(this, 220003, HalfLoveProto.HandUpPush::class.java)
        //房间背景更换推送
        TransmitService.getInstance().register(this, 220009, HalfLoveProto.AtmosphereBackground::class.java)
        // Code 220002 is handled in onPush without any check on the payload type.
        TransmitService.getInstance().register(this, 220002, HalfLoveProto.BossChangePush::class.java)
    }

    fun requestHalfLoveInfo() {
        // On failure the coroutine waits 3 s and calls itself, which stores a new job in
        // requestInfoJob; the loop ends only on success or when that job is cancelled by
        // updateHalfLoveInfo or onRoomLeaveSuccess.
        requestInfoJob = CoroutineLauncher.launch(this) {
            val result = HalfLoveProtocol.INSTANCE.getPlayerCurrHalfLove(null)
            if (result.isSuccess) {
                // A successful but null response still calls updateHalfLoveInfo with null, which
                // clears the game and still posts the ready event.
                val infoResp = result.res as HalfLoveProto.InfoResp?
                updateHalfLoveInfo(infoResp?.infos)
                EventBus.post(RoomBgChangedEvent())
                EventBus.post(HalfLoveReadyEvent())
            } else {
                Log2.error(TAG, "getPlayerCurrHalfLove error, request 3s later ")
                delay(3000)
                requestHalfLoveInfo()
            }
        }
    }

    /**
     * 更新半恋牌局信息
     */
    private fun updateHalfLoveInfo(halfLoveInfo: HalfLoveProto.HalfLoveInfo?) {
        // When called from inside the request coroutine this cancels its own job, but the event
        // posts that follow still run because no suspension point comes after it.
        requestInfoJob?.cancel()
        requestInfoJob = null
        // The start event fires only on the change from no game to a non-anonymous one; for a game
        // that starts anonymous, the 220002 push posts it later.
        if (curHalfLoveInfo == null && halfLoveInfo != null && !halfLoveInfo.isAnonymous) { //首次拿到牌局信息且非匿名时发送开始事件
            EventBus.post(HalfLoveStartEvent())
        }
        curHalfLoveInfo = halfLoveInfo
        //halfLoveId 为 0 时视为无效, 重置
        if (halfLoveInfo != null && halfLoveInfo.halfLoveId == 0L) {
            Log2.debug(TAG, "updateHalfLoveInfo halfLoveId is null , reset ")
            curHalfLoveInfo = null
        }
        // Posted in every case, including when the info was reset to null.
        EventBus.post(HalfLoveInfoUpdatedEvent())
    }

    /**
     * Unknown codes are ignored, and payloads whose type doesn't match their code are dropped.
     */
    override fun onPush(code: Int, data: MessageNano?, massage: MutableMap<String, String>?) {
        when (code) {
            220008 -> {
                //牌局更新推送
                if (data is HalfLoveProto.HalfLoveInfo) {
                    Log2.info(TAG, "update HalfLoveInfo push ,id:${data.halfLoveId} ")
                    updateHalfLoveInfo(data)
                }
            }
            220003 -> {
                //上下牌推送
                if (data is HalfLoveProto.HandUpPush) {
                    Log2.info(TAG, " HandUpPush id: ${data.id} duration: ${data.duration} ,status：${data.status},publishRoomId :${data.publishRoomId} ,isAnonymous :${data.info.isAnonymous}")
                    //状态为 8 且当前用户为 boss
                    if (data.status == 8 && data.info.boss.id == ServiceCenter.get(IUserService::class.java).userSession.masterProfile.id) {
                        Log2.info(TAG, "peipei timeout and player is boss , callType ${data.info.callType}  ")
                        // With callType 2 the user leaves the room at once with a toast; any other
                        // callType shows the tip and then starts doMatching.
                        if (data.info.callType == 2) {
                            ServiceCenter.get(RoomEnterService::class.java).leaveRoom()
                            Toast2.show("对方出了点小状况，请稍后重试")
                            return
                        }
                        // Dialogs need the main thread; if there is no top activity, neither the
                        // tip nor doMatching runs.
                        CoroutineLauncher.launch(this, Dispatchers.Main) {
                            BaseApp.gStack.topActivity?.let {
                                HalfLoveNormalTip(it).apply {
                                    tipType = 3
                                    setContent("对方出了点小状况，现为您免费更换一位")
                                    setOnlySure(true)
                                    setShowCancel(false)
                                    setTextSure(" ")
                                    // The sure button is blank and disabled, there is no cancel
                                    // button, and an outside touch does not close the dialog, so
                                    // this code gives the tip no way to be dismissed.
                                    tvSureEnable = false
                                    setSureListener {
                                    }
                                    setCanceledOnTouchOutside(false)
                                    show()
                                }
                                doMatching(data)
                                Log2.info(TAG, "HalfLoveNormalTip  show")
                            }
                        }
                        return
                    }
                    //先置空牌局信息
                    curHalfLoveInfo = null
                    // When the room id is positive, only its publisher enters it in the
                    // background; every other user, and every user when the id is not positive,
                    // leaves the current room.
                    if (data.publishRoomId > 0) {
                        if (data.info.publisher?.id == ServiceCenter.get(IUserService::class.java).userSession.masterProfile.id) {
                            //后台静默进入房间
                            ServiceCenter.get(RoomEnterService::class.java).enterRoomInBackGround(data.publishRoomId)
                        } else {
                            //离开当前房间
                            ServiceCenter.get(RoomEnterService::class.java).leaveRoom()
                        }
                    } else {
                        //离开当前房间
                        ServiceCenter.get(RoomEnterService::class.java).leaveRoom()
                    }
                    //跳转结算页
                    CoroutineLauncher.launch(this, delayMillis = 500) {
                        // Runs 500 ms after the room change and passes the whole push, serialized,
                        // under "pushData".
                        ServiceCenter.get(FeatureApi2::class.java).flutterApi.openFlutterPage(33, HashMap<String, Any?>().apply {
                            put("pushData", MessageNano.toByteArray(data))
                        })
                        Log2.info(TAG, "openFlutterPage --->  Flutter.LoveCompletePage")
                    }
                }
            }
            220009 -> { //更换房间背景推送通知
                if (data is HalfLoveProto.AtmosphereBackground) {
                    Log2.info(TAG, "change AtmosphereBackground push ,id:${data.id} ")
                    // With no current game the new background is dropped, yet the event is still
                    // posted and the background stays unchanged.
                    curHalfLoveInfo?.background = data
                    EventBus.post(RoomBgChangedEvent())
                }
            }
            220002 -> {
                // Marks the game non-anonymous and posts the start event unconditionally, even
                // when curHalfLoveInfo is null.
                curHalfLoveInfo?.isAnonymous = false
                EventBus.post(HalfLoveStartEvent())
            }
        }
    }

    private fun doMatching(data: HalfLoveProto.HandUpPush) {
        // Waits 3 s after the tip appears, opens page 34 with the push's card, then leaves the
        // room.
        CoroutineLauncher.launch(this, delayMillis = 3000) {
            ServiceCenter.get(FeatureApi2::class.java).flutterApi.openFlutterPage(34, HashMap<String, Any?>().apply {
                put("loveModuleCommonMessage", MessageNano.toByteArray(Flutter.LoveModuleCommonMessage().apply { card = data.info.card }))
            })
            ServiceCenter.get(RoomEnterService::class.java).leaveRoom()
        }
    }

    fun queryPlayerCoupon() {
        CoroutineLauncher.launch(this) {
            val result = HalfLoveProtocol.INSTANCE.getPlayerCoupon(null)
            // On failure the list and listeners are left untouched; on success with a null
            // response the old list is kept but CouponsUpdatedEvent still fires.
            if (result.isSuccess) {
                val infoResp = result.res
                infoResp?.let {
                    // Replaces the list wholesale, so a response with no coupons empties it.
                    myCouponList.clear()
                    myCouponList.addAll(infoResp.playerCoupon.toList())
                }
                EventBus.post(CouponsUpdatedEvent())
            }
        }
    }

    override fun isBossAnonymous(): Boolean {
        // With no game loaded the boss counts as anonymous.
        return curHalfLoveInfo?.isAnonymous ?: true
    }

    @Subscribe
    fun onRoomLeaveSuccess(event: RoomEvent.RoomLeaveSuccess) {
        // Resets the state without posting update events; the cancelled job stays referenced until
        // the next request replaces it.
        curHalfLoveInfo = null
        requestInfoJob?.cancel()
        myCouponList.clear()
    }
}
