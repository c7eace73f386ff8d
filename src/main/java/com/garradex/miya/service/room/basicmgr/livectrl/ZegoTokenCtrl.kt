/*
 * Fetches a token from the room service and, if it is non-empty, passes it to the live manager and
 * to the optional callback.
 */
package com.garradex.miya.service.room.basicmgr.livectrl

import com.fenlario.lib.liveapi.ILiveService
import com.vellara.service.protocol.suspends.RoomSuspends
import com.dalvenix.core.log.Log2
import com.dalvenix.core.service.ServiceCenter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ZegoTokenCtrl {

    const val TAG = "ZegoTokenCtrl"

    fun refreshToken(callback: ((success: String?) -> Unit)? = null) {
        // The function returns at once, and the result arrives later on the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            val resp = RoomSuspends.instance.getZegoToken(null)
            val body = resp.res
            val token = body?.token
            // A failed call, a null body or an empty token skips the renewal and calls back with
            // null.
            if (resp.isSuccess && token != null && token.isNotEmpty()) {
                Log2.info(TAG, "refreshToken(),new token:${body?.token}")
                ServiceCenter.get(ILiveService::class.java).liveManager.renewToken(body?.token)
                callback?.invoke(body?.token)
            } else {
                callback?.invoke(null)
            }
        }
    }

}
