/*
 * Shows a fleet invitation as a full-screen dialog with the leader's head image, name and message,
 * and accept or refuse buttons. Accepting asks the fleet service to join the invite's fleetId.
 * Either button, when the checkbox is ticked, first calls setNoMoreInviteTipsToday. Every dismiss
 * clears isShowingInviteDialog on the service fetched from ServiceCenter.
 */
package com.vellara.app.room.fleet

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import com.garradex.miya.service.app.PathData
import com.vellara.app.modules.room.R
import com.vellara.app.room.api.FleetService2
import com.vellara.app.room.service.FleetService
import com.vellara.app.utils.ScreenUtils
import com.vellara.app.widgets.dialog.CenterBaseDialog
import com.vellara.service.protocol.suspends.FleetProtocol
import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.service.ServiceCenter
import kotlinx.android.synthetic.main.dialog_fleet_invite.*
import proto.messages.FleetProto

/**
 * **Describe** 部落邀请对话框
 */
class FleetInviteDialog constructor(context: Context,val invite: FleetProto.FleetInvite?):CenterBaseDialog<FleetInviteDialog>(context) {
    override fun onStart() {
        super.onStart()
        window?.apply {
            // The window fills the screen in both directions, so the gravity only places content
            // smaller than that.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.CENTER)
        }
    }
    override fun onCreateView(): View {
        return LayoutInflater.from(context).inflate(R.layout.dialog_fleet_invite, null)
    }

    override fun setUiBeforShow() {
        // With a null invite nothing is bound and neither button gets a listener.
        invite?.apply {
            // The requested image size is 87dp converted to pixels for the current screen.
            ivTeamLeaderIcon.loader().load(PathData.getBigHeadImgUrl(leader.icon, 0, ScreenUtils.dp2px(87f)))
            tvLeaderName?.text = leader.name
            tvInviteMsg?.text = msg
            btnAccept?.setOnClickListener {
                if (cbNoInviteMore.isChecked){//如果选择不再提示
                    setNoMoreInviteTipsToday()
                }
                //接受邀请
                (ServiceCenter.get<FleetService2>(FleetService2::class.java)).joinFleet(fleetId)
                dismiss()
            }
            btnRefuse?.setOnClickListener {
                if (cbNoInviteMore.isChecked){//如果选择不再提示
                    setNoMoreInviteTipsToday()
                }
                dismiss()
            }
        }
    }

    override fun dismiss() {
        (ServiceCenter.get(FleetService2::class.java) as FleetService).isShowingInviteDialog = false
        super.dismiss()
    }
    private fun setNoMoreInviteTipsToday(){
      // Runs in a coroutine handed this dialog, and the call's result is discarded.
      CoroutineLauncher.launch(this) {
          FleetProtocol.INSTANCE.getTodayNotSentFleetInvites(null)
      }
    }
}
