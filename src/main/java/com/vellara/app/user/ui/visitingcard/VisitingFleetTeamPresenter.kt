package com.vellara.app.user.ui.visitingcard

import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.user.IUserService
import com.vellara.app.room.api.FleetService2
import com.vellara.service.protocol.suspends.FleetProtocol
import com.vellara.service.protocol.suspends.RpcResult
import proto.messages.FleetProto

/**
 * The visiting card's fleet panel: the fleet the fleet session knows (the own one or the one
 * published in the room) that the player leads or rides in, and the captain's actions on it.
 */
class VisitingFleetTeamPresenter : BasePresenter<Any>() {
    private var shownFleetId = 0L

    fun getPlayerFleet(playerId: Long): FleetProto.PlayerFleet? {
        val session = ServiceCenter.get(FleetService2::class.java).fleetSession
        val fleet = listOfNotNull(session.fleetInfo, session.publicFleetInfo).firstOrNull { info ->
            info.captainId == playerId || info.teamList.any { it != null && it.playerId == playerId }
        } ?: return null
        shownFleetId = fleet.fleetId
        return FleetProto.PlayerFleet().apply { teamList = fleet.teamList; fleetId = fleet.fleetId; icon = fleet.icon }
    }

    /** 0 when the user leads the fleet shown, 1 otherwise. */
    fun getFleetRole(): Int {
        val session = ServiceCenter.get(FleetService2::class.java).fleetSession
        return if (session.isSelfCaptain() && session.fleetInfo?.fleetId == shownFleetId) 0 else 1
    }

    fun isMyself(playerId: Long): Boolean = playerId == myId()

    fun publishToScreen(fleetId: Long) = send { FleetProtocol.INSTANCE.publicScreenSendFleetInfo(myId(), null) }

    fun publishToRoom(fleetId: Long) = send { FleetProtocol.INSTANCE.publishFleetInfoToRoom(myId(), null) }

    fun dismissFleet(fleetId: Long) = send { FleetProtocol.INSTANCE.dismissFleet(myId(), null) }

    private fun myId(): Long = ServiceCenter.get(IUserService::class.java).userSession.masterProfile.id

    /** Sends the action; the fleet the server then has is fetched again, a refusal is shown. */
    private fun send(action: suspend () -> RpcResult<*>) {
        CoroutineLauncher.launch(this) {
            val result = action()
            if (result.isSuccess) {
                ServiceCenter.get(FleetService2::class.java).requestMyFleetInfo()
            } else {
                Toast2.show(result.msg)
            }
        }
    }
}
