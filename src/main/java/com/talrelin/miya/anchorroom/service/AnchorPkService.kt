/*
 * Receives PK pushes and republishes them on the EventBus, and controls voice linking between two
 * anchor rooms during a PK. connectVoice and disconnectVoice first check both PkSide arguments.
 * When sdkType is 3 they play or stop the first PK chair's zegoStreamId and the multi-client
 * stream id derived from it. Otherwise only the inviting host starts or stops room sharing. The
 * status field, written by setPkStatus, is read by onMicInfoChange, which mutes or unmutes the
 * main PK chair's audio on each mic change. onStart must run first so that push type 700004
 * reaches onPush.
 */
package com.talrelin.miya.anchorroom.service

import com.google.protobuf.nano.MessageNano
import com.garradex.miya.service.anchorroom.IAnchorPkService
import com.garradex.miya.service.room.IRoomService
import com.garradex.miya.service.user.IUserService
import com.fenlario.lib.liveapi.ILiveService
import com.vellara.app.room.service.RoomEnterService
import com.vellara.app.room.service.event.MicEvent
import com.vellara.service.protocol.suspends.RoomSuspends
import com.talrelin.miya.anchorroom.pk.data.event.PkPushEvent
import com.dalvenix.core.EventBus
import com.dalvenix.core.connect.PushListener
import com.dalvenix.core.connect.TransmitService
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.BaseService
import com.dalvenix.core.service.ModuleArgs
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.service.launchCoroutine
import com.dalvenix.core.ui.Toast2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import proto.nano.PkMessages

class AnchorPkService : BaseService(), IAnchorPkService, PushListener {
    val TAG = "AnchorPkService"
    /**
     * PK status read by onMicInfoChange; while it holds its initial value 1 the main chair's
     * player is always muted, and any other value makes muting follow chairStatus.
     */
    var status = 1

    override fun onStart(vararg args: ModuleArgs?) {
        super.onStart(*args)
        // Without this registration onPush never receives PK pushes; payloads of type 700004 are
        // decoded as PkPush.
        TransmitService.getInstance().registerPush(this, 700004, PkMessages.PkPush::class.java)
    }

    override fun onPush(type: Int, msg: MessageNano?, extra: MutableMap<String, String>?) {
        if (msg != null) {
            Log2.info(TAG, "收到pk推送" + msg.javaClass.name)
        }
        when (type) {
            // Only a non-null PkPush is forwarded; a null message or another message class under
            // this type is dropped without an event.
            700004 -> if (msg is PkMessages.PkPush) {
                Log2.info(TAG, "收到pk推送" + msg.javaClass.name)
                val event = PkPushEvent(msg);
                EventBus.post(event)
            }
        }
    }

    override fun getPkStatus(): Int {
        return status
    }

    override fun setPkStatus(pkStatus: Int) {
        this.status = pkStatus
    }

