/*
 * Nullable lookups on a Dialog for the close icon, count, game image and title, level area and
 * text, and win text. None of them is cached.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.dialog_zone_game_card_layout

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vellara.app.glide.GlideImageView
import com.vellara.app.modules.user.R

/**
 * Every property here is nullable, so callers must handle a dialog whose layout lacks the id.
 */
val Dialog.closeIv: ImageView? get() = findViewById(R.id.closeIv)
val Dialog.countTv: TextView? get() = findViewById(R.id.countTv)
val Dialog.gameIv: GlideImageView? get() = findViewById(R.id.gameIv)
val Dialog.gameTitleTv: TextView? get() = findViewById(R.id.gameTitleTv)
val Dialog.lvLayout: View? get() = findViewById(R.id.lvLayout)
val Dialog.lvTv: TextView? get() = findViewById(R.id.lvTv)
val Dialog.winTv: TextView? get() = findViewById(R.id.winTv)
