package com.vellara.app.common

/** What the swipe cards hear of a VoicePlayer clip: started (and asked whether their tab still shows), stopped. */
interface VoicePlayCallback {
    fun checkTab()

    fun onVoiceStarted()

    fun onVoiceStopped()
}
