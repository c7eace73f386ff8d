/*
 * Extension properties that find the room-topic layout's two text views by id under any view,
 * looking them up again on each read.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.view_room_topic.view

import android.view.View
import android.widget.TextView
import com.vellara.app.modules.room.R

val View.tvTopic1: TextView get() = findViewById(R.id.tvTopic1)
val View.tvTopic2: TextView get() = findViewById(R.id.tvTopic2)
