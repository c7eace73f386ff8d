/*
 * Non-null lookups in a hall list room card View for the cover, name, tag, online count, the
 * rvPlayer list, the label row with its icon and name, and the PK state row.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.hall_card_list_room_v2_item.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.vellara.app.glide.GlideImageView
import com.vellara.app.hall.hall.viewholder.viewpool.widget.LoopInsertRecyclerView
import com.vellara.app.modules.hall.R

val View.ivRoomCover: GlideImageView get() = findViewById(R.id.ivRoomCover)
val View.tvRoomName: TextView get() = findViewById(R.id.tvRoomName)
val View.ivAnim: ImageView get() = findViewById(R.id.ivAnim)
val View.tvOnlineNum: TextView get() = findViewById(R.id.tvOnlineNum)
val View.ivRoomTag: GlideImageView get() = findViewById(R.id.ivRoomTag)
/**
 * Typed as LoopInsertRecyclerView, so callers reach that class's own members without a cast.
 */
val View.rvPlayer: LoopInsertRecyclerView get() = findViewById(R.id.rvPlayer)
val View.llRoomLabel: LinearLayout get() = findViewById(R.id.llRoomLabel)
val View.ivLabelIcon: ImageView get() = findViewById(R.id.ivLabelIcon)
val View.tvLabelName: TextView get() = findViewById(R.id.tvLabelName)
/**
 * llPkState and lottiePk are separate lookups, and each read repeats the search.
 */
val View.llPkState: LinearLayout get() = findViewById(R.id.llPkState)
val View.lottiePk: LottieAnimationView get() = findViewById(R.id.lottiePk)
