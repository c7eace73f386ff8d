package com.vellara.app.utils.ext

import android.view.View
import com.dalvenix.core.util.ClickThrottle

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.hide() = gone()

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.beGone() = gone()

fun View.beVisible() = visible()

private val throttle = ClickThrottle()

/** A click within interval ms of the last one on this view is dropped. */
fun View.throttleClick(interval: Long = 500L, block: (View) -> Unit) {
    setOnClickListener { if (!throttle.isFastClick(it, interval)) block(it) }
}

/** Like throttleClick, but the views sharing tag share one interval. */
fun View.throttleClickWithTag(tag: String, interval: Long = 500L, block: (View) -> Unit) {
    setOnClickListener { if (!throttle.isFastClick(tag, interval)) block(it) }
}

fun View.show() = visible()

/** throttleClick under the name the room views call it. */
fun View.debounceClick(debounce: Long = 500L, blockFun: (View) -> Unit) = throttleClick(debounce, blockFun)

fun View.isVisible(): Boolean = visibility == View.VISIBLE

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Sets the text view's end drawable (0: none). */
fun android.widget.TextView.setDrawable(resId: Int) {
    setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0)
}

/** Sets the view's horizontal and vertical margins, in px. */
fun View.setMargin(horizontal: Int, vertical: Int) {
    val params = layoutParams as? android.view.ViewGroup.MarginLayoutParams ?: return
    params.setMargins(horizontal, vertical, horizontal, vertical)
    layoutParams = params
}
