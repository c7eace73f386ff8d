package com.vellara.app.room.home.chair.share

import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.room.IRoomService
import com.vellara.app.room.service.RoomEnterService
import com.vellara.service.protocol.suspends.PkSuspends
import proto.nano.ChairMessages

/**
 * The PK share seat's presenter: the seat the room shares in its PK (the first seat of the PK
 * plug-in's share-room info, the other room's) and the voice link with it, which the server keeps:
 * asked (connecting) until the other side answers, cancelled, or cut.
 */
class ShareChairPresenter : BasePresenter<IShareChairView>() {
    /** The server's link state: 0 none, 1 asked, 2 linked. */
    private var linkState = 0

    private val shareRoom: ChairMessages.ShareRoomInfo?
        get() = ServiceCenter.get(RoomEnterService::class.java).pkPluginService.currentPkInfo()

    val data: ChairMessages.ShareRoomZeroChair?
        get() = shareRoom?.chairs?.firstOrNull()

    val isSharing: Boolean
        get() = linkState == 2

    val isConnecting: Boolean
        get() = linkState == 1

    /** The player sits on one of this room's seats. */
    val isSelfOnMic: Boolean
        get() = ServiceCenter.get(IRoomService::class.java).roomSession.run {
            chairsInfo.findChairIdByPlayerId(masterInfo.myId) >= 0
        }

    fun link() = send(LINK)

    fun cancelConnect() = send(CANCEL)

    fun disconnect() = send(DISCONNECT)

    /** Enters the room the seat is shared from. */
    fun enterRoom() {
        shareRoom?.let { ServiceCenter.get(RoomEnterService::class.java).enterRoom(it.pkId) }
    }

    private fun send(linkType: Int) {
        val shared = shareRoom ?: return
        val roomId = ServiceCenter.get(IRoomService::class.java).roomSession.roomBaseInfo.roomId
        CoroutineLauncher.launch(this) {
            val rsp = PkSuspends.instance.shareChairLink(roomId, shared.pkId, linkType, null)
            if (rsp.isSuccess) {
                linkState = rsp.res.status
                mView?.refresh()
            } else {
                Toast2.show(rsp.msg)
            }
        }
    }

    companion object {
        private const val LINK = 1
        private const val CANCEL = 2
        private const val DISCONNECT = 3
    }
}
