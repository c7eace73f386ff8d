package com.talrelin.miya.game.ui.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.vellara.app.glide.GlideImageView
import proto.message.ProtoCommon

/** The views of one player's card on the game's result, and the player it shows. */
class UserCardViews {
    var bgView: ImageView? = null
    var avatarView: GlideImageView? = null
    var winIconView: ImageView? = null
    var followView: View? = null
    var nickNameView: TextView? = null
    var scoreView: TextView? = null
    var player: ProtoCommon.PlayerData? = null
}
