/*
 * Non-null lookups inside a View for the marquee row, award area, Lottie animation, gift, sender
 * and receiver icons and names, and the gift count.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.gift_track_layout.view

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.vellara.app.gift.R
import com.vellara.app.glide.GlideImageView

/**
 * Each getter runs findViewById on every access, so these properties hold no state and never point
 * at a view that has been replaced.
 */
val View.marqueeLine: LinearLayout get() = findViewById(R.id.marqueeLine)
val View.award_Rel: RelativeLayout get() = findViewById(R.id.award_Rel)
val View.lottieAnimationView: LottieAnimationView get() = findViewById(R.id.lottieAnimationView)
val View.ivGiftIcon: GlideImageView get() = findViewById(R.id.ivGiftIcon)
val View.ivSenderIcon: GlideImageView get() = findViewById(R.id.ivSenderIcon)
val View.ivReceiverIcon: GlideImageView get() = findViewById(R.id.ivReceiverIcon)
val View.tvSenderName: TextView get() = findViewById(R.id.tvSenderName)
val View.tvReceiverName: TextView get() = findViewById(R.id.tvReceiverName)
val View.tvGiftNum: TextView get() = findViewById(R.id.tvGiftNum)
