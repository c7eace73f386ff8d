/*
 * Non-null lookups inside a View for detailBgIv, detailIv, detailTv and detailMoreTv, so the
 * inflated layout must hold all four ids.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.gift_detail_info_layout.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vellara.app.gift.R
import com.vellara.app.glide.GlideImageView
import com.vellara.app.widgets.view.HtmlSimpleTextView

val View.detailBgIv: ImageView get() = findViewById(R.id.detailBgIv)
val View.detailIv: GlideImageView get() = findViewById(R.id.detailIv)
val View.detailTv: HtmlSimpleTextView get() = findViewById(R.id.detailTv)
val View.detailMoreTv: TextView get() = findViewById(R.id.detailMoreTv)
