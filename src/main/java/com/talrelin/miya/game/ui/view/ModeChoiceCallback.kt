/*
 * Handles a pick in the mode choice dialog. When the user is in their own room, it asks the server
 * to switch the game to the chosen mode. On success it records the new mode id in the game
 * session; otherwise it shows the server's message.
 */
package com.talrelin.miya.game.ui.view

import com.garradex.miya.service.game.IGameService
import com.garradex.miya.service.room.IRoomService
import com.garradex.miya.service.user.IUserService
import com.vellara.app.util.ToastUtils
import com.vellara.service.protocol.suspends.GameModeProtocol
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.baseview.launch
import proto.model.ProtoGame.GameInfo

internal class ModeChoiceCallback(
    private val prepareView: RoomGamePrepareView, private val gameInfo: GameInfo,
    private val dialog: ModeChoiceDialog
) : ModeChoiceDialog.OnModeSelectedListener {

    override fun onModeSelected(index: Int) {

        // An index beyond modeList skips the request and only dismisses the dialog.
        if (index < gameInfo.modeList.size) {

            val gameMode = gameInfo.modeList[index]

            val roomSession =
                ServiceCenter.get(IRoomService::class.java).roomSession

            // Outside the user's own room the method returns before dismiss, leaving the dialog
            // open.
            if (!roomSession.isSelfRoom) {
                return
            }
            prepareView.launch {

                val userService = ServiceCenter.get(IUserService::class.java)
                val curId = userService.userSession.masterProfile.id
                val roomId = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomId

                val resp = GameModeProtocol.changeGameMode(
                    curId,
                    gameInfo.gameId,
                    gameMode.id,
                    roomId,
                    prepareView
                )

                if (resp.isSuccess) {
                    ServiceCenter.get(IGameService::class.java).let {
                        // Only the cached room info is updated; when currentGameRoomInfo is null,
                        // nothing is stored.
                        it.gameSession.currentGameRoomInfo?.modeId = gameMode.id
                    }

                } else {
                    ToastUtils.show(prepareView, resp.msg)
                }
            }
        }
        dialog.dismiss()
    }
}
