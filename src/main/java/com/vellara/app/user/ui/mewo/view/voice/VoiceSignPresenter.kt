package com.vellara.app.user.ui.mewo.view.voice

import com.dalvenix.core.ui.mvp.BasePresenter
import com.vellara.app.hall.hall.yule.customview.orderVoice.HallOrderVoicePlayManager
import com.vellara.service.protocol.suspends.PlayerRequests
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import proto.nano.UpdateProtocol

/**
 * Loads a player's voice sign and plays it. A sign still being checked (status 1) is not played;
 * the checking sign is kept so a tap can say so.
 */
class VoiceSignPresenter : BasePresenter<VoiceSignView>() {
    private val scope = MainScope()
    private var sign: UpdateProtocol.UserVoiceRsp? = null
    var checkingSign: UpdateProtocol.UserVoiceRsp? = null
        private set
    var isPlaying = false
        private set

    fun load(playerId: Long) {
        scope.launch {
            val result = PlayerRequests.INSTANCE.getUserVoice(playerId, this@VoiceSignPresenter)
            val res = result.res
            if (!result.isSuccess || res == null || res.voiceUrl.isEmpty()) return@launch
            if (res.status == STATUS_CHECKING) {
                checkingSign = res
                return@launch
            }
            sign = res
            mView?.onSignDurationChanged(res.duration * 1000, 0, true)
        }
    }

    fun onSignClick() {
        if (isPlaying) stopPlay() else startPlay()
    }

    /** False when there is no playable sign. */
    fun startPlay(): Boolean {
        val clip = sign ?: return false
        isPlaying = true
        HallOrderVoicePlayManager.getInstance().play("voice_sign", clip.voiceUrl, object : HallOrderVoicePlayManager.PlaybackCallback {
            override fun onComplete() {
                isPlaying = false
                mView?.onPlaybackStopped()
            }

            override fun onError() {
                isPlaying = false
                mView?.onPlaybackStopped()
            }
        })
        return true
    }

    fun stopPlay(): Boolean {
        if (!isPlaying) return false
        HallOrderVoicePlayManager.getInstance().stop()
        isPlaying = false
        mView?.onPlaybackPaused()
        return true
    }

    /** Clips are played whole: the player has no position to move to. */
    fun seekTo(duration: Long) {
    }

    override fun onDestroy() {
        stopPlay()
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        const val STATUS_CHECKING = 1
    }
}
