/*
 * Lookups on a View for the pattern name, which is nullable, and the arrow icon, which is
 * non-null.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.room_view_choice_pattern_gate

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vellara.app.modules.room.R

val View.tvPatternName: TextView? get() = findViewById(R.id.tvPatternName)
val View.ivArrow: ImageView get() = findViewById(R.id.ivArrow)
