package com.vellara.app.room.setting

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.EditText
import com.vellara.app.modules.room.R

/**
 * Asks for a locked room's password. The listener gets (true, the typed password) on confirm and
 * (false, "") on cancel; the caller dismisses the dialog.
 */
class RoomPasswordDialog(context: Context) : Dialog(context) {
    var onConfirmListener: ((Boolean, String) -> Unit)? = null

    init {
        setContentView(R.layout.room_password_dialog)
        val input = findViewById<EditText>(R.id.et_room_password)
        findViewById<View>(R.id.btn_room_password_confirm).setOnClickListener {
            onConfirmListener?.invoke(true, input.text.toString())
        }
        findViewById<View>(R.id.btn_room_password_cancel).setOnClickListener {
            onConfirmListener?.invoke(false, "")
        }
    }
}
