package com.vellara.app.common

/** What a VoicePlayer player hears of its clip: started, ended, failed. */
interface VoicePlayListener {
    fun onStart()

    fun onComplete()

    fun onError()
}
