/*
 * Sends one BuyRoomDecorate request to room.RoomExtObj in a coroutine tied to this presenter. It
 * shows a bought toast on success, or else the response's own message.
 */
package com.vellara.app.room.home.theme

import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.ui.Toast2
import com.dalvenix.core.ui.mvp.BasePresenter
import com.vellara.service.protocol.suspends.ReqBuilder
import com.vellara.service.protocol.suspends.RpcResult
import proto.nano.ChairMessages
import kotlin.coroutines.suspendCoroutine

/** Buys a room theme in one of its ways (room BuyRoomDecorate); the server's answer or refusal is shown. */
class RoomThemeBuyPresenter : BasePresenter<Any>() {
    fun buyTheme(shopId: Long, decorateId: Long, price: Int) {
        CoroutineLauncher.launch(this) {
            // Inside apply the bare names are the function's parameters, because Kotlin resolves
            // parameters before the receiver's properties.
            val req = ChairMessages.BuyRoomDecorateReq().apply { this.shopId = shopId; this.decorateId = decorateId; this.price = price }
            // suspendCoroutine holds the coroutine until ReqBuilder resumes it with the result.
            val rsp = suspendCoroutine<RpcResult<ChairMessages.BuyRoomDecorateRsp>> {
                ReqBuilder(null, it).withReq(req).withRsp(ChairMessages.BuyRoomDecorateRsp())
                    .withMethod("BuyRoomDecorate").withModeName("room.RoomExtObj").send()
            }
            if (rsp.isSuccess) Toast2.show(com.vellara.app.modules.room.R.string.room_theme_bought) else rsp.showMsgToast()
        }
    }
}
