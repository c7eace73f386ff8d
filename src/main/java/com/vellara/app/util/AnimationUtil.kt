package com.vellara.app.util

import android.view.animation.Animation

/** Sets the listener that follows the animation's start, repeats and end. */
fun setAnimationListener(animation: Animation, listener: Animation.AnimationListener) {
    animation.setAnimationListener(listener)
}
