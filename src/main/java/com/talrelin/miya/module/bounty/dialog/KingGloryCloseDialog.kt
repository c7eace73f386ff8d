/*
 * Shows a closed-room push with the room's avatar, player count and name over a looping online
 * animation. The cancel button only dismisses. The jump button and an automatic countdown both
 * enter the pushed room through the room-enter service and then dismiss. The three paths report
 * click codes 1, 2 and 3. The countdown starts only when the push has positive remaining seconds,
 * but its length comes from the local countdown field, not from the push.
 */
package com.talrelin.miya.module.bounty.dialog

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import com.garradex.miya.service.app.PathData
import com.garradex.miya.service.report.Report
import com.vellara.app.room.service.RoomEnterService
import com.vellara.app.room.dialog.launch
import com.vellara.app.widgets.dialog.DialogHelper
import com.vellara.app.widgets.dialog.ShowDialog
import com.talrelin.miya.module.bounty.R
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.service.ServiceCenter
import kotlinx.android.synthetic.main.dialog_king_glory_close.*
import kotlinx.coroutines.delay
import proto.nano.GangUpProto

class KingGloryCloseDialog(context: Context, val message: GangUpProto.KingGloryClosePush) : ShowDialog(context) {

    override fun getLayoutResId(): Int {
        return R.layout.dialog_king_glory_close
    }
    /**
     * Decremented once per second by startCountDown; the push's remainSeconds only decides whether
     * counting starts, not how long it lasts.
     */
    private var countDown = 30L // 倒计时时长(秒)
    override fun onUpdate(helper: DialogHelper) {
        setCanceledOnTouchOutside(false)
        avatar.with(context).load(PathData.getHeadImgUrl(message.room?.headImg ?: "", 1))
        player_num?.text = "${message.room?.playerNum}"
        room_name?.text = message.room?.roomName
        onlineAnimation.setImageDrawable(BaseApp.getContext().resources.getDrawable(com.vellara.skin.R.drawable.home_lottie_animation_list))
        (onlineAnimation.drawable as AnimationDrawable).start()
        tv_cancel.setOnClickListener {
            Report.onGameRoomCloseClick(1)
            dismiss()
        }
        tv_jump.text = "去看看"
        tv_jump.setOnClickListener {
            Report.onGameRoomCloseClick(2)
            //跳转
            ServiceCenter.get(RoomEnterService::class.java).jumpRoom(message.room?.roomId ?: 0L, null)
            dismiss()
        }
        if (message.remainSeconds > 0) {
            this@KingGloryCloseDialog.launch {
                startCountDown()
            }
        }
    }
    /**
     * Recurses once per second: it waits, decrements, then either jumps or relabels the button and
     * calls itself again. For example, starting from 30 the label reads 29s after the first
     * second, and the jump fires on the 30th call when countDown reaches 0. Any exception is
     * printed and ends the chain without jumping.
     */
    suspend fun startCountDown() {
        try {
            delay(1000L)
            countDown--
            if (countDown <= 0L) {
                Report.onGameRoomCloseClick(3)
                //直接跳转
                ServiceCenter.get(RoomEnterService::class.java).jumpRoom(message.room?.roomId ?: 0L, null)
                dismiss()
            } else {
                tv_jump.text = "去看看(${countDown}s)"
                startCountDown()
            }
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

}
