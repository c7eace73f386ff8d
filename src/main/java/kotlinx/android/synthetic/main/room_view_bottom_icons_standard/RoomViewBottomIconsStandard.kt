/*
 * Non-null lookups on a View for the fl_operation container and the tvMicRankTxt label, repeated
 * on every read.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.room_view_bottom_icons_standard

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.vellara.app.modules.room.R

val View.fl_operation: RelativeLayout get() = findViewById(R.id.fl_operation)
val View.tvMicRankTxt: TextView get() = findViewById(R.id.tvMicRankTxt)
