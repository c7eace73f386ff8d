/*
 * Adapts the live-room engine contract to the Zego Express SDK for audio rooms. init builds the
 * process-wide engine plus one media player for accompaniment, joinChannel logs into the room
 * named by the session title, and publish and play calls start or stop streams through
 * ZegoExpressEngine.getEngine(). Most overrides also call the base class, which keeps its own
 * state alongside this one. Engine calls use safe calls, so before init or after deinit they do
 * nothing. Accompaniment reaches the published stream only while the player's aux mixing is on, so
 * every start, pause, resume and stop path toggles it.
 */
package com.fenlario.lib.liveimpl.zego.engine

import android.text.TextUtils
import com.fenlario.lib.liveapi.StreamService
import com.fenlario.lib.liveapi.config.LiveConfig
import com.fenlario.lib.liveapi.agora.sound.SoundEffect
import com.fenlario.lib.liveimpl.LiveEngine
import com.fenlario.lib.liveimpl.LiveRoomImpl
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import im.zego.zegoexpress.ZegoExpressEngine
import im.zego.zegoexpress.ZegoMediaPlayer
import im.zego.zegoexpress.callback.IZegoMediaPlayerLoadResourceCallback
import im.zego.zegoexpress.constants.ZegoAudioChannel
import im.zego.zegoexpress.constants.ZegoAudioCodecID
import im.zego.zegoexpress.constants.ZegoAudioConfigPreset
import im.zego.zegoexpress.constants.ZegoPublishChannel
import im.zego.zegoexpress.constants.ZegoScenario
import im.zego.zegoexpress.constants.ZegoVoiceChangerPreset
import im.zego.zegoexpress.entity.ZegoAudioConfig
import im.zego.zegoexpress.entity.ZegoEngineProfile
import im.zego.zegoexpress.entity.ZegoPublisherConfig
import im.zego.zegoexpress.entity.ZegoRoomConfig
import im.zego.zegoexpress.entity.ZegoUser

class ZegoManager(liveSession: LiveRoomImpl) : LiveEngine(liveSession, 3) {

    companion object {
        private const val TAG = "ZegoManager"

        /**
         * Toggles the "_PC" suffix: "abc_PC" gives "abc" and "abc" gives "abc_PC", while null,
         * empty or whitespace-only input gives "". The emptiness test uses the trimmed value, but
         * the suffix is checked on, and added to, the original string.
         */
        fun getOtherClientStreamId(steamId: String?): String {
            val streamId = steamId?.trim()?.toString()
            return if (TextUtils.isEmpty(streamId)) {
                ""
            } else if (steamId!!.endsWith("_PC")) {
                steamId.removeSuffix("_PC")
            } else {
                "${steamId}_PC"
            }
        }
    }

    /**
     * Receives engine callbacks and is also asked by muteRemoteAudioStream to map a uid to that
     * user's stream id.
     */
    private var zegoHandler: ZegoEventHandler? = null
    private var mediaPlayer: ZegoMediaPlayer? = null
    /**
     * Set by startPublishing and reset to "" by stopPublishing; getMyPublishingStreamId returns it
     * as is.
     */
    private var publishingStreamId: String? = ""
    /**
     * Makes init build the engine once; deinit clears it so a later init creates a fresh engine.
     */
    private var isEngineInit = false


    override fun init(engineConfig: Long) {
        // The base init runs before the guard, so it runs again even when the engine already
        // exists.
        super.init(engineConfig)
        Log2.info(TAG, "init()")
        if (isEngineInit) {
            return
        }
        isEngineInit = true

        val zegoEngineProfile = ZegoEngineProfile().apply {
            appID = LiveConfig.getAccAppId()
            appSign = LiveConfig.getAccAppKey()
            application = BaseApp.getApplication()
            scenario = ZegoScenario.GENERAL
        }
        zegoHandler = ZegoEventHandler(engineConfig)
        // Echo cancellation and noise suppression are switched on once, at creation time.
        val zegoExpressEngine = ZegoExpressEngine.createEngine(zegoEngineProfile, zegoHandler)
        zegoExpressEngine.apply {
            enableAEC(true)
            enableANS(true)
        }
        // The player starts with aux off, so nothing is mixed into the outgoing stream until a
        // track has loaded.
        mediaPlayer = zegoExpressEngine.createMediaPlayer()
        if (mediaPlayer != null) {
            mediaPlayer?.enableAux(false)
            Log2.info(TAG, "createMediaPlayer create sucess")
        } else {
            Log2.info(TAG, "createMediaPlayer create fail")
        }

    }