    // 建立连麦
    override fun connectVoice(mainSide: PkMessages.PkSide?, ohterSide: PkMessages.PkSide?, extra: String?) {
        Log2.info(TAG, "connectVoice()")
        // A missing side, chair or chair id returns quietly; after these checks the later lines
        // can read chair.id and player.uid without safe calls.
        if (mainSide?.chair?.id == null || ohterSide?.chair?.id == null) {
            return
        }
        if (mainSide?.player?.uid == null || ohterSide.player?.uid == null) {
            return
        }

        // The main room id comes from the current room session, not from mainSide, so the inviter
        // test below compares it with mainSide's chair id.
        val mainRoomId = ServiceCenter.get(IRoomService::class.java).roomSession
            .roomBaseInfo.roomId
        val mainChairId = mainSide.chair.id
        // The other side's chair id serves as its room id, which startRoomSharing receives.
        val otherRoomId = ohterSide.chair.id
        val mainUserId = mainSide.player.uid
        val otherUserId = ohterSide.player.uid

        // Any id of zero or below aborts, e.g. a chair id of 0 logs "id error" and nothing is
        // played or shared.
        if (mainRoomId <= 0 || mainChairId <= 0 || otherRoomId <= 0 || mainUserId <= 0 || otherUserId <= 0) {
            Log2.info(TAG, "connectVoice(),id error!")
            return
        }

        val myId = ServiceCenter.get(IUserService::class.java).userSession.masterProfile.id

        Log2.log("个播房PK 建立连麦" + mainRoomId + " vs " + otherRoomId + "  ; " + mainUserId + " vs " + otherUserId)

        // In this branch the first chair of currentPkInfo is played whoever invited; the inviter
        // check applies only in the else branch.
        if (ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.sdkType == 3) {
//            播放zego流
            val pkInfo = ServiceCenter.get(RoomEnterService::class.java).getPkPluginService().currentPkInfo()

            if (pkInfo?.chairs == null || pkInfo.chairs.isEmpty()) {
                Log2.info(TAG, "zego share stream not found while start share !")
                return
            }

            // Only chairStatus 0 goes on to play; any other status returns without a log.
            if (pkInfo.chairs[0].chairStatus != 0) {
                return
            }

            // Two streams start: the chair's stream id itself and the multi-client id that
            // ILiveService derives from it.
            if (!pkInfo.chairs[0].zegoStreamId.isNullOrEmpty()) {
                ServiceCenter.get(ILiveService::class.java).getLiveManager().startPlay(pkInfo.chairs[0].zegoStreamId)
                ServiceCenter.get(ILiveService::class.java).getLiveManager()
                    .startPlay(ServiceCenter.get(ILiveService::class.java).getMultiClientStreamId(pkInfo.chairs[0].zegoStreamId))
            } else {
                Log2.info(TAG, "player id:" + pkInfo.chairs[0].player?.uid + ",zego stream id is empty!")
            }

        } else {
            // Example: room 500, main chair id 500, main uid equal to myId starts sharing toward
            // otherRoomId and otherUserId; any mismatch only logs.
            if (mainRoomId == mainChairId && mainUserId == myId) { //我是正向PK的主持人

                Log2.info(TAG, "connectVoice(), i am the pk invitor!")
                // Both ids are handed over as decimal strings.
                ServiceCenter.get(ILiveService::class.java).liveManager.startRoomSharing(
                    otherRoomId.toString() + "",
                    otherUserId.toString() + ""
                )
            } else {
                Log2.info(TAG, "connectVoice(), but i am not the pk invitor!")
            }
        }

    }


    /**
     * Repeats connectVoice's checks and id derivation, then stops what that method started.
     */
    override fun disconnectVoice(mainSide: PkMessages.PkSide?, ohterSide: PkMessages.PkSide?) {
        Log2.info(TAG, "disconnectVoice()")
        if (mainSide?.chair?.id == null || ohterSide?.chair?.id == null) {
            return
        }
        if (mainSide?.player?.uid == null || ohterSide.player?.uid == null) {
            return
        }

        val mainRoomId = ServiceCenter.get(IRoomService::class.java).roomSession
            .roomBaseInfo.roomId
        val mainChairId = mainSide.chair.id
        val otherRoomId = ohterSide.chair.id
        val mainUserId = mainSide.player.uid
        val otherUserId = ohterSide.player.uid

        if (mainRoomId <= 0 || mainChairId <= 0 || otherRoomId <= 0 || mainUserId <= 0 || otherUserId <= 0) {
            Log2.info(TAG, "disconnectVoice(),id error!")
            return
        }

        val myId = ServiceCenter.get(IUserService::class.java).userSession.masterProfile.id

        Log2.log("个播房PK 断开连麦" + mainRoomId + " vs " + otherRoomId + "  ; " + mainUserId + " vs " + otherUserId)

        // Stops both the chair's stream and its multi-client stream, whatever the chair status.
        if (ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.sdkType == 3) {
//            停止播放zego流
            val pkInfo = ServiceCenter.get(RoomEnterService::class.java).getPkPluginService().currentPkInfo()

            if (pkInfo?.chairs == null || pkInfo.chairs.isEmpty()) {
                Log2.info(TAG, "zego share stream not found while stop share !")
                return
            }

            ServiceCenter.get(ILiveService::class.java).getLiveManager().stopPlay(pkInfo.chairs[0].zegoStreamId)
            ServiceCenter.get(ILiveService::class.java).getLiveManager()
                .stopPlay(ServiceCenter.get(ILiveService::class.java).getMultiClientStreamId(pkInfo.chairs[0].zegoStreamId))

        } else {
            if (mainRoomId == mainChairId && mainUserId == myId) { //我是正向PK的主持人

                Log2.info(TAG, "disconnectVoice(), i am the pk invitor!")
                // stopRoomSharing takes no ids; only the inviter calls it, the same side that
                // started sharing.
                ServiceCenter.get(ILiveService::class.java).liveManager.stopRoomSharing()
            } else {
                Log2.info(TAG, "disconnectVoice(), but i am not the pk invitor!")
            }
        }
    }

