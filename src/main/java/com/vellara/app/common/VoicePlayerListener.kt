package com.vellara.app.common

/** What a VoicePlayer player hears of its clip: ended, failed, stopped by another play or stop. */
interface VoicePlayerListener {
    fun onPlayComplete()

    fun onPlayError()

    fun onPlayStopped()
}
