/*
 * Shows a full-screen, bottom-anchored list of room modes and acts on the one picked. Some
 * patterns open another service's settings dialog or the game-list dialog. Any other pattern,
 * unless the room already has it, goes through a confirmation tip whose OK button asks the server
 * to switch modes and posts a success or failure event. The list view reports taps to onItemClick,
 * and its cancel button closes this dialog.
 */
package com.garradex.miya.service.room.template.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import com.garradex.miya.service.game.IGameService
import com.garradex.miya.service.gangup.IGangUpService
import com.garradex.miya.service.room.IRoomService
import com.garradex.miya.service.room.basicmgr.RoomEvent
import com.garradex.miya.service.room.template.view.RoomModeDialogView
import com.vellara.api.esport.service.IESportService as ESportService
import com.vellara.app.utils.ScreenUtils
import com.vellara.app.widgets.dialog.BaseMvpDialog
import com.vellara.app.widgets.dialog.DialogAnimation
import com.vellara.app.widgets.dialog.NormalTip
import com.vellara.app.loading.LoadingHelper
import com.vellara.service.protocol.suspends.RoomSuspends
import com.vellara.skin.R
import com.dalvenix.core.EventBus
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import proto.nano.RoomExt

class RoomModeDialog(act: Activity) : BaseMvpDialog<IRoomModeDialog, RoomModeDialogPresenter>(act) {

    override fun onCreateDialogView(): View {
        return RoomModeDialogView(activity!!).apply {
            setOnItemClick {
                onItemClick(it)
            }
            setOnCancelClick {
                cancel()
            }
        }
    }

    /**
     * An item whose success flag is false only shows its msg as a toast, and nothing else happens.
     */
    private fun onItemClick(item: RoomExt.RoomModelListV2) {
        if (!item.success) {
            Toast2.show(item.msg)
            return
        }
        when (item.roomPattern) {
            // game list
            81 -> {
                ServiceCenter.get(IGameService::class.java).showGameListDialog()
                // Only the game-list branch closes this dialog. The e-sport and gang-up branches
                // leave it open.
                cancel()
            }
            // e-sport settings
            103 -> {
                ServiceCenter.get(ESportService::class.java).showESportSettingDialog()
            }
            // gang-up settings
            102 -> {
                ServiceCenter.get(IGangUpService::class.java).showGanUpSettingDialog(true)
            }
            else -> {
                // Choosing the pattern the room already has shows a toast and never reaches the
                // confirmation tip.
                val roomInfo = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo
                if (roomInfo.roomPattern == item.roomPattern) {
                    Toast2.show(activity?.getString(R.string.same_template))
                } else {
                    showConfirmDialog(item)
                }
            }
        }
    }

    private fun showConfirmDialog(item: RoomExt.RoomModelListV2) {
        activity?.let { context ->
            val confirmDialog = NormalTip(context)
            val gangUpSave = ServiceCenter.get(IGangUpService::class.java).getGangUpRoomInfo()
            // gang-up is running while the room is in gang-up mode
            val isGangUping = gangUpSave?.state == 1 &&
                    102 == ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomPattern
            // The gang-up warning is checked first, so choosing pattern 105 while a gang-up is
            // running shows only the warning and not the 105 title and notice.
            if (isGangUping) {
                confirmDialog.setContent("是否切换到${item.name}\n当前处于火速组队中，切换模式将会停止")
            } else if (item.roomPattern == 105) {
                confirmDialog.setTitle("是否切换模式？")
                confirmDialog.setContent("该模式下，只有主持可切换至舞台状态")
            } else {
                confirmDialog.setContent("是否切换到${item.name}")
            }
            // The string resources are used first, with fixed fallbacks when the activity is gone.
            confirmDialog.setTextSure(activity?.getString(R.string.ok) ?: "确定")
            confirmDialog.setTextCancel(activity?.getString(R.string.cancel) ?: "取消")
            confirmDialog.setSureListener {
                launch {
                    // Only a successful switch closes this dialog. A failure keeps it open, so
                    // another mode can be picked, and shows the server's message as a toast.
                    val resp = RoomSuspends.instance.changeRoomModelV2(item.roomPattern, activity)
                    if (resp.isSuccess) {
                        // Listeners on EventBus are told of both outcomes, success here and
                        // failure below.
                        EventBus.post(RoomEvent.OnChangeRoomPatternSuccess())
                        cancel()
                    } else {
                        EventBus.post(RoomEvent.OnChangeRoomPatternFail())
                        activity?.let { LoadingHelper.showMsgToast(it, resp.msg) }
                    }
                }
            }
            confirmDialog.show()
        }
    }

    /**
     * The width and height match the screen, and the dim amount of zero leaves the background
     * undimmed.
     */
    override fun getWidth(): Int {
        return ScreenUtils.getScreenWidth()
    }

    override fun getHeight(): Int {
        return ScreenUtils.getScreenHeight()
    }

    override fun getDialogGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getAnimationType(): DialogAnimation.Type {
        return DialogAnimation.Type.BOTTOM
    }

    override fun getDimAmount(): Float {
        return 0f
    }

    override fun createPresenter(): RoomModeDialogPresenter {
        return RoomModeDialogPresenter()
    }
}