    override fun startAccompany(path: String?, replace: Boolean, loopCycles: Boolean, pos: Int) {
        super.startAccompany(path, replace, loopCycles, pos)
        Log2.info(TAG, "startAccompany(),path:$path")
        // Any current track is stopped first; aux and playback start only in the asynchronous load
        // callback when errorCode is 0, and a failed load only logs, leaving aux off. replace,
        // loopCycles and pos reach only the base class.
        mediaPlayer?.stop()
        mediaPlayer?.loadResource(path, object : IZegoMediaPlayerLoadResourceCallback {
            override fun onLoadResourceCallback(errorCode: Int) {
                if (errorCode == 0) {
                    mediaPlayer?.enableAux(true)
                    mediaPlayer?.start()
                    Log2.info(TAG, "onLoadResourceCallback: success")
                } else {
                    Log2.info(TAG, "onLoadResourceCallback: errors = $errorCode")
                }
            }
        })
    }

    override fun stopAccompany(pMediaPlayer: Int) {
        super.stopAccompany(pMediaPlayer)
        // The argument is only logged; the single media player is always the one stopped.
        Log2.info(TAG, "stopAccompany(),path:$pMediaPlayer")
        mediaPlayer?.enableAux(false)
        mediaPlayer?.stop()
    }

    override fun getAccompanyFileCurrentPlayedTimeByMs(): Long {
        return 0;
    }

    override fun getAccompanyFileTotalTimeByMs(): Long {
        return 0;
    }

    override fun setAccompanyFileCurrentPlayedTimeByMs(position: Int): Int {
        return 0;
    }

    override fun isAccompanyPlayEnd(): Boolean {
        return true
    }

    /**
     * Pausing also turns aux off, and resumeAccompany turns it back on, so a paused track adds
     * nothing to the published stream.
     */
    override fun pauseAccompany(): Int {
        Log2.info(TAG, "pauseAccompany()")
        mediaPlayer?.pause()
        mediaPlayer?.enableAux(false)
        return super.pauseAccompany()
    }

    override fun resumeAccompany(): Int {
        Log2.info(TAG, "resumeAccompany()")
        mediaPlayer?.resume()
        mediaPlayer?.enableAux(true)
        return super.resumeAccompany()
    }

    override fun adjustAudioMixingVolume(volume: Int) {
        super.adjustAudioMixingVolume(volume)
        mediaPlayer?.setVolume(volume)
    }

    override fun joinChannel() {
        super.joinChannel()
        // The session title serves as the Zego room id here and in startPublishing and renewToken.
        val roomId = mLiveSession.title
        Log2.info(TAG, "joinChannel(), roomId:$roomId")
        loginRoom(roomId)

        ZegoExpressEngine.getEngine()?.startSoundLevelMonitor()
        // Called right after the login request is issued, not from a login result callback.
        mLiveSession.role.onJoinSuccess()
    }

    private fun loginRoom(roomId: String?) {
        val user = ZegoUser(mUid.toString())
        val config = ZegoRoomConfig()
        // The session address is used as the room token only when non-empty; the audio profile is
        // applied before login so the first publish uses it.
        if (mLiveSession.address?.isNotEmpty() == true) {
            config.token = mLiveSession.address
        }
        changeAudioProfile(mLiveSession.quality)
        ZegoExpressEngine.getEngine()?.loginRoom(roomId, user, config)
    }

