/*
 * Reads the user's privacy switches once, on create, with GetPrivacySetting and hands them to the
 * view wrapped in a UserPrivacySetting. It sends SetPrivacySetting for each switch a caller
 * changes. Both calls go to user.UserExtObj through send, on a main-thread scope that onDestroy
 * cancels. A success reports the type and status to the view; a failure shows the server's message
 * and asks the view to redraw every switch.
 */
package com.vellara.app.user.ui.setting.privacy

import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.user.event.UserEvent
import com.google.protobuf.nano.MessageNano
import com.vellara.service.protocol.suspends.ReqBuilder
import com.vellara.service.protocol.suspends.RpcResult
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import proto.message.UserExt
import kotlin.coroutines.suspendCoroutine

/**
 * Presenter of the privacy screen: reads the user's privacy switches from the user service on start
 * and sends each switch change (status 1 on, 0 off). A refused change puts the switches back.
 */
class PrivacyPresenter : BasePresenter<PrivacyView>() {
    private val scope = MainScope()

    override fun onCreate() {
        super.onCreate()
        scope.launch {
            val result = send(UserExt.GetPrivacySettingReq(), UserExt.GetPrivacySettingRes(), "GetPrivacySetting")
            // A failed read changes nothing on the view and shows no message.
            if (result.isSuccess) mView?.applyPrivacySetting(UserEvent.UserPrivacySetting(result.res))
        }
    }

    fun changePrivacySetting(type: Int, checked: Boolean) {
        val req = UserExt.SetPrivacySettingReq().apply {
            this.type = type
            // For example, checked true sends status 1, and onPrivacyChanged later receives that
            // same 1 from req.status.
            status = if (checked) 1 else 0
        }
        scope.launch {
            val result = send(req, UserExt.SetPrivacySettingRes(), "SetPrivacySetting")
            if (result.isSuccess) {
                mView?.onPrivacyChanged(type, req.status)
            } else {
                result.showMsgToast()
                // Redraws every switch so the tapped one does not keep showing a value the server
                // refused.
                mView?.refreshAllSwitches()
            }
        }
    }

    /**
     * Turns ReqBuilder's callback into a suspend call; the empty RSP instance is passed to
     * ReqBuilder together with the request.
     */
    private suspend fun <REQ : MessageNano, RSP : MessageNano> send(req: REQ, rsp: RSP, method: String) =
        suspendCoroutine<RpcResult<RSP>> {
            ReqBuilder(mView, it).req(req).rsp(rsp).funcName(method).objName("user.UserExtObj").send()
        }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
