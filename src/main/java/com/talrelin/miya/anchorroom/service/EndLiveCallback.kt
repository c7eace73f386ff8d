/*
 * Handles the reply to the end-live request sent from AnchorRoomService. A response goes straight
 * to the base ProtocolCallback handling through handleResponse. An error keeps the base error
 * handling, then posts a toast event with the error message and logs it under the
 * AnchorRoomService tag.
 */
package com.talrelin.miya.anchorroom.service

import com.garradex.miya.service.user.event.EventToast
import com.vellara.service.protocol.AnchorRoomProtocol
import com.dalvenix.core.EventBus
import com.dalvenix.core.data.exception.DataException
import com.dalvenix.core.log.Log2
import pb.nano.AnchorRoomMessages

class EndLiveCallback(request: AnchorRoomMessages.EndLiveRequest) :
    AnchorRoomProtocol.ProtocolCallback<AnchorRoomMessages.EndLivePush>(request) {

    override fun onResponse(body: AnchorRoomMessages.EndLivePush?, switchRequestInfo: Boolean) {
        handleResponse(body, switchRequestInfo)
    }

    /**
     * Adds nothing beyond super.onResponse; onResponse reaches the base class only through this
     * method.
     */
    fun handleResponse(body: AnchorRoomMessages.EndLivePush?, switchRequestInfo: Boolean) {
        super.onResponse(body, switchRequestInfo)

    }

    override fun onError(error: DataException?, switchRequestInfo: Boolean) {
        super.onError(error, switchRequestInfo)
        // A null error gives a toast event with a null message; the event is posted before the log
        // line.
        EventBus.post(EventToast.ToastMsg(false, error?.message))
        Log2.error("AnchorRoomService", "endLive error : %s", error?.message)
    }
}
