/*
 * Non-null lookups inside a chair item View for the follow label, connect area and line animation,
 * speaker state icon and head image.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.half_love_chair_item_view.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vellara.app.glide.GlideImageView
import com.vellara.app.halfloveroom.R
import com.vellara.app.widgets.CommonLottieAnimationView

val View.tvFollow: TextView get() = findViewById(R.id.tvFollow)
/**
 * Typed as a plain View, so only View members can be reached without a cast.
 */
val View.connectLayout: View get() = findViewById(R.id.connectLayout)
val View.connectLine: CommonLottieAnimationView get() = findViewById(R.id.connectLine)
val View.ivSpeakerphoneState: ImageView get() = findViewById(R.id.ivSpeakerphoneState)
val View.civ_gv_head_img: GlideImageView get() = findViewById(R.id.civ_gv_head_img)
