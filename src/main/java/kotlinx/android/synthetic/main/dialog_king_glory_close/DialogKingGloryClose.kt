/*
 * Lookups on a Dialog for the avatar, player count, room name, an animation image and two buttons.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.dialog_king_glory_close

import android.app.Dialog
import android.widget.ImageView
import android.widget.TextView
import com.vellara.app.glide.GlideImageView
import com.talrelin.miya.module.bounty.R

/**
 * The non-null properties (avatar, onlineAnimation, tv_cancel, tv_jump) have no null handling, so
 * the layout must hold those ids.
 */
val Dialog.avatar: GlideImageView get() = findViewById(R.id.avatar)
val Dialog.player_num: TextView? get() = findViewById(R.id.player_num)
val Dialog.room_name: TextView? get() = findViewById(R.id.room_name)
val Dialog.onlineAnimation: ImageView get() = findViewById(R.id.onlineAnimation)
val Dialog.tv_cancel: TextView get() = findViewById(R.id.tv_cancel)
val Dialog.tv_jump: TextView get() = findViewById(R.id.tv_jump)
