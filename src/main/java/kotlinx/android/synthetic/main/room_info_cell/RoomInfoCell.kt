/*
 * Non-null lookups of roomHistoryTv and scoreTv on a Dialog, searched again on each read.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.room_info_cell

import android.app.Dialog
import android.widget.TextView
import com.vellara.app.modules.room.R

val Dialog.roomHistoryTv: TextView get() = findViewById(R.id.roomHistoryTv)
val Dialog.scoreTv: TextView get() = findViewById(R.id.scoreTv)
