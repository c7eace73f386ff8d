/*
 * Nullable lookups on a Dialog for the animation, pay title and content, countdown area and time
 * text; each read searches the dialog again.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.dialog_half_love_charge

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.vellara.app.halfloveroom.R
import com.vellara.app.widgets.CommonLottieAnimationView

val Dialog.lottieView: CommonLottieAnimationView? get() = findViewById(R.id.lottieView)
val Dialog.payTitle: TextView? get() = findViewById(R.id.payTitle)
val Dialog.payContent: TextView? get() = findViewById(R.id.payContent)
/**
 * Typed as a plain View, so only View members such as visibility can be reached without a cast.
 */
val Dialog.countDownLayout: View? get() = findViewById(R.id.countDownLayout)
val Dialog.timeTv: TextView? get() = findViewById(R.id.timeTv)
