/*
 * Keeps an in-memory map of per-user string values in front of KeyValueApi. getValue reads only
 * what setKeyValue or a successful requestKeyValue has stored, and setKeyValue updates the map at
 * once while sending the write in the background. onLogout clears both the map and the new flag.
 */
package com.garradex.miya.service.user.session

import android.text.TextUtils
import com.vellara.app.user.constants.UserConstants
import com.vellara.service.protocol.suspends.KeyValueApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class KeyValueMgr :IKeyValueMgr {
    private val keyMap = hashMapOf<String, String>()
    private var isNew = false

    override fun getValue(key: String): String? {
        return keyMap[key]
    }

    override fun setKeyValue(key: String, value: String) {
        keyMap[key] = value
        // The map changes before the remote call runs, and a failed remote write is neither
        // reported nor undone.
        postSetKeyValue(key, value)
    }

    override fun getNewFlag(): Boolean {
        return isNew
    }

    fun onLogout() {
        keyMap.clear()
        isNew = false
    }

    private fun postSetKeyValue(key: String, value: String) {
        GlobalScope.launch {
            KeyValueApi.INSTANCE.setKeyValue(key, value, null)
        }
    }

    override suspend fun requestKeyValue(key: String): String? {
        KeyValueApi.INSTANCE.getKeyValue(key, null).let {
            if (it.isSuccess() && it.res != null) {
                // Set on every successful response, even when the returned value is empty.
                isNew = it.res!!.isNew
                if (!TextUtils.isEmpty(it.res!!.value)) {
                    keyMap[key] = it.res!!.value
                    return it.res!!.value
                } else {
                    // Room guide keys fall back to a default derived from the "new" flag
                    if (key.contains(UserConstants.USER_KEY_ROOM_GUIDE_PATTERN)) {
                        // For example, an empty value with isNew true caches and returns "0".
                        val v = if (it.res!!.isNew) "0" else "1"
                        keyMap[key] = v
                        return v

                    }
                    return null
                }
            } else {
                return null
            }
        }
    }

}
