/*
 * Shows one player's result card: an avatar with a side-coloured border, nickname, win icon, score
 * and a follow button. bindResult looks the player up in the given map, gathers the card's child
 * views into a UserCardViews holder and fills them through bindPlayer. The follow click listener
 * is attached at construction but reads that holder, so it does nothing until bindResult has run.
 * After that, a tap sends a friend request in a coroutine and hides the button on success.
 */
package com.talrelin.miya.game.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.user.IUserService
import com.vellara.app.glide.GlideImageView
import com.vellara.service.protocol.suspends.FriendProtocol
import com.talrelin.miya.game.R
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.baseview.BaseLayout
import com.dalvenix.core.ui.baseview.launch
import proto.msg.GameProto.GameResult
import proto.message.ProtoCommon
import com.vellara.skin.R as SkinR

class GameResultUserView : BaseLayout {

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.view_game_result_user, this, true)
        bindFollowClick()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_game_result_user, this, true)
        bindFollowClick()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.view_game_result_user, this, true)
        bindFollowClick()
    }

    /**
     * The listener reads userCardViews at click time, so a later bindResult changes which player
     * is followed.
     */
    private fun bindFollowClick() {
        findViewById<TextView>(R.id.tvFollowLeft).setOnClickListener {
            userCardViews?.apply {
                followUser(this)
            }
        }
    }

    private fun followUser(viewHolder: UserCardViews) {

        // Stops when the bound player was not found in the map or has no info, so the !! below is
        // reached only with a player present.
        if (viewHolder.player?.info == null ||
            findViewById<GlideImageView>(R.id.ivUserLeft) == null || context == null
        ) {
            return
        }

        launch {
            val friendOper = FriendProtocol.INSTANCE.friendOperWithOption(
                viewHolder.player!!.info.id,
                1, false, null
            )

            // Only a successful response hides the button; on failure it stays visible for another
            // tap.
            if (friendOper.isSuccess) {
                viewHolder.followView?.visibility = View.GONE
            }
        }
    }

    /**
     * 玩家卡片控件的引用
     */
    private var userCardViews: UserCardViews? = null

    /**
     * Each call replaces the holder. player is null when gameResult.playerId is missing from
     * playerMap, and then bindPlayer returns early and leaves the views as they were.
     */
    fun bindResult(playerMap: HashMap<Long, ProtoCommon.PlayerData>, gameResult: GameResult) {

        val userSession =
            ServiceCenter.get(IUserService::class.java).userSession

        val masterProfile = userSession.masterProfile

        val id = masterProfile.id

        Log2.info("gameResult:id:" + gameResult.playerId + ",result:" + gameResult.isWin + ",score:" + gameResult.score)

        userCardViews = UserCardViews().apply {
            bgView = findViewById(R.id.imageView3)
            avatarView = findViewById(R.id.ivUserLeft)
            winIconView = findViewById(R.id.ivWinLeft)
            followView = findViewById(R.id.tvFollowLeft)
            nickNameView = findViewById(R.id.tvNickNameLeft)
            scoreView = findViewById(R.id.tvScoreLeft)
            player = playerMap[gameResult.playerId]
        }

        bindPlayer(playerMap, gameResult, id)
    }

    private fun bindPlayer(
        playerMap: HashMap<Long, ProtoCommon.PlayerData>,
        gameResult: GameResult,
        curUserId: Long
    ) {
        val player = playerMap[gameResult.playerId] ?: return

        if (findViewById<GlideImageView>(R.id.ivUserLeft) == null ||
            context == null
        ) {
            return
        }
        if (userCardViews == null) {
            return
        }

        // 按阵营设置头像边框颜色
        if (gameResult.side == 1) {
            userCardViews?.avatarView?.apply {

                borderColor(Color.parseColor("#F63B7F"))
                    ?.request()?.load(PathData.getHeadImgUrl(player.info.headImg, 0))
            }
        } else {
            userCardViews?.avatarView?.apply {

                borderColor(Color.parseColor("#337DD0"))
                    ?.request()?.load(PathData.getHeadImgUrl(player.info.headImg, 0))

            }
        }

        userCardViews?.nickNameView?.text = player.info.nickname

        userCardViews?.winIconView?.visibility =
            if (gameResult.isWin) View.VISIBLE else View.GONE

        // game_core is used as a format string and is filled with the score.
        userCardViews?.scoreView?.text =
            context.getString(SkinR.string.game_core, gameResult.score)


        // The button is hidden on the viewer's own card and when the player's status is 1 or 2. It
        // is shown only for other players with any other status.
        if (gameResult.playerId == curUserId) {
            userCardViews?.followView?.visibility = View.GONE
        } else {
            if (player.status == 2 || player.status == 1) {
                userCardViews?.followView?.visibility = View.GONE
            } else {
                userCardViews?.followView?.visibility = View.VISIBLE
            }
        }
    }
}
