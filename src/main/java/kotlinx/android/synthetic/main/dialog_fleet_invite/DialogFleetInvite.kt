/*
 * Typed view lookups on a Dialog, repeated by findViewById on every read.
 */
@file:Suppress("unused")
package kotlinx.android.synthetic.main.dialog_fleet_invite

import android.app.Dialog
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.vellara.app.glide.GlideImageView
import com.vellara.app.modules.room.R

/**
 * Non-null, like cbNoInviteMore, so callers use both without checks and the dialog's layout must
 * contain both ids.
 */
val Dialog.ivTeamLeaderIcon: GlideImageView get() = findViewById(R.id.ivTeamLeaderIcon)
val Dialog.tvLeaderName: TextView? get() = findViewById(R.id.tvLeaderName)
val Dialog.tvInviteMsg: TextView? get() = findViewById(R.id.tvInviteMsg)
val Dialog.cbNoInviteMore: CheckBox get() = findViewById(R.id.cbNoInviteMore)
val Dialog.btnAccept: Button? get() = findViewById(R.id.btnAccept)
val Dialog.btnRefuse: Button? get() = findViewById(R.id.btnRefuse)
