package com.vellara.app.room.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.EditText
import com.dalvenix.core.ui.Toast2
import com.vellara.app.modules.room.R
import com.vellara.service.protocol.suspends.RoomSuspends

/**
 * The room owner's topic editor: the typed topic is sent by EditRoomTopic; once the server takes
 * it, onSaved gets it and the dialog closes.
 */
class TopicEditDialog(activity: Activity, topic: String?, private val onSaved: (String) -> Unit) : Dialog(activity) {
    init {
        setContentView(R.layout.room_topic_edit_dialog)
        val input = findViewById<EditText>(R.id.etTopic)
        input.setText(topic ?: "")
        findViewById<android.view.View>(R.id.tvTopicSave).setOnClickListener {
            val text = input.text.toString().trim()
            launch {
                val rsp = RoomSuspends.instance.editRoomTopic(text, this@TopicEditDialog)
                if (rsp.isSuccess) {
                    onSaved(text)
                    dismiss()
                } else {
                    Toast2.show(rsp.msg)
                }
            }
        }
    }
}