    override fun renewToken(token: String?) {
        super.renewToken(token)
        Log2.info(TAG, "renewToken()")
        mLiveSession?.let {
            // Returns with nothing changed when the room title or the new token is empty. A token
            // equal to the stored address is ignored; otherwise it is stored first, so repeating
            // the same token is a no-op.
            if (it.title?.isNotEmpty() != true || token?.isNotEmpty() != true) {
                return
            }
            if (token?.equals(it.address) == false) {
                it.address = token
                ZegoExpressEngine.getEngine()?.renewToken(mLiveSession.title, token)
            }
        }
    }

    override fun startRoomSharing(targetRoomID: String?, targetOpenID: String?) {
        super.startRoomSharing(targetRoomID, targetOpenID)
        // Room sharing only logs here; any further handling lies in the base class.
        Log2.info(TAG, "startRoomSharing(),targetRoomID:$targetRoomID,targetOpenID:$targetOpenID")
    }

    override fun stopRoomSharing() {
        super.stopRoomSharing()
        Log2.info(TAG, "stopRoomSharing()")
    }

    override fun leaveChannel() {
        // Sound-level monitoring and sharing stop before logout, then the player is silenced and
        // removed from the mix before the base class leaves.
        Log2.info(TAG, "leaveChannel() ")
        ZegoExpressEngine.getEngine()?.stopSoundLevelMonitor()
        stopRoomSharing()
        ZegoExpressEngine.getEngine()?.logoutRoom()
        mediaPlayer?.stop()
        mediaPlayer?.enableAux(false)
        super.leaveChannel()
    }

    override fun deinit() {
        super.deinit()
        Log2.info(TAG, "deinit()")
        // After the engine is destroyed the player reference is dropped, so later accompaniment
        // calls do nothing until init runs again.
        ZegoExpressEngine.destroyEngine(null)
        isEngineInit = false
        mediaPlayer?.stop()
        mediaPlayer?.enableAux(false)
        mediaPlayer = null
    }

    override fun enableLastmileTest() {
        //不实现
    }

    override fun disableLastmileTest() {
        //不实现
    }

    override fun startPlay(streamId: String?): Boolean {
        Log2.info(TAG, "startPlay(),streamId:$streamId")
        if (streamId == null) {
            return false
        }
        // Ids shorter than 5 characters are rejected before reaching the engine: "abcd" returns
        // false, "abcde" is played.
        if (streamId.length < 5) {
            Log2.error(TAG, "streamId illegal!!")
            return false
        }
        ZegoExpressEngine.getEngine()?.startPlayingStream(streamId)
        return super.startPlay(streamId)
    }

    override fun stopPlay(streamId: String?): Boolean {
        Log2.info(TAG, "stopPlay(),streamId:$streamId")
        if (streamId == null) {
            return false
        }
        // Unlike startPlay, a short id is only logged and the stop still goes ahead.
        if (streamId.length < 5) {
            Log2.error(TAG, "streamId illegal!!")
        }
        ZegoExpressEngine.getEngine()?.stopPlayingStream(streamId)
        return super.stopPlay(streamId)
    }

    override fun startPublishing(streamId: String?): Boolean {
        val uid = mUid
        Log2.info(TAG, "uid:$uid,startPublishing(),streamId:$streamId")
        if (streamId == null) {
            return false
        }
        // Only stream ids containing the own uid (mUid) as text are published. With uid 123,
        // "s_123" passes and "s_456" returns false without touching the engine.
        if (!streamId.contains(uid.toString())) {
            Log2.info(TAG, "startPublishing(),but stream id is not mine!")
            return false
        }
        publishingStreamId = streamId
        val config = ZegoPublisherConfig().apply {
            roomID = mLiveSession.title
        }
        // The stream goes out on the main publish channel in the room named by the session title.
        ZegoExpressEngine.getEngine()?.startPublishingStream(publishingStreamId, config, ZegoPublishChannel.MAIN)
        return super.startPublishing(streamId)
    }

