package com.vellara.app.room.dialog

import android.app.Activity
import android.app.AlertDialog
import com.vellara.skin.R

/**
 * Tells the player the phone is short of memory while in a room.
 */
class MemoryLowDialog {
    companion object {
        fun show(activity: Activity) {
            AlertDialog.Builder(activity).setMessage(R.string.room_memory_low)
                .setPositiveButton(R.string.confirm, null).show()
        }
    }
}
