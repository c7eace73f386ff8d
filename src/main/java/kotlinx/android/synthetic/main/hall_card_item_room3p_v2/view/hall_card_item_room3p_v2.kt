/*
 * Non-null lookups in a hall room card View for the cover, name, an animation image, the online
 * count and the PK Lottie view.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.hall_card_item_room3p_v2.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.vellara.app.glide.GlideImageView
import com.vellara.app.modules.hall.R

/**
 * The same names also exist in hall_card_list_room_v2_item.view; the import picks which package's
 * property applies.
 */
val View.ivRoomCover: GlideImageView get() = findViewById(R.id.ivRoomCover)
val View.tvRoomName: TextView get() = findViewById(R.id.tvRoomName)
val View.ivAnim: ImageView get() = findViewById(R.id.ivAnim)
val View.tvOnlineNum: TextView get() = findViewById(R.id.tvOnlineNum)
val View.lottiePk: LottieAnimationView get() = findViewById(R.id.lottiePk)
