/*
 * A seat view for the half-love room that reuses RoomChairItemView's binding and adds a follow
 * button, a speakerphone or headset indicator and a connect-line animation for empty seats.
 * bindPlayer stores playerId, which the follow click later uses to change the friendship and
 * report an event. On seat 1, bindPlayer may show an anonymous name and a sex-based avatar instead
 * of the base binding. bindEmptyChair hides the follow button and plays the looping connect
 * animation, which bindPlayer hides and cancels again once a player is bound.
 */
package com.vellara.app.halfloveroom.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import com.garradex.miya.service.im.IImService
import com.garradex.miya.service.report.Report
import com.garradex.miya.service.room.IRoomService
import com.garradex.miya.service.room.bean.ChairBean
import com.lansabex.utils.lottie.LottieUtils
import com.vellara.app.halfloveroom.R
import com.vellara.app.resources.getStringCompat
import com.vellara.app.room.home.chair.userchair.RoomChairItemView
import com.vellara.app.utils.ViewUtils
import com.vellara.app.widgets.CommonLottieAnimationView
import com.vellara.skin.R as SkinR
import com.dalvenix.core.service.ServiceCenter
import kotlinx.android.synthetic.main.half_love_chair_item_view.view.*
import proto.nano.ChairMessages

class HalfLoveRoomChairItemView : RoomChairItemView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun isShowPositionEnabled(): Boolean {
        return false
    }

    override fun isVipNameEnabled(): Boolean {
        return false
    }

    override fun getLeaveRoomText(): String {
        return "离开"
    }

    override fun inflateLayout(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.half_love_chair_item_view, this, true)
    }

    override fun initListener() {
        super.initListener()
        tvFollow.apply {
            setOnClickListener {
                // bindPlayer sets playerId; a value of zero or below is treated as no player, so
                // the click sends nothing.
                if (playerId <= 0L) {
                    return@setOnClickListener
                }
                ServiceCenter.get(IImService::class.java)
                        .iImBasicMgr
                        .iFriendShipCtrl
                        .modifyFriendShip(playerId, 1)
                Report.halfLoveRoomPageEventReport("1V1BossMainPageClick", clickModule = "k6")
                // The button hides itself right after issuing the request, without waiting for any
                // result.
                apply(ViewUtils.ViewVisibilityUtils::hide)
            }
        }
    }


    override fun bindChair(bean: ChairBean, position: Int) {
        super.bindChair(bean, position)
        // This runs after super.bindChair so white overrides any name color the base class set.
        nameView?.setTextColor(Color.WHITE)
    }

    override fun bindPlayer(bean: ChairBean, player: ChairMessages.PlayerInfo2, position: Int) {
        // This undoes the empty-seat state from bindEmptyChair: the connect layout is hidden and
        // its infinite animation is stopped.
        connectLayout.apply(ViewUtils.ViewVisibilityUtils::hide)
        (connectLine as CommonLottieAnimationView).cancelAnimation()
        playerId = player.id
        // The local user and seat 0 get no indicator. For everyone else, headsetStatus 1 shows the
        // headset icon and any other value shows the speakerphone icon.
        if (isSelf(player.id) || position == 0) {
            ivSpeakerphoneState.apply(ViewUtils.ViewVisibilityUtils::hide)
        } else {
            ivSpeakerphoneState.apply(ViewUtils.ViewVisibilityUtils::show)
            setSpeakerphoneIcon(player.headsetStatus != 1)
        }
        // Seat 1 belongs to the boss, who may stay anonymous
        if (position == 1 && ServiceCenter.get(IRoomService::class.java).roomSession.isBossAnonymousInHalfLove(player.id)) {
            nameView?.text = getStringCompat(SkinR.string.room_boss_anonymous_name)
            val myRes = if (player.sex == 1) {
                SkinR.drawable.half_love_room_anonymous_avatar_male
            } else {
                SkinR.drawable.half_love_room_anonymous_avatar_female
            }
            civ_gv_head_img.loader().load(myRes)
            // Effects are applied here by hand because this branch skips super.bindPlayer.
            val listBadge = listOf(*player.effect)
            setEffects(listBadge, true)
        } else {
            super.bindPlayer(bean, player, position)
        }
    }

    private fun setSpeakerphoneIcon(isSpeak: Boolean) {
        val myRes = if (isSpeak) SkinR.drawable.room_icon_chair_spkeakerphone_on else SkinR.drawable.room_icon_chair_head_set
        ivSpeakerphoneState.setImageResource(myRes)
    }

    override fun bindEmptyChair(zeroChair: ChairMessages.ShareRoomZeroChair, position: Int) {
        super.bindEmptyChair(zeroChair, position)
        tvFollow.apply(ViewUtils.ViewVisibilityUtils::hide)
        connectLayout?.apply(ViewUtils.ViewVisibilityUtils::show)
        LottieUtils.playAnimation(connectLine, "connect_line/data.json", -1, autoPlay = true)
    }


    /**
     * 设置关注按钮是否显示
     */
    fun setFollowButtonVisible(isShow: Boolean) {
        // When isAnonymous is false the button stays hidden whatever isShow is; only when it is
        // true does isShow decide visibility.
        if (!isAnonymous) {
            tvFollow.apply(ViewUtils.ViewVisibilityUtils::hide)
            return
        }
        tvFollow.apply { ViewUtils.ViewVisibilityUtils.setVisible(this, isShow) }
    }
}
