/*
 * Non-null lookups of six Lottie views, lottieView1 to lottieView6, inside a View, with one
 * property per id.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.room_chair_link_anim_layout.view

import android.view.View
import com.vellara.app.modules.room.R
import com.vellara.app.widgets.CommonLottieAnimationView

/**
 * The six are separate properties, so code that handles all of them must list each one itself.
 */
val View.lottieView1: CommonLottieAnimationView get() = findViewById(R.id.lottieView1)
val View.lottieView2: CommonLottieAnimationView get() = findViewById(R.id.lottieView2)
val View.lottieView3: CommonLottieAnimationView get() = findViewById(R.id.lottieView3)
val View.lottieView4: CommonLottieAnimationView get() = findViewById(R.id.lottieView4)
val View.lottieView5: CommonLottieAnimationView get() = findViewById(R.id.lottieView5)
val View.lottieView6: CommonLottieAnimationView get() = findViewById(R.id.lottieView6)
