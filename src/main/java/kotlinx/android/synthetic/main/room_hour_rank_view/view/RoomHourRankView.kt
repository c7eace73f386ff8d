/*
 * Non-null lookups inside a View for the hour rank text, top container, rank animation, index
 * background and text, and the rank value.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.room_hour_rank_view.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vellara.app.widgets.CommonLottieAnimationView
import com.vellara.app.modules.room.R

val View.hourRoomRank: TextView get() = findViewById(R.id.hourRoomRank)
/**
 * Typed as ConstraintLayout, so its own members can be reached without a cast.
 */
val View.clHourRankTop: ConstraintLayout get() = findViewById(R.id.clHourRankTop)
val View.hourRankAnim: CommonLottieAnimationView get() = findViewById(R.id.hourRankAnim)
val View.ivIndexBg: ImageView get() = findViewById(R.id.ivIndexBg)
val View.tvIndex: TextView get() = findViewById(R.id.tvIndex)
val View.tvRankValue: TextView get() = findViewById(R.id.tvRankValue)
