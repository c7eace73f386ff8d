/*
 * Keeps the player's half-love session. On login, one coroutine fetches the config and then the
 * player's function status, storing each reply in the session; on logout, both are emptied. It
 * also remembers the top screen through a weak reference. It turns a card and an optional coupon
 * into a serialized message for opening a Flutter page.
 */
package com.vellara.app.halfloveroom.service

import android.app.Activity
import com.dalvenix.core.app.BaseApp
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.BaseService
import com.dalvenix.core.service.CoroutineLauncher
import com.dalvenix.core.service.ServiceCenter
import com.dalvenix.core.util.PopManager
import com.garradex.miya.service.user.IUserService
import com.google.protobuf.nano.MessageNano
import com.hs.app.featureApi.FeatureApi
import com.vellara.api.halflove.service.HalfLoveSession
import com.vellara.app.hall.view.HalfLoveNewDialog
import com.vellara.service.protocol.suspends.HalfLoveProtocol
import java.lang.ref.WeakReference
import proto.api.halflove.GetConfigRsp
import proto.api.halflove.GetFuncStatusRsp
import proto.client.nano.Flutter
import proto.model.HalfLoveProto

/**
 * The half-love match service (HalfLoveRoomModule registers it): after login it asks the server
 * for the player's half-love config and status; a card's call opens the card's page.
 */
class HalfLoveService : BaseService(), com.vellara.api.halflove.service.HalfLoveService {
    private val TAG = "HalfLoveService"
    private val session = HalfLoveSession()

    override fun getHalfLoveSession(): HalfLoveSession = session

    /** The screen the player last called from. */
    var recordedPage: Activity?
        get() = recordedPageRef?.get()
        private set(value) {
            // Held weakly, so a recorded screen can still be collected after it closes; the getter
            // then returns null.
            recordedPageRef = value?.let { WeakReference(it) }
        }
    private var recordedPageRef: WeakReference<Activity>? = null

    override fun onLogin() {
        super.onLogin()
        // Read before the coroutine starts, so the status request uses the id of the user who has
        // just logged in.
        val myId = ServiceCenter.get(IUserService::class.java).userSession.masterProfile.id
        CoroutineLauncher.launch(this) {
            val config = HalfLoveProtocol.INSTANCE.getConfig(null)
            // A failed config request is only logged. The status request below still runs, and the
            // session keeps whatever config it held before.
            if (config.isSuccess) {
                session.setHalfLoveConfig((config.res as GetConfigRsp?)?.config)
            } else {
                Log2.warn(TAG, "getConfig failed: ${config.msg}")
            }
            val status = HalfLoveProtocol.INSTANCE.getFuncStatus(myId, null)
            if (status.isSuccess) {
                session.setStatus(status.res as GetFuncStatusRsp?)
            } else {
                Log2.warn(TAG, "getFuncStatus failed: ${status.msg}")
            }
        }
    }

    override fun onLogout() {
        super.onLogout()
        session.setStatus(null)
        session.setHalfLoveConfig(null)
    }

    override fun clearDialog() {
        PopManager.dismissShowing(HalfLoveNewDialog::class.java)
    }

    override fun recordPage() {
        recordedPage = BaseApp.gStack.topActivity
    }

    override fun jumpToOrder(card: HalfLoveProto.HalfLoveCard?, coupon: HalfLoveProto.HalfLoveUser?) {
        val message = Flutter.LoveModuleCommonMessage()
        message.card = card
        // A missing coupon is sent as id 0.
        message.couponId = coupon?.id ?: 0L
        val params = HashMap<String, Any>()
        // The message reaches the page as a nano-protobuf byte array under this key.
        params["loveModuleCommonMessage"] = MessageNano.toByteArray(message)
        ServiceCenter.get(FeatureApi::class.java).flutterApi.openFlutterPage(32, params)
    }

    override fun receiveHalfLoveCard(card: HalfLoveProto.HalfLoveCard?, coupon: HalfLoveProto.HalfLoveUser?) {
        // Closes any open half-love dialog before opening the order page.
        clearDialog()
        jumpToOrder(card, coupon)
    }
}
