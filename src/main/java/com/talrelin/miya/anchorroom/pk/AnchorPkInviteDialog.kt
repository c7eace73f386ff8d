/*
 * Shows an incoming PK invitation built from a PkInfo: avatar, nickname, relation badge, sex icon,
 * listener and crystal counts, and the requested duration. Cancel posts PkInviteReplyEvent(0) and
 * accept posts PkInviteReplyEvent(1), then each dismisses. show() launches a once-per-second
 * countdown that writes the remaining seconds onto the cancel button and dismisses at zero without
 * posting any reply event.
 */
package com.talrelin.miya.anchorroom.pk

import android.content.Context
import com.garradex.miya.service.app.PathData
import com.vellara.app.utils.ext.hide
import com.vellara.app.utils.ext.runOnUi
import com.vellara.app.utils.ext.show
import com.vellara.app.widgets.dialog.DialogHelper
import com.vellara.app.widgets.dialog.ShowDialog
import com.vellara.skin.R as SkinR
import com.talrelin.miya.anchorroom.R
import com.talrelin.miya.anchorroom.pk.data.event.PkInviteReplyEvent
import com.vellara.app.room.dialog.launch
import com.dalvenix.core.EventBus
import kotlinx.android.synthetic.main.anchor_pk_invite_dialog.*
import kotlinx.coroutines.delay
import proto.nano.PkMessages

/**
 *
 * @describe 主播邀请pk弹窗
 *
 */
class AnchorPkInviteDialog(
    context: Context,
    private val pkInfo: PkMessages.PkInfo?,
    private val durationMinutes: Int
) : ShowDialog(context) {

    override fun getLayoutResId(): Int {
        return R.layout.anchor_pk_invite_dialog
    }

    override fun onUpdate(helper: DialogHelper?) {
        // Tapping outside is blocked, so the dialog closes only through a button or the countdown.
        setCanceledOnTouchOutside(false)
        widthScale(0.86f)

        val player = pkInfo?.player

        iconIv?.load(context)?.url(buildHeadImgUrl(player?.avatar))

        nickNameTv?.text = player?.nickName

        // Relation values 2, 1 and 5 each reveal the badge with their own background and label;
        // any other value, including a null pkInfo, hides the badge and sets empty text.
        userRelationTv?.text =
            when (pkInfo?.relation) {
                2 -> {
                    userRelationTv?.show()
                    userRelationTv?.setBackgroundResource(SkinR.drawable.shape_pk_invite_item_user_relation)
                    "好友"
                }
                1 -> {
                    userRelationTv?.show()
                    userRelationTv?.setBackgroundResource(SkinR.drawable.shape_pk_invite_item_user_relation3)
                    "关注"
                }
                5 -> {
                    userRelationTv?.show()
                    userRelationTv?.setBackgroundResource(SkinR.drawable.shape_pk_invite_item_user_relation2)
                    "粉丝"
                }
                else -> {
                    userRelationTv?.hide()
                    ""
                }
            }

        // One is subtracted and the result clamped at zero: audience 5 shows "4", while 0 or a
        // missing chair gives -1 and shows "0".
        val audienceNum = (pkInfo?.chair?.audience ?: 0) - 1
        audienceTv?.text = "${(if (audienceNum < 0) 0 else audienceNum)}听众｜"
        crystalCountTv?.text = "本场${pkInfo?.crystal}水晶"

        // Only sex 2 picks the girl icon; any other value or null falls back to the boy icon.
        if (pkInfo?.player?.sex == 2) {
            sexIv?.setImageResource(SkinR.drawable.anchor_icon_girl)
        } else {
            sexIv?.setImageResource(SkinR.drawable.anchor_icon_boy)
        }

        durationTv?.text = "向您发起了PK邀请，时长${durationMinutes}分钟"

        tv_cancel?.setOnClickListener {
            EventBus.post(PkInviteReplyEvent(0))
            dismiss()
        }

        tv_submit?.setOnClickListener {
            EventBus.post(PkInviteReplyEvent(1))
            dismiss()
        }
    }

    private fun buildHeadImgUrl(imgPath: String?): String {
        return PathData.getHeadImgUrl(imgPath, 0)
    }

    override fun show() {
        // Returning early here keeps a second countdown coroutine from starting while the dialog
        // is already on screen.
        if (isShowing) return
        super.show()

        launch {
            startCountDown()
        }
    }

    /**
     * Starts at 10 and drops by one per tick, so the label runs from 9s down to 1s and the tenth
     * tick dismisses.
     */
    private var countdown = 10

    /**
     * Each call waits one second, decrements the counter, updates the label, then calls itself for
     * the next tick. If delay throws, for example because the coroutine was cancelled, the chain
     * ends without dismissing.
     */
    suspend fun startCountDown() {
        try {
            delay(1000)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        try {
            countdown--

            if (countdown == 0) {
                dismiss()
                return
            }

            updateCountdownLabel(countdown)

            startCountDown()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateCountdownLabel(countdown: Int) {
        runOnUi(this) {
            tv_cancel?.text = "取消（${countdown}s）"
        }
    }
}