    override fun changeTargetVoice(roomId: Long, chairId: Int, isMute: Boolean) {
        // Muting here is a server request for another room's chair, unlike toMute, which only
        // mutes the local playback.
        muteReq(roomId, chairId, isMute)
    }

    /**
     * 设置MIC禁用
     */
    private fun muteReq(roomId: Long, chairId: Int, isMute: Boolean) {

        Log2.info(TAG, "muteReq(),roomId:$roomId,chairId:$chairId,isMute:$isMute")
        launchCoroutine {
            // Suspends inside the launched coroutine with 1 and null as the last two arguments;
            // the result carries isSuccess, code and msg.
            val data = RoomSuspends.instance.muteOtherRoomChair(roomId, chairId, isMute, 1, null)

            if (data.isSuccess) {
                Log2.info(TAG, "muteReq() invoke success!")
            } else {
                Log2.info(TAG, "muteReq() invoke fail,code:" + data.code + "!")
                // On failure the server's message is shown to the user as well as logged with its
                // code.
                Toast2.show(data.msg)
            }
        }

    }

    /**
     * Runs on the main thread for every mic change; the event body is ignored and the current
     * state is read again from the services.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMicInfoChange(@Suppress("UNUSED_PARAMETER") ev: MicEvent.InfoChange) {

        Log2.info(TAG, "onMicInfoChange()")

        val roomPattern = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomPattern
        // Any roomPattern other than 101 is ignored.
        if (roomPattern != 101) {
            return
        }

        // Uses mainPkInfo, whereas connectVoice and disconnectVoice read currentPkInfo.
        val chair = ServiceCenter.get(RoomEnterService::class.java).getPkPluginService().mainPkInfo()
        if (chair?.chairs == null || chair.chairs.isEmpty()) {
            Log2.info(TAG, "onMicInfoChange(),chair.chairs is empty or null!")
            return
        }

        chair.chairs[0].also {
            if (it.player != null) {
                Log2.info(TAG, "mainChair.player != null")

                val chairStatus = it.chairStatus
                val playerId = it.player?.uid
                Log2.info(TAG, "playerId:" + playerId + ",status:" + chairStatus)
                var streamId: String? = null
                // sdkType 1 picks streamId and 3 picks zegoStreamId; any other value leaves null,
                // which is passed on as is.
                when (ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.sdkType) {
                    1 -> streamId = it.streamId
                    3 -> streamId = it.zegoStreamId
                }

                // With status 1 the player is muted; otherwise chairStatus 0 unmutes and, e.g.,
                // chairStatus 2 mutes.
                if (playerId != null && playerId > 0) {
                    if (status == 1) {
                        toMute(playerId, streamId, true)
                    } else {
                        toMute(playerId, streamId, chairStatus != 0)

                    }
                }
            } else {
                Log2.info(TAG, "mainChair.player == null")
            }
        }
    }


    /**
     * isMute: true, 禁言主持人；false, 解除禁言；
     */
    private fun toMute(userId: Long, streamId: String?, isMute: Boolean) {
        Log2.info(TAG, "toMute(),userId:$userId,muted:$isMute")
        // Acts only on local playback of that user's stream and sends no server request.
        ServiceCenter.get(ILiveService::class.java).liveManager.muteRemoteAudioStream(userId, streamId, isMute)
    }


}
