/*
 * Non-null lookup of the orderSongLottie animation inside a View, through the singer room R.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.singer_room_view_right_tools_view.view

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.vellara.app.singerroom.R

val View.orderSongLottie: LottieAnimationView get() = findViewById(R.id.orderSongLottie)
