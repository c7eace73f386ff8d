/*
 * Lookups inside a mic seat View for the chair item, mic status, SVGA link animation, speaking
 * ripple and ring.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.pk_share_mic.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.opensource.svgaplayer.SVGAImageView
import com.vellara.app.modules.room.R
import com.vellara.app.widgets.view.RippleView

val View.vChairItemView: View get() = findViewById(R.id.vChairItemView)
val View.vMicStatus: TextView get() = findViewById(R.id.vMicStatus)
val View.vMicLinkAnim: SVGAImageView get() = findViewById(R.id.vMicLinkAnim)
/**
 * Both speaking views are nullable, so a seat layout without them gives null rather than failing
 * the caller's type.
 */
val View.vSpeakingRipple: RippleView? get() = findViewById(R.id.vSpeakingRipple)
val View.ivSpeakingRing: ImageView? get() = findViewById(R.id.ivSpeakingRing)
