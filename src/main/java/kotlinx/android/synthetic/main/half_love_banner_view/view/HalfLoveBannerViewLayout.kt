/*
 * Finds the Banner child mBannerView of a View, or null if absent.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.half_love_banner_view.view

import android.view.View
import com.vellara.app.modules.hall.R
import com.vellara.app.widgets.banner.Banner

val View.mBannerView: Banner? get() = findViewById(R.id.mBannerView)
