/*
 * Nullable view lookups on a Dialog for the icon, names, relation, audience, crystal count, sex
 * icon, duration and the two buttons. Nothing is cached, so each read calls findViewById again.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.anchor_pk_invite_dialog

import android.app.Dialog
import android.widget.ImageView
import android.widget.TextView
import com.vellara.app.glide.GlideImageView
import com.talrelin.miya.anchorroom.R

val Dialog.iconIv: GlideImageView? get() = findViewById(R.id.iconIv)
val Dialog.nickNameTv: TextView? get() = findViewById(R.id.nickNameTv)
val Dialog.userRelationTv: TextView? get() = findViewById(R.id.userRelationTv)
val Dialog.audienceTv: TextView? get() = findViewById(R.id.audienceTv)
val Dialog.crystalCountTv: TextView? get() = findViewById(R.id.crystalCountTv)
val Dialog.sexIv: ImageView? get() = findViewById(R.id.sexIv)
val Dialog.durationTv: TextView? get() = findViewById(R.id.durationTv)
/**
 * Nullable here, while the tv_cancel in the dialog_king_glory_close package is non-null; the
 * import decides which one a caller gets.
 */
val Dialog.tv_cancel: TextView? get() = findViewById(R.id.tv_cancel)
val Dialog.tv_submit: TextView? get() = findViewById(R.id.tv_submit)
