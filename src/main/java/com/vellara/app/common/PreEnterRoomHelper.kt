package com.vellara.app.common

/**
 * A room entry prepared ahead of the real one, one for the voice room and one for the other kind;
 * each entry that starts resets both.
 */
class PreEnterRoomHelper private constructor() {
    fun reset() {
    }

    companion object {
        private val voice = PreEnterRoomHelper()
        private val other = PreEnterRoomHelper()

        fun getInstance(isVoice: Boolean): PreEnterRoomHelper = if (isVoice) voice else other
    }
}
