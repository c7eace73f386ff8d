/*
 * A dialog with a confirm button that enters the room in matchInfo through RoomEnterService, or
 * shows a toast when there is no room with a nonzero id. The cancel button dismisses it. Showing
 * the dialog starts a 3-second CountDownTimer that relabels the cancel button each second and
 * dismisses the dialog when it ends. Dismissing cancels the timer and clears it, so the next
 * showDialog builds a fresh one.
 */
package com.vellara.app.hall.hall.yule.dialog

import android.content.Context
import android.os.CountDownTimer
import com.vellara.app.widgets.button.GradientButton
import com.vellara.app.modules.hall.R
import com.vellara.app.room.service.RoomEnterService
import com.vellara.app.widgets.dialog.DialogHelper
import com.vellara.app.widgets.dialog.ShowDialog
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import plugin_pb.nano.PhomeExt.FootPrintInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * @Description: 未找到速配房间提示对话框
 *
 */
class NoMatchQuickRoomDialog constructor(
    // 速配到的房间信息
    var matchInfo: FootPrintInfo?, context: Context
) : ShowDialog(context) {
    /**
     * Non-null only from showDialog until dismiss.
     */
    private var countDownTimer: CountDownTimer? = null;

    override fun getLayoutResId(): Int {
        return R.layout.dialog_no_match_quick_room;
    }

    override fun onUpdate(dialogHelper: DialogHelper?) {
        dialogHelper?.getView<GradientButton>(R.id.cancel_button)?.setOnClickListener {
            dismiss()
        }
        dialogHelper?.getView<GradientButton>(R.id.confirm_button)?.setOnClickListener {
            // a room id of 0 means no room was matched
            if (matchInfo != null && matchInfo?.roomId != 0L) {
                val roomEnterService: RoomEnterService = ServiceCenter.get(RoomEnterService::class.java)
                // Only the room id, name, icon and type come from matchInfo, and every other
                // argument is a fixed zero, empty string or null.
                roomEnterService.enterHallRoomFromReq(
                    matchInfo!!.roomId,
                    0L,
                    "",
                    "",
                    0,
                    "",
                    matchInfo!!.roomName,
                    matchInfo!!.roomIcon,
                    0,
                    matchInfo!!.roomType,
                    null
                )
            } else {
                Toast2.show("暂无匹配房间")
            }
            // The dialog closes after either branch.
            dismiss()
        }
    }

    override fun showDialog() {
        super.showDialog()
        // If showDialog is called again without a dismiss in between, the existing timer is
        // restarted rather than replaced.
        if (countDownTimer == null) {
            countDownTimer = object : CountDownTimer(3000, 1000) {
                override fun onTick(c: Long) {
                    GlobalScope.launch(Dispatchers.Main) {
                        helper?.getView<GradientButton>(R.id.cancel_button)?.let {
                            // The remaining milliseconds round up to whole seconds. About 2990 ms
                            // left gives 2 + 1 = 3, then about 1990 gives 2, then about 990 gives
                            // 1.
                            it.text = "取消" + (c/1000 + 1) + "s"
                        }
                    }
                }

                // Dismissing here also goes through the override below, which cancels the timer
                // and clears it.
                override fun onFinish() {
                    GlobalScope.launch(Dispatchers.Main) {
                        dismiss()
                    }
                }


            }

        }
        countDownTimer?.start()
    }

    override fun dismiss() {
        // Clearing the field lets a later showDialog create a new timer.
        countDownTimer?.run {
            cancel()
            countDownTimer =null
        }
        super.dismiss()
    }
}
