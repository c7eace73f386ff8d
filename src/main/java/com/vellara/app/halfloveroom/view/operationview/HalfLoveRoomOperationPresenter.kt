package com.vellara.app.halfloveroom.view.operationview

import com.vellara.app.room.home.operation.RoomOperationPresenter

/**
 * The half-love room's bottom bar presenter: a seated player's microphone opens once the
 * microphone may be used.
 */
class HalfLoveRoomOperationPresenter : RoomOperationPresenter() {
    /** The microphone may be used: a seated player whose microphone is closed opens it. */
    fun onMicPermissionGranted() {
        if (isOnChair() && !isMicOpened() && !isMicBanned()) {
            onMikeClick()
        }
    }
}