    override fun stopPublishing(): Boolean {
        Log2.info(TAG, "stopPublishing()")
        // Accompaniment is stopped and the microphone muted before the stream stops, so both must
        // be enabled again for the next publish.
        stopAccompany(0)
        disableMic()
        ZegoExpressEngine.getEngine()?.stopPublishingStream()
        publishingStreamId = ""
        return super.stopPublishing()
    }

    override fun enableEchoRemove(sw: Boolean) {
        // 不实现
    }

    override fun enableMicEnforce(enabled: Boolean) {
        // 不实现
    }

    override fun enableNoiseReduce(enabled: Boolean, apiNo: Long) {
        // 不实现
    }

    override fun enableMic() {
        Log2.info(TAG, "enableMic()")
        ZegoExpressEngine.getEngine()?.muteMicrophone(false)
        super.enableMic()
    }

    override fun disableMic() {
        Log2.info(TAG, "disableMic()")
        ZegoExpressEngine.getEngine()?.muteMicrophone(true)
        super.disableMic()
    }

    override fun muteRemoteAudioStream(uid: Long, streamId: String?, muted: Boolean) {
        super.muteRemoteAudioStream(uid, streamId, muted)

        // The stream id comes from the argument, else from the handler's lookup by uid text, else
        // the method returns after only the base call. The primary stream and its multi-client
        // counterpart from StreamService are always started or stopped together, each subject to
        // startPlay's length check.
        val playStreamId = streamId ?: zegoHandler?.getUserStreamId(uid.toString()) ?: return

        val otherClientStreamId = ServiceCenter.get(StreamService::class.java).getMultiClientStreamId(playStreamId)

        if (muted) {
            stopPlay(playStreamId)
            stopPlay(otherClientStreamId)
        } else {
            startPlay(playStreamId)
            startPlay(otherClientStreamId)
        }
    }

    override fun muteAllRemoteAudioStreams(muted: Boolean) {
        super.muteAllRemoteAudioStreams(muted)
        Log2.info(TAG, "muteAllRemoteAudioStreams(),muted:$muted")
        // Mutes all remote playback locally through the speaker switch instead of stopping
        // individual streams.
        ZegoExpressEngine.getEngine()?.muteSpeaker(muted)
    }

    override fun getMyPublishingStreamId(): String? {
        Log2.info(TAG, "getMyPublishingStreamId() -> publishingStreamId:$publishingStreamId")
        return publishingStreamId
    }

    override fun enableInEarMonitoring(enabled: Boolean) {
        super.enableInEarMonitoring(enabled)
        ZegoExpressEngine.getEngine()?.enableHeadphoneMonitor(enabled)
    }

    override fun isInitTMGEngine(): Boolean {
        return isEngineInit
    }

    override fun changeAudioProfile(profile: Int) {
        super.changeAudioProfile(profile)

        // Profile 3 maps to high quality, 1 to basic and any other value to standard, so 2 or 0
        // give standard; every choice is then forced to mono with the LOW3 codec.
        val config = when (profile) {
            3 -> ZegoAudioConfig(ZegoAudioConfigPreset.HIGH_QUALITY)
            1 -> ZegoAudioConfig(ZegoAudioConfigPreset.BASIC_QUALITY)
            else -> ZegoAudioConfig(ZegoAudioConfigPreset.STANDARD_QUALITY)
        }.apply {
            channel = ZegoAudioChannel.MONO
            codecID = ZegoAudioCodecID.LOW3
        }
        ZegoExpressEngine.getEngine()?.setAudioConfig(config)
    }

    override fun getSoundEffectList(): MutableList<SoundEffect> {
        // The effect list is read from a bundled asset JSON specific to this engine.
        return readAssetsFileToList("zego_sound_effect.json")
    }

    override fun setSoundType(type: SoundEffect?) {
        // A null effect, or one without a type, falls back to preset value 0.
        ZegoExpressEngine.getEngine()
            ?.setVoiceChangerPreset(ZegoVoiceChangerPreset.getZegoVoiceChangerPreset(type?.soundType ?: 0))
    }

}
