package com.vellara.app.common

import android.media.MediaPlayer
import com.dalvenix.core.log.Log2
import com.talrelin.miya.config.AppConfig
import java.io.File

/**
 * Plays one voice clip at a time for the whole app (the half-love cards' voices): a new play
 * stops the one before. A clip is a file, an http(s) link, or a path under the app's base path.
 */
class VoicePlayer private constructor() {
    private var player: MediaPlayer? = null
    private var playingPath: String? = null
    private var listener: Any? = null

    fun play(url: String, listener: VoicePlayListener?, loop: Boolean) = start(url, listener, loop)

    fun play(url: String, listener: VoicePlayerListener?, loop: Boolean) = start(url, listener, loop)

    fun play(url: String, listener: VoicePlayCallback?, loop: Boolean) = start(url, listener, loop)

    private fun start(url: String, newListener: Any?, loop: Boolean) {
        stop()
        val path = if (File(url).exists() || url.lowercase().startsWith("http")) url else AppConfig.getBasePath() + "/" + url
        listener = newListener
        playingPath = path
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        try {
            mediaPlayer.setDataSource(path)
            mediaPlayer.isLooping = loop
            mediaPlayer.setOnPreparedListener {
                it.start()
                (listener as? VoicePlayListener)?.onStart()
                (listener as? VoicePlayCallback)?.let { callback ->
                    callback.onVoiceStarted()
                    callback.checkTab()
                }
            }
            mediaPlayer.setOnCompletionListener { finish(true) }
            mediaPlayer.setOnErrorListener { _, _, _ -> finish(false); true }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            Log2.warn("VoicePlayer", "cannot play $path: $e")
            finish(false)
        }
    }

    private fun finish(completed: Boolean) {
        val heard = listener
        releasePlayer()
        when (heard) {
            is VoicePlayListener -> if (completed) heard.onComplete() else heard.onError()
            is VoicePlayerListener -> if (completed) heard.onPlayComplete() else heard.onPlayError()
            is VoicePlayCallback -> heard.onVoiceStopped()
        }
    }

    private fun releasePlayer() {
        player?.release()
        player = null
        playingPath = null
        listener = null
    }

    fun isPlaying(): Boolean = player?.let { runCatching { it.isPlaying }.getOrDefault(false) } ?: false

    /** A clip is loaded (playing or about to). */
    fun canPlay(): Boolean = player != null

    /** The clip playing now (its resolved path), or null. */
    fun getPlayingPath(): String? = playingPath

    /** Stops the clip playing now; its player hears that it stopped. */
    fun stop() {
        val heard = listener
        if (player == null) return
        releasePlayer()
        (heard as? VoicePlayerListener)?.onPlayStopped()
        (heard as? VoicePlayCallback)?.onVoiceStopped()
    }

    fun release() {
        releasePlayer()
    }

    companion object {
        private val instance = VoicePlayer()

        @JvmStatic
        fun getInstance(): VoicePlayer = instance

        @JvmStatic
        fun get(): VoicePlayer = instance
    }
}
