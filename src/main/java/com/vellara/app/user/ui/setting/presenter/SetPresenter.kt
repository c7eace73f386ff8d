/*
 * Keeps the settings screen in step with the user's state. On create it passes the master profile
 * to the view when that profile belongs to the screen's player. On each remote switch change or
 * successful phone binding it asks the view to refresh the entries that depend on them.
 * queryBindPhoneInfo sends GetBindPhoneInfo to user.UserExtObj on a main-thread scope that
 * onDestroy cancels.
 */
package com.vellara.app.user.ui.setting.presenter

import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.ui.mvp.BasePresenter
import com.garradex.miya.service.app.AppEvent
import com.garradex.miya.service.app.IAppService
import com.garradex.miya.service.user.IUserService
import com.garradex.miya.service.user.event.UserEvent
import com.vellara.app.user.ui.setting.view.SetView
import com.vellara.service.protocol.suspends.ReqBuilder
import com.vellara.service.protocol.suspends.RpcResult
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import proto.nano.UpdateProtocol
import kotlin.coroutines.suspendCoroutine

/**
 * Presenter of the settings screen: hands the user's profile to the view, follows the remote
 * switches and the phone binding, and asks the server which phone the account has bound.
 */
class SetPresenter : BasePresenter<SetView>() {
    private val scope = MainScope()

    override fun onCreate() {
        super.onCreate()
        val profile = ServiceCenter.get(IUserService::class.java).userSession.masterProfile
        // Either id field may match the view's player id; when neither does, the view gets no
        // profile here.
        if (profile.id == mView?.getPlayerId() || profile.id2 == mView?.getPlayerId()) mView?.onUserInfoLoaded(profile)
        mView?.refreshWrittenOffVisibility()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOnOffChanged(event: AppEvent.OnOffEvent) {
        val session = ServiceCenter.get(IAppService::class.java).appSession
        // Each event re-reads switches 95 and 251 from the app session instead of taking values
        // from the event, so the view shows the session's current state.
        mView?.setPrivacyVisible(session.getOnOffStatus(95))
        mView?.setImPaymentVisible(session.getOnOffStatus(251))
        mView?.refreshWrittenOffVisibility()
        mView?.refreshBindPhoneVisibility()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindPhoneSuccess(event: UserEvent.BindPhoneSuccessEvent) {
        mView?.refreshBindPhoneVisibility()
    }

    /** The phone bound to the account, or null when the server can't say. */
    fun queryBindPhoneInfo(callback: (UpdateProtocol.GetBindPhoneInfoRsp?) -> Unit) {
        // MainScope runs on the main dispatcher, so callback is invoked on the main thread.
        scope.launch {
            val result = suspendCoroutine<RpcResult<UpdateProtocol.GetBindPhoneInfoRsp>> {
                ReqBuilder(mView, it).req(UpdateProtocol.GetBindPhoneInfoReq()).rsp(UpdateProtocol.GetBindPhoneInfoRsp())
                        .funcName("GetBindPhoneInfo").objName("user.UserExtObj").send()
            }
            // On failure the server's message shows and callback still runs, with null, so the
            // caller hears back whether or not the query worked.
            if (!result.isSuccess) result.showMsgToast()
            callback(if (result.isSuccess) result.res else null)
        }
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so that queries still running stop together with the
        // presenter.
        scope.cancel()
        super.onDestroy()
    }
}
